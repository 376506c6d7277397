package com.dorvidor.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A danmu line of a video: its text, the user who sent it and the second of the video it belongs
 * to (cur_time).
 */
public class Danmu {
    private String content;
    private int uid;
    @SerializedName("cur_time")
    private int curTime;

    public String getContent() {
        return content;
    }

    public int getUid() {
        return uid;
    }

    public int getCurTime() {
        return curTime;
    }
}
