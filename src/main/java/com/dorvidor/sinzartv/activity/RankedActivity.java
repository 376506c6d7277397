/*
 * Ranking screen built on BaseWideItemTabActivity. It sets the request endpoint, turns on rate
 * display in the shared adapter, and gives the second filter group view type 2 before the base
 * class lays the filters out.
 */
package com.dorvidor.sinzartv.activity;

import android.os.Bundle;

import com.dorvidor.sinzartv.bean.FilterDataParent;

import java.util.List;

/**
 * 排名
 */
public class RankedActivity extends BaseWideItemTabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void sendRequest() {
        // The endpoint must be set before super.sendRequest, which reads baseUrl.
        baseUrl = "/tvapi/rankController/getRanked";
        super.sendRequest();
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        movieWideItemAdapter.setShowRate(true);
    }

    @Override
    protected void initFilterData(List<FilterDataParent> filterData) {
        for (int i = 0; i < filterData.size(); i++) {
            FilterDataParent item = filterData.get(i);
            // Only index 1 changes. With fewer than two groups nothing changes, and the list still
            // goes to the base class.
            if (i == 1) {
                item.setViewType(2);
            }
        }
        super.initFilterData(filterData);
    }
}
