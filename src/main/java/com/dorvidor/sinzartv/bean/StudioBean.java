/*
 * Holds a studio's profile, colours and grouped content lists, and is serializable for passing
 * between screens. Fields are private behind getters and setters. Two getters derive their values:
 * colors is split on commas, and colorDeg falls back to a default of "90".
 */
package com.dorvidor.sinzartv.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class StudioBean implements Serializable {
    private String name;
    private String icon;
    private int id;
    private String detail;
    private String h_pos;
    private String v_pos;
    private String banner_clear;
    private String colors;
    private String colorDeg;
    private String v_pos_clear;
    /**
     * Each entry is a SearchDataBean group with its own title and items.
     */
    private List<SearchDataBean> list;
    /**
     * Defaults to 20 until setType changes it.
     */
    private int type = 20;
    private boolean is_collect;
    private boolean is_subscribe;

    /**
     * Returns null when colors is null or empty. Otherwise it splits on commas without trimming,
     * so "a, b" gives "a" and " b".
     */
    public String[] getColors() {
        if (!TextUtils.isEmpty(colors)) {
            return colors.split(",");
        }

        return null;
    }

    public String getBanner_clear() {
        return banner_clear;
    }

    public String getColorDeg() {
        // Only null falls back to "90"; an empty string is returned as is.
        return colorDeg == null ? "90" : colorDeg;
    }

    public String getDetail() {
        return detail;
    }

    public String getH_pos() {
        return h_pos;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public List<SearchDataBean> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getV_pos() {
        return v_pos;
    }

    public String getV_pos_clear() {
        return v_pos_clear;
    }

    public boolean isIs_collect() {
        return is_collect;
    }

    /**
     * Reads is_subscribe, while the getter and setter use the spelling is_subscribed.
     */
    public boolean isIs_subscribed() {
        return is_subscribe;
    }

    public void setBanner_clear(String banner_clear) {
        this.banner_clear = banner_clear;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setH_pos(String h_pos) {
        this.h_pos = h_pos;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_collect(boolean is_collect) {
        this.is_collect = is_collect;
    }

    public void setIs_subscribed(boolean is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public void setList(List<SearchDataBean> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setV_pos(String v_pos) {
        this.v_pos = v_pos;
    }

    public void setV_pos_clear(String v_pos_clear) {
        this.v_pos_clear = v_pos_clear;
    }

}
