/*
 * Describes one tab with text, image and resource fields that default to empty strings or zero,
 * alongside five string type constants.
 */
package com.dorvidor.sinzartv.bean;

import com.google.gson.annotations.SerializedName;

public class TabBean {

    public static final String TYPE_CHAT = "chat";
    public static final String TYPE_VIP = "vip";
    public static final String TYPE_EDU = "edu";
    public static final String TYPE_FIFA = "fifa";
    public static final String TYPE_ALL = "all";


    public int id;
    public String text = "";
    public String img = "";
    public String icon = "";
    public String img_s = "";
    public String bg = "";
    public String localType = "";

    public int imgRes;
    public int imgSRes;

    public int topIconRes;
    public int iconRes;

    public int movie_type = 0;

    public int open_type;
    public String url;
    public String more_params;

    /**
     * Gson maps the JSON key ignore_vip to this field, and it stays false when the key is absent.
     */
    @SerializedName("ignore_vip")
    public boolean ignoreVip = false;
}
