/*
 * Selects and records the playback engine, each identified by a numeric string tag. getTags and
 * getDefaultPlayerTag choose candidate or default tags from the codec, the stored fixed_h64_codec
 * flag, the device brand and the decoders MediaCodecList reports. getPlayerFactory and
 * getPlayerFactory2 turn a tag into a PlayerFactory, and getPlayerFromFactory maps a factory back
 * to a tag. The remaining methods read and write the player, quality and screen_scale entries of
 * the app_config preferences through SPUtils.
 */
package xyz.doikki.videocontroller;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.text.TextUtils;

import com.dorvidor.sinzar.aliplayer.AliVideoPlayerFactory;
import com.dorvidor.sinzartv.utils.SPUtils;

import xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory;
import xyz.doikki.videoplayer.ijk.IjkPlayerFactory;
import xyz.doikki.videoplayer.player.AbstractPlayer;
import xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory;
import xyz.doikki.videoplayer.player.PlayerFactory;

public class PlayerUtils {

    public static final String PLAY_MODE_VAL_URL = "url";
    public static final String PLAY_MODE_VAL_VID = "vid";
    private static final String TAG = "PlayerUtils";

    public static final String  CODEC_H264 = "h264";
    public static final String  CODEC_HEVC = "hevc";
    public static final String  CODEC_H265 = "h265";

    public static final String PACKAGE_NAME_KINO =  "com.dorvidor.sinzar.player";


    /**
     * Tags are compared as strings; 100 and 5 have no case in either factory method, so they fall
     * through to the Ijk defaults.
     */
    public static final String  PLAYER_FACTORY_TAG_QUESTION = "100";
    public static final String  PLAYER_FACTORY_TAG_EXO = "1";
    public static final String  PLAYER_FACTORY_TAG_IJK_HARD = "2";
    public static final String  PLAYER_FACTORY_TAG_SOFT = "3";
    public static final String  PLAYER_FACTORY_TAG_ANDROID = "4";

    public static final String  PLAYER_FACTORY_TAG_TTSDK = "5";

    /**
     * codec must be non-null, since switching on a null String throws NullPointerException. h264
     * and hevc always get EXO, IJK_HARD, SOFT; any other codec, h265 included because it has no
     * case, goes on to the checks: flag set gives EXO, SOFT, a listed brand gives SOFT, ANDROID,
     * otherwise all four engines.
     */
    public static String[] getTags(Context context,String codec){

        switch (codec){
            case CODEC_H264:
            case CODEC_HEVC:
                return new String[]{PLAYER_FACTORY_TAG_EXO,PLAYER_FACTORY_TAG_IJK_HARD,PLAYER_FACTORY_TAG_SOFT};
        }

        boolean fixed_h64_codec = SPUtils.getBoolean(context,"app_config", "fixed_h64_codec", false);
        if (fixed_h64_codec){
            return new String[]{PLAYER_FACTORY_TAG_EXO,PLAYER_FACTORY_TAG_SOFT};
        }else{
            if(isInSpecialDevice()){
                return new String[]{PLAYER_FACTORY_TAG_SOFT,PLAYER_FACTORY_TAG_ANDROID};
            }else{
                return new String[]{
                        PLAYER_FACTORY_TAG_EXO,
                        PLAYER_FACTORY_TAG_IJK_HARD,
                        PLAYER_FACTORY_TAG_SOFT,
                        PLAYER_FACTORY_TAG_ANDROID
                };
            }

        }
    }

    /**
     * Same four-engine order as the last branch of getTags, without configuration or device
     * checks.
     */
    public static String[] getTags2(){
        return new String[]{
                PLAYER_FACTORY_TAG_EXO,
                PLAYER_FACTORY_TAG_IJK_HARD,
                PLAYER_FACTORY_TAG_SOFT,
                PLAYER_FACTORY_TAG_ANDROID
        };
    }


    /**
     * An empty or null tag yields the no-argument IjkPlayerFactory; with fixed_h64_codec set every
     * tag yields IjkPlayerFactory.create(true). Otherwise EXO gives ExoMediaPlayerFactory, ANDROID
     * gives AndroidMediaPlayerFactory, and IJK_HARD, SOFT and any unlisted tag all give
     * IjkPlayerFactory.create(true).
     */
    public static PlayerFactory getPlayerFactory(String type, Context context){
        if (TextUtils.isEmpty(type)){
            return IjkPlayerFactory.create();
        }

        boolean fixed_h64_codec = SPUtils.getBoolean(context,"app_config", "fixed_h64_codec", false);
        if (fixed_h64_codec){
            return IjkPlayerFactory.create(true);
        }

        // 获取应用程序的cpu类型
        String cpuAbi;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cpuAbi = Build.CPU_ABI;
        } else {
            cpuAbi = Build.SUPPORTED_ABIS[0];
        }

