/*
 * Holds app-wide settings as public and private fields, each with a fixed starting value, plus
 * lists and maps that have getters. Many fields start from a DEFAULT_ constant and keep that value
 * until something reassigns them. LANG, RATINGS, CUSTOMER_INFO, QUALITIES and LABELS start as
 * null. getMovieCategory substitutes a built-in list when none is set. getIpInfo parses IP_INFO
 * into a JSONObject and falls back to the placeholder from invalidIpInfo. The nested
 * MovieCategory, LabelItem, QualityItem and RatingItem are inner classes that carry the items of
 * those collections.
 */
package com.dorvidor.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig {
    /**
     * The DEFAULT_ constants are assigned to the matching instance fields further down, so a new
     * instance starts with these values.
     */
    public static final int DEFAULT_SHORT_PLAY_AUTO_JUMP_MAX_SET_COUNT = 40;
    /**
     * 4*60 = 240 seconds.
     */
    public static final int DEFAULT_SCREEN_OFF_TIMEOUT_SEC = 4 * 60;
    public static final boolean DEFAULT_SCREENSAVER_ENABLED = true;
    /**
     * 10*60*1000 = 600000. The factor of 1000 puts this on a millisecond scale (ten minutes),
     * unlike the _SEC values, which count seconds.
     */
    public static final int DEFAULT_CONTENT_AUTO_REFRESH_DELAY = 10 * 60 * 1000;
    public static final int DEFAULT_PLAY_AUTO_JUMP_MAX_SET_COUNT = 4;
    /**
     * 30*60*1000 = 1800000, which is thirty minutes on the same millisecond scale.
     */
    public static final int DEFAULT_NEWS_COUNTER_INTERVAL = 30 * 60 * 1000;
    public static final int DEFAULT_RECORD_U_SHOWING_TIME = 5;
    public static final int DEFAULT_EDU_DATA_VERSION = 12;

    /**
     * 3600*8 = 28800, which is eight hours if counted in seconds. It is a long, matching
     * CHECK_UPDATE_TIME_DIFF.
     */
    public static final long DEFAULT_CHECK_UPDATE_TIME_DIFF=3600*8;
    /**
     * This is a boxed Boolean. It is unboxed when it is assigned to the primitive USE_IP.
     */
    public static final Boolean DEFAULT_USE_IP=false;

    /**
     * These are the two named values for TV_PLAY_MODE. setPlayMode does not check that a value is
     * one of them.
     */
    public static final String PLAY_MODE_DEFAULT ="0";
    public static final String PLAY_MODE_ADIL ="1";
    public static final boolean DEFAULT_LIVE_DANMU_VISIBLE =true;
    public static final boolean DEFAULT_DANMU_VISIBLE =false;
    public static final int DEFAULT_FIFA_ID =4295;
    public static final boolean DEFAULT_VALUE_USE_TTSDK =false;

    public static final boolean DEFAULT_ON_SERVER_TS_ERROR =false;
    /**
     * These are the two named values for PAY_CHECK_TYPE, which starts as SSE.
     */
    public static final String PAY_CHECK_TYPE_RUNNABLE ="RUNNABLE";
    public static final String PAY_CHECK_TYPE_SSE ="SSE";
    /**
     * These private defaults only feed the QANAL_ and EDU_SHOW fields, so outside code cannot read
     * them.
     */
    private static final int DEFAULT_QANAL_ID =7;
    private static final String DEFAULT_QANAL_QUALITY ="720p";
    private static final boolean DEFAULT_QANAL_SHOW =true;
    private static final boolean DEFAULT_EDU_SHOW =true;
    public static final boolean DEFAULT_BANNER_ONE_BUTTONS_VISIBLE =true;
    public static final boolean DEFAULT_BANNER_TWO_BUTTONS_VISIBLE =false;


    public long ERROR_SKIP_SEC=11;
    public long ERROR_RETRY_COUNT=5;

    public String DEFAULT_QUALITY = "720p";

    public boolean SHOW_PAY_BACK_DIALOG=true;
    public boolean PAY_PHONE_HIDDEN=true;
    public boolean SHOW_SERIAL_ID =true;
    /**
     * When true, the mobile-binding dialog shown after sign-in can't be cancelled.
     */
    public boolean FORCE_BIND_MOBILE =false;

    /**
     * Both fields are private and have getters (isEnableMode, getDefaultMode) but no setters, so
     * outside code can read them but cannot change them.
     */
    private boolean ENABLE_MODE=true;
    private int DEFAULT_MODE=1;

    public int KIDS_LOCK_BAN_MAX_COUNT =2;
    public boolean SHOW_CODEC_SELECTION =true;
    public String PREVIEW_MOVIE_ID ="1630";
    public String PREVIEW_SET_INDEX ="1";
    public String PREVIEW_QUALITY ="1080p";
    /**
     * Only getPlayMode and setPlayMode read or write this field. It starts as PLAY_MODE_DEFAULT.
     */
    private String TV_PLAY_MODE=PLAY_MODE_DEFAULT;

    /**
     * Kept as a plain Object. getIpInfo converts its toString text into a JSONObject on demand.
     */
    public Object IP_INFO;

    public String PAY_CHECK_TYPE = PAY_CHECK_TYPE_SSE;

    public long CHECK_UPDATE_TIME_DIFF = DEFAULT_CHECK_UPDATE_TIME_DIFF;

    public boolean HUANSHI_ONLINE = false;
    public boolean USE_TTSDK2 = DEFAULT_VALUE_USE_TTSDK;

    public int FIFA_ID =DEFAULT_FIFA_ID;
    public boolean SHOW_FIFA = false;
    public int FIFA_TAB_INDEX =1;

    /**
     * 3*60*60 = 10800 seconds, which is three hours.
     */
    public int TIRED_RUN_TIMEOUT_SEC = 3*60*60;
    /**
     * 灰屏模式
     */
    public boolean BLACK_WHITE_MODE =false;
    public int QANAL_ID =DEFAULT_QANAL_ID;
    public String QANAL_QUALITY =DEFAULT_QANAL_QUALITY;
    public boolean QANAL_SHOW =DEFAULT_QANAL_SHOW;
    public boolean EDU_SHOW =DEFAULT_EDU_SHOW;
    public boolean EDU_COURSE_WARES_SHOW=true;

    public int EDU_DATA_VERSION =DEFAULT_EDU_DATA_VERSION;
    public int RECORD_U_SHOWING_TIME =DEFAULT_RECORD_U_SHOWING_TIME;
    public int SCREEN_OFF_TIMEOUT_SEC =DEFAULT_SCREEN_OFF_TIMEOUT_SEC;
    public boolean SCREENSAVER_ENABLED =DEFAULT_SCREENSAVER_ENABLED;
    public boolean ON_SERVER_TS_ERROR =DEFAULT_ON_SERVER_TS_ERROR;
    public boolean USE_IP =DEFAULT_USE_IP;
    public int CONTENT_AUTO_REFRESH_DELAY =DEFAULT_CONTENT_AUTO_REFRESH_DELAY;
    public int NEWS_COUNTER_INTERVAL =DEFAULT_NEWS_COUNTER_INTERVAL;
    public int SHORT_PLAY_AUTO_JUMP_MAX_SET_COUNT = DEFAULT_SHORT_PLAY_AUTO_JUMP_MAX_SET_COUNT;
    public int PLAY_AUTO_JUMP_MAX_SET_COUNT = DEFAULT_PLAY_AUTO_JUMP_MAX_SET_COUNT;
    /**
     * These collections have no initializer, so their getters return null until the fields are
     * filled. Only MOVIE_CATEGORY gets a built-in fallback.
     */
    private List<LangItem> LANG;
    private Map<String,RatingItem> RATINGS;
    public List<CustomerInfoItem> CUSTOMER_INFO;
    private List<QualityItem> QUALITIES;
    private Map<String,LabelItem> LABELS;
    private List<MovieCategory> MOVIE_CATEGORY;

    /**
     * On a call made while MOVIE_CATEGORY is null, this builds three categories with ids 262, 265
     * and 357, all of type 5, and stores the list in the field. Later calls therefore return that
     * same list, and any change a caller makes to it persists. A list that was set earlier is
     * returned as is, even if it is empty.
     */
    public List<MovieCategory> getMovieCategory(){
        if(MOVIE_CATEGORY==null){
            MOVIE_CATEGORY=new ArrayList<>();
            MovieCategory cate1=new MovieCategory();
            cate1.setId(262);
            cate1.setType(5);
            MovieCategory cate2=new MovieCategory();
            cate2.setId(265);
            cate2.setType(5);
            MovieCategory cate3=new MovieCategory();
            cate3.setId(357);
            cate3.setType(5);

            MOVIE_CATEGORY.add(cate1);
            MOVIE_CATEGORY.add(cate2);
            MOVIE_CATEGORY.add(cate3);
        }
        return MOVIE_CATEGORY;
    }

    /**
     * This is an inner class, not a static one, so each instance is tied to an AppConfig; that is
     * how getMovieCategory can create them with a plain new. nameZh is filled from the key
     * name_zh, and isAll stays 0 in the built-in entries.
     */
    public class MovieCategory{
        private int id;
        private int type;
        private String name;
        @SerializedName("name_zh")
        private String nameZh;
        private int isAll;

        public int getId() {
            return id;
        }

        public int getIsAll() {
            return isAll;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getNameZh() {
            return nameZh;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsAll(int isAll) {
            this.isAll = isAll;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNameZh(String nameZh) {
            this.nameZh = nameZh;
        }
    }

    /**
     * This is the value type of the LABELS map: a plain holder with getters and setters and no
     * logic.
     */
    public class LabelItem{
        private int id;
        private String src;
        private String src_zh;
        private String text;

        public int getId() {
            return id;
        }

        public String getSrc() {
            return src;
        }

        public String getSrc_zh() {
            return src_zh;
        }

        public String getText() {
            return text;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public void setSrc_zh(String src_zh) {
            this.src_zh = src_zh;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * This is one entry of QUALITIES. is_default is an int rather than a boolean, so isDefault
     * returns the raw number and callers must compare it themselves.
     */
    public class QualityItem{
        private int is_default;
        private String quality;

        public int isDefault() {
            return is_default;
        }

        public String getQuality() {
            return quality;
        }

        public void setDefault(int isDefault) {
            this.is_default = isDefault;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }
    }

    /**
     * An age rating from RATINGS: the icon (an SVG) shown on the film cards.
     */
    public class RatingItem{
        private String icon;

        public String getIcon() {
            return icon;
        }
    }

    public int PLAYER_MENU_STYLE = 1;
    public int HELP_CATE_BUY_TICKET = 83;
    public int HELP_CATE_BUY_THIRD_PARTY = 86;

    /**
     * Each call parses the text form of IP_INFO again, so edits to the returned object never
     * change IP_INFO. A null IP_INFO, or text that is not a JSON object, yields the placeholder
     * instead of an exception.
     */
    public JSONObject getIpInfo(){
        if(IP_INFO==null){
            return invalidIpInfo();
        }

        try {
            return new JSONObject(IP_INFO.toString());
        } catch (JSONException e) {
            return invalidIpInfo();
        }
    }

    /**
     * Returns a fresh object holding only a city entry with a fixed placeholder text. The key and
     * value are non-null strings, so the empty catch only meets the checked exception that put
     * declares.
     */
    public JSONObject invalidIpInfo(){
        JSONObject json=new JSONObject();
        try {
            json.put("city","未知");
        } catch (JSONException e) {
        }

        return json;
    }

    public int getDefaultMode() {
        return DEFAULT_MODE;
    }

    /**
     * These getters return the stored collection itself, which may be null, and not a copy.
     */
    public Map<String, LabelItem> getLABELS() {
        return LABELS;
    }

    public List<LangItem> getLang() {
        return LANG;
    }

    public String getPlayMode() {
        return TV_PLAY_MODE;
    }

    public List<QualityItem> getQualities(){
        return QUALITIES;
    }

    public Map<String, RatingItem> getRATINGS() {
        return RATINGS;
    }

    public boolean isEnableMode() {
        return ENABLE_MODE;
    }

    /**
     * Any string, including null, replaces the mode with no check.
     */
    public void setPlayMode(String tv_play_mode) {
        TV_PLAY_MODE = tv_play_mode;
    }

    public boolean DEFAULT_PLAY_PAGE_MODE = true;
}
