/*
 * Carries one media item for lists and detail screens, and is serializable so it can be passed
 * whole. Its adapter item type is set from outside through setItemType. Most fields are public;
 * mid, is_toplam, is_collect and the request code are private and read through derived or plain
 * accessors.
 */
package com.dorvidor.sinzartv.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class DataBean implements MultiItemEntity, Serializable {
    public int type;
    public String src1;
    public String src2;
    public String src3;
    public int srcRes1;
    public int srcRes2;
    public int width;
    public int height;
    public String score;
    public String labels;
    public String name;
    public int movieRating;
    public String years;
    public String h_pos;
    public String v_pos;
    public int p_id;
    public int id;
    public int movie_id;
    public String path;
    public int next_movie_id;
    public int prev_movie_id;
    public int recent_id;
    public int open_type;
    public String url = "";
    public int movie_type;
    public int sort;
    public int m_type;
    public int mtype;
    public int play_time;
    public String extra;
    public String detail;
    public String color;
    public String cat_infos;
    public String icon;
    public int cur_set;
    public int max_set;
    public boolean isToday;
    public boolean isTimeMachine;

    public boolean is_in_toplam;

    /**
     * True when any of the four type fields equals 5, so an item counts whichever of them the data
     * fills in.
     */
    public boolean isShortFilm() {
        return movie_type == 5 || m_type == 5 || mtype == 5 || type == 5;
    }

    private int mid;

    /**
     * Falls back to movie_id when mid is zero or negative; for example, mid 0 with movie_id 42
     * returns 42.
     */
    public int getMid() {
        return mid > 0 ? mid : movie_id;
    }

    private int is_toplam;

    public boolean isToplam() {
        return is_toplam == 1;
    }

    private int requestCode;

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    private boolean is_collect;

    public boolean isCollect() {
        return is_collect;
    }

    private int itemType;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Held as a plain Object, so callers must cast it back to whatever they stored.
     */
    private Object itemView;

    public Object getItemView() {
        return itemView;
    }

    public void setItemView(Object itemView) {
        this.itemView = itemView;
    }

    public boolean toplam;
}
