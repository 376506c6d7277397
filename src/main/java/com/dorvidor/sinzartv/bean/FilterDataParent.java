package com.dorvidor.sinzartv.bean;

import java.util.List;

/**
 * One row of filter tabs: the request parameter it sets (key), its choices (data) and how the row
 * is drawn (viewType: 0 plain, 1 dates, 2 sub-tabs).
 */
public class FilterDataParent {
    private String key;
    private List<FilterData> data;
    private int viewType;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<FilterData> getData() {
        return data;
    }

    public void setData(List<FilterData> data) {
        this.data = data;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
