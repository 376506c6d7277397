package com.dorvidor.sinzartv.activity;

public class BaseOptActivity extends BaseActivity {


    /**
     * Starts false; nothing in this class reads or changes it.
     */
    protected boolean needInitialized = false;

    /** Set by the home screen when it opens; nothing in this class reads it. */
    protected boolean bluetoothCheckDelay;


    @Override
    protected void onResume() {
        super.onResume();

    }
}
