/*
 * Shows a crash message and device information, both read from intent extras when the screen is
 * created. Back does not close the screen directly. It refreshes the language through refreshLang,
 * and when that completes it applies the language and theme, then restarts InitActivity in a fresh
 * task. Five releases of the MENU key, each within 2 seconds of the previous one, call goUser. A
 * delayed runnable resets the count whenever 2 seconds pass without a release.
 */
package com.dorvidor.sinzartv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorvidor.language.LangManager;
import com.dorvidor.language.tool.LangTool;
import com.dorvidor.net.BasePojo;
import com.dorvidor.net.HttpCallback;
import com.dorvidor.sinzartv.R;

public class CrashInfoActivity extends BaseActivity {
    @BindView(R.id.text)
    TextView msgTv;

    @BindView(R.id.info)
    TextView infoTv;

    private Unbinder unbinder;

    /**
     * Posted 2 seconds after each MENU release, so the count returns to 0 after a 2-second pause.
     * It skips the reset once the activity is finishing or destroyed.
     */
    private Runnable testRunCount = new Runnable() {

        @Override
        public void run() {
            if (!isFinishing() && !isDestroyed())
                menuClickCount = 0;

        }
    };

    private int menuClickCount = 0;
    /**
     * 测试界面执行点击按钮 五次
     */

    private Runnable testRun = () -> {
        if (!isFinishing() && !isDestroyed())
            goUser();
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash_info);
        unbinder = ButterKnife.bind(this);
        String info = getIntent().getStringExtra("deviceInfo");
        infoTv.setText(info);
        String msg = getIntent().getStringExtra("text");
        // If the "text" extra is absent, string concatenation turns the null into the word "null"
        // after the prefix.
        msgTv.setText("Detail: \n\n" + msg);
    }

    public void _finish() {
        refreshLang(new HttpCallback<BasePojo>() {
            @Override
            public void onSuccess(BasePojo data) {

            }


            @Override
            public void onComplete() {
                // The callback can arrive after the activity has closed. Returning early avoids
                // restarting the app from a dead screen.
                if (isFinishing() || isDestroyed())
                    return;
                setLang(LangManager.getInstance().lang, null);
                LangTool.loadSkinAndChangeTheme(layoutInflaterFactory);
                Intent intent = new Intent(CrashInfoActivity.this, InitActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the existing back stack, so
                // InitActivity becomes the only activity left in the task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });


    }

    @Override
    public void onBackPressed() {
        // super is not called, so the activity closes only through the onComplete path of _finish.
        // onSuccess does nothing.
        _finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MENU:
                // Only ACTION_UP counts, so a held key counts once even while it repeats DOWN
                // events.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    // Cancelling the pending reset and reposting it after the increment restarts
                    // the 2-second window. Releases at 0, 1, 2, 3 and 4 s reach 5 and trigger
                    // testRun. A 3-second gap resets the count to 0 first.
                    updateHandler.removeCallbacks(testRunCount);
                    menuClickCount++;
                    if (menuClickCount == 5) {
                        menuClickCount = 0;
                        updateHandler.post(testRun);
                    }
                    updateHandler.postDelayed(testRunCount, 2000);
                }

                break;

        }
        // Every key, MENU included, still goes on to normal dispatch.
        return super.dispatchKeyEvent(event);
    }


    @Override
    protected void onDestroy() {
        // unbinder stays null if onCreate did not reach the bind call.
        if (unbinder != null)
            unbinder.unbind();
        super.onDestroy();

    }
}
