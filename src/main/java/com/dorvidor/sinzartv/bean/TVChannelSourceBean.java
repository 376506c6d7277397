/*
 * Carries what a player needs to start a source: play URL, item id, set index, seek position and
 * an origin tag. It has plain getters and setters and no checks.
 */
package com.dorvidor.sinzartv.bean;

import java.io.Serializable;

public class TVChannelSourceBean implements Serializable {
    private String play_url;
    private int mid;
    /**
     * Kept as a long, unlike the int id and index fields.
     */
    private long seek_time;
    private int set_index;
    private String from;

    public String getFrom() {
        return from;
    }

    public int getMid() {
        return mid;
    }

    public String getPlay_url() {
        return play_url;
    }

    public long getSeek_time() {
        return seek_time;
    }

    public int getSet_index() {
        return set_index;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public void setSeek_time(long seek_time) {
        this.seek_time = seek_time;
    }

    public void setSet_index(int set_index) {
        this.set_index = set_index;
    }
}
