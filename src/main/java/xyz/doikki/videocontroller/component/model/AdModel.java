/*
 * Holds one ad entry that Gson fills from JSON. It is Serializable, so it can be put into an
 * Intent or Bundle as a serializable extra. Apart from title, which has a setter, the fields can
 * only be read after parsing.
 */
package xyz.doikki.videocontroller.component.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdModel implements Serializable {
    private String platform;
    private int id;
    /**
     * SerializedName maps the snake_case JSON keys onto camelCase fields. Fields without the
     * annotation, such as platform, id, type, src, icon and title, use their own names as keys.
     */
    @SerializedName("link_path")
    private String linkPath;
    private int type;
    @SerializedName("open_type")
    private int openType;
    @SerializedName("show_time")
    private int showTime;
    @SerializedName("vip_show")
    private int vipShow;
    private String src;
    @SerializedName("show_mode")
    private int showMode;
    private String icon;
    private String title;
    @SerializedName("subtitle")
    private String subTitle;
    @SerializedName("jump_path")
    private String jumpPath;
    /**
     * Gson leaves absent fields at their defaults, so a missing numeric key stays 0 and a missing
     * string stays null.
     */
    @SerializedName("show_on_waiting")
    private int showOnWaiting;

    public int getId() {
        return this.id;
    }

    public int getType() {
        return this.type;
    }

    public int getOpenType() {
        return this.openType;
    }

    public int getShowTime() {
        return this.showTime;
    }

    public int getVipShow() {
        return this.vipShow;
    }

    public int getShowMode() {
        return this.showMode;
    }

    public String getPlatform() {
        return this.platform;
    }

    public String getLinkPath() {
        return this.linkPath;
    }

    public String getSrc() {
        return this.src;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getTitle() {
        return this.title;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public String getJumpPath() {
        return this.jumpPath;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
