/*
 * One filter option with an id, two name fields and a content type.
 */
package com.dorvidor.sinzartv.bean;

public class FilterData {
    public int id;
    public String name;
    public String name_zh;
    public int type;//0默认，1电影，2电视剧，3综艺，4动漫 5、短剧

}
