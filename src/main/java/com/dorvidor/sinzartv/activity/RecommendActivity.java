/*
 * Recommendation screen: the shared wide-item tab screen with its request endpoint set to the
 * recommend path before the base request runs.
 */
package com.dorvidor.sinzartv.activity;

import android.os.Bundle;

/**
 * 推荐
 */
public class RecommendActivity extends BaseWideItemTabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void sendRequest() {
        baseUrl = "/tvapi/rankController/getRecommend";
        super.sendRequest();
    }
}