        switch (type){
            case PLAYER_FACTORY_TAG_EXO:
                return ExoMediaPlayerFactory.create();
            case "2":
                return IjkPlayerFactory.create(true);
            case PLAYER_FACTORY_TAG_SOFT:
                return IjkPlayerFactory.create(true);
            case "4":
                return AndroidMediaPlayerFactory.create();
        }
        return IjkPlayerFactory.create(true);
    }

    /**
     * Maps tags with no preference checks: SOFT gives AliVideoPlayerFactory, while IJK_HARD and
     * unlisted tags give the no-argument IjkPlayerFactory. type must be non-null for the String
     * switch.
     */
    public static PlayerFactory<? extends AbstractPlayer> getPlayerFactory2(String type){

        switch (type){
            case PLAYER_FACTORY_TAG_EXO:
                return ExoMediaPlayerFactory.create();
            case PLAYER_FACTORY_TAG_IJK_HARD:
                return IjkPlayerFactory.create();
            case PLAYER_FACTORY_TAG_SOFT:
                return AliVideoPlayerFactory.create();
            case PLAYER_FACTORY_TAG_ANDROID:
                return AndroidMediaPlayerFactory.create();
        }
        return IjkPlayerFactory.create();
    }

    /**
     * Returns an empty string when no player was saved.
     */
    public static String getPlayerInConfig(Context context){
        return SPUtils.getString(context,"app_config", "player", "");
    }

    /**
     * Checked with instanceof in order; a null or unrecognised factory falls through to EXO.
     */
    public static String getPlayerFromFactory(PlayerFactory factory){
        if (factory instanceof ExoMediaPlayerFactory){
            return PLAYER_FACTORY_TAG_EXO;
        }else if (factory instanceof IjkPlayerFactory){
            return PLAYER_FACTORY_TAG_IJK_HARD;
        }else if (factory instanceof  AliVideoPlayerFactory){
            return PLAYER_FACTORY_TAG_IJK_HARD;
        }else if (factory instanceof AndroidMediaPlayerFactory){
            return PLAYER_FACTORY_TAG_ANDROID;
        }else{
            return PLAYER_FACTORY_TAG_EXO;
        }
    }

    /**
     * Without a hardware HEVC decoder and with fixed_h64_codec set, this picks IJK_HARD; with a
     * hardware HEVC decoder on a non-listed brand, EXO; in every other case, SOFT.
     */
    public static String getDefaultPlayerTag(Context context){
        boolean fixed_h64_codec = SPUtils.getBoolean(context,"app_config", "fixed_h64_codec", false);

        if(!PlayerUtils.isH265HardwareEnable()&&fixed_h64_codec){
            return PlayerUtils.PLAYER_FACTORY_TAG_IJK_HARD;
        }else if(PlayerUtils.isH265HardwareEnable()&&!isInSpecialDevice()){
            return PlayerUtils.PLAYER_FACTORY_TAG_EXO;
        }else{
            return PlayerUtils.PLAYER_FACTORY_TAG_SOFT;
        }

    }


    /**
     * Lower-cases Build.BRAND and looks for one brand name in Latin or Chinese spelling; an empty
     * brand counts as not special.
     */
    private static boolean isInSpecialDevice() {
        boolean res = false;
        String brand = android.os.Build.BRAND;
        if (TextUtils.isEmpty(brand)) {
            return res;
        }
        brand = brand.toLowerCase();

        if (brand.indexOf("changhong") >= 0 || brand.indexOf("长虹") >= 0) {
            res = true;
        }
        return res;
    }

    /**
     * An empty or null player is ignored, so the stored choice is kept.
     */
    public static void savePlayerConfig(Context context,String player){
        if (TextUtils.isEmpty(player)){
            return;
        }
        SPUtils.saveString(context,"app_config", "player", player);
    }

    public static String getPlayerQualityInConfig(Context context){
        return SPUtils.getString(context,"app_config", "quality", "");
    }

    /**
     * The value is trimmed before saving, so it must be non-null.
     */
    public static void savePlayerQualityConfig(Context context, String player){
        SPUtils.saveString(context,"app_config", "quality", player.trim());
    }

    /**
     * Defaults to 0 when no scale type was saved.
     */
    public static int getScaleTypeInConfig(Context context){
        return SPUtils.getInt(context,"app_config", "screen_scale", 0);
    }

    public static void saveScaleTypeConfig(Context context, int type){
        SPUtils.saveInt(context,"app_config", "screen_scale", type);
    }



    /**
     * True when any decoder name contains "hevc" and that decoder is not a software-only one.
     */
    public static boolean isH265HardwareEnable(){
        int count = MediaCodecList.getCodecCount();
        for(int i = 0; i < count; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if(codecInfo.isEncoder() ==false && codecInfo.getName()!=null&&codecInfo.getName().toLowerCase().contains("hevc") && !isSoftwareCodec(codecInfo)) {
                return true;
            }
        }

        return false;
    }

    /**
     * From Android Q the platform's isSoftwareOnly flag decides; before that, names starting with
     * the platform software prefixes omx.google. or c2.android. count as software.
     */
    private static boolean isSoftwareCodec(MediaCodecInfo codecInfo){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return codecInfo.isSoftwareOnly();
        }
        String name = codecInfo.getName().toLowerCase();
        return name.startsWith("omx.google.") || name.startsWith("c2.android.");
    }

    /**
     * Returns true on the first decoder whose lower-cased name contains avc, false when none
     * matches.
     */
    public static boolean isH264HardwareEnable(){
        int count = MediaCodecList.getCodecCount();
        for(int i = 0; i < count; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if(codecInfo.isEncoder() ==false && codecInfo.getName()!=null&&codecInfo.getName().toLowerCase().contains("avc")) {
                return true;
            }
        }

        return false;
    }

}
