/*
 * Holds one titled search result group whose items may arrive under either movies or data.
 */
package com.dorvidor.sinzartv.bean;

import java.io.Serializable;
import java.util.List;

//搜索详情
public class SearchDataBean implements Serializable {

    private int type;
    private String title;
    private List<DataBean> movies;

    private List<DataBean> data;


    /**
     * Prefers data and falls back to movies only when data is null, so an empty data list still
     * wins.
     */
    public List<DataBean> getData() {
        return data == null ? movies : data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public List<DataBean> getMovies() {
        return movies;
    }

    public void setMovies(List<DataBean> movies) {
        this.movies = movies;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    /**
     * Stores the given value in type, which getType returns.
     */
    public void setId(int id) {
        this.type = id;
    }
}
