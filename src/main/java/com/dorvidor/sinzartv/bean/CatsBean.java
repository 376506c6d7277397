/*
 * Holds a category or title entry as public fields; is_toplam counts as true only when it is 1,
 * and a private request code sits behind a getter and setter.
 */
package com.dorvidor.sinzartv.bean;

public class CatsBean {
    public int id;
    public String name;
    public String v_pos;
    public String h_pos;
    public int type;
    public int is_toplam;
    public String score;
    public String labels;
    public int mid;
    public String url;//播放地址
    public int movie_id;//播放id
    public int cur_set;
    public int max_set;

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
}
