package com.dorvidor.sinzartv.activity;

public class BaseOptActivity extends BaseActivity {


    /**
     * Starts false; nothing in this class reads or changes it.
     */
    protected boolean needInitialized = false;


    @Override
    protected void onResume() {
        super.onResume();

    }
}
