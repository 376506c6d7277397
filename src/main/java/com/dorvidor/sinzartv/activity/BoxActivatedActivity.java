/*
 * Shows a result screen for VIP and box-activation events. onCreate reads the day count, source
 * type and an optional user name from the intent, and the source type decides which message,
 * buttons and tips are shown. It then starts a side-panel slide animation and a bundled welcome
 * sound. Every key event is swallowed until a 4-second timer sets animFinishFlag and focuses the
 * confirm button. The buttons close the screen, run goLogin and then close, or return RESULT_OK,
 * and finish brings back the task recorded in task_id when that task differs from this one.
 */
package com.dorvidor.sinzartv.activity;

import android.app.ActivityManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvidor.language.LangManager;
import com.dorvidor.sinzartv.App;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.audio.MovieDetailAudioController;
import com.dorvidor.widget.CustomToast;
import com.github.florent37.viewanimator.ViewAnimator;

import java.io.IOException;
import java.util.Locale;

import me.jessyan.autosize.utils.AutoSizeUtils;

import xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory;
import xyz.doikki.videoplayer.player.VideoView;

public class BoxActivatedActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys and source codes; onCreate reads fromType and switches on it. A missing
     * extra gives FROM_TYPE_UNKNOWN, which matches no case, so the layout defaults stay while the
     * animation and sound still run.
     */
    public static final String BUNDLE_KEY_VIP_DAY = "bk_vip_day";
    public static final String BUNDLE_KEY_FROM_TYPE = "bk_from_type";
    public static final int FROM_TYPE_UNKNOWN = -1;
    public static final int FROM_TYPE_BOX_ACTIVATE = 1;
    public static final int FROM_TYPE_GIFT = 2;
    public static final int FROM_TYPE_BOX_ACTIVATE_AFTER_LOGIN = 3;
    public static final int FROM_TYPE_BUY_VIP = 4;
    public static final int FROM_TYPE_VIP_EXCHANGE = 5;
    public static final int FROM_TYPE_VIP_USB = 6;
    public static final String BUNDLE_KEY_NAME = "bk_user_name";
    private int vipDay;
    private int fromType;
    /**
     * False until the delayed runnable in startAnim fires; while false, dispatchKeyEvent drops
     * every key.
     */
    private boolean animFinishFlag = false;
    /**
     * Id of a task to bring forward in finish; 0 means none. It is saved in onSaveInstanceState so
     * a recreated activity keeps it.
     */
    private int taskId = 0;

    /**
     * The f1 group slides left and the f2 group slides right in startAnim, one pair per depth
     * level.
     */
    @BindView(R.id.f1)
    View f1;
    @BindView(R.id.f11)
    View f11;
    @BindView(R.id.f111)
    View f111;
    @BindView(R.id.f1111)
    View f1111;

    @BindView(R.id.f2)
    View f2;
    @BindView(R.id.f22)
    View f22;
    @BindView(R.id.f222)
    View f222;
    @BindView(R.id.f2222)
    View f2222;
    @BindView(R.id.confirmBtn)
    View confirmBtn;
    @BindView(R.id.cancelBtn)
    View cancelBtn;
    @BindView(R.id.thanksBtn)
    View thanksBtn;
    @BindView(R.id.message)
    TextView messageTv;
    @BindView(R.id.go)
    TextView goTv;
    @BindView(R.id.tips)
    View tipsView;
    @BindView(R.id.name)
    TextView nameTv;
    /**
     * Created lazily by playSound and released in onDestroy.
     */
    private MovieDetailAudioController audioController;
    private VideoView audioView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_box_activated);
        ButterKnife.bind(this);
        // The saved value wins over the intent, so a recreated activity keeps the task id it
        // started with.
        if (savedInstanceState != null) {
            taskId = savedInstanceState.getInt("task_id");
        } else {
            taskId = getIntent().getIntExtra("task_id", 0);
        }
        vipDay = getIntent().getIntExtra(BUNDLE_KEY_VIP_DAY, 0);
        fromType = getIntent().getIntExtra(BUNDLE_KEY_FROM_TYPE, FROM_TYPE_UNKNOWN);
        // An explicit source of 0 closes the screen at once, before any view setup, animation or
        // sound.
        if(fromType == 0){
            finish();
            return;
        }
        // Only FROM_TYPE_BOX_ACTIVATE shows confirm, cancel and the tips view; every other handled
        // source shows just the thanks button.
        switch (fromType) {
            case FROM_TYPE_BOX_ACTIVATE: {
                // Locale.ENGLISH keeps the formatted day count in ASCII digits whatever the
                // default locale is; for example, vipDay 30 fills the placeholder with "30".
                messageTv.setText(String.format(Locale.ENGLISH, LangManager.getString(R.string.box_activate_text), vipDay));
                confirmBtn.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.VISIBLE);
                thanksBtn.setVisibility(View.GONE);
                tipsView.setVisibility(View.VISIBLE);
                break;
            }
            case FROM_TYPE_BOX_ACTIVATE_AFTER_LOGIN: {
                messageTv.setText(String.format(Locale.ENGLISH, LangManager.getString(R.string.box_activate_text), vipDay));
                confirmBtn.setVisibility(View.GONE);
                cancelBtn.setVisibility(View.GONE);
                thanksBtn.setVisibility(View.VISIBLE);
                tipsView.setVisibility(View.GONE);
                break;
            }
            case FROM_TYPE_GIFT: {
                confirmBtn.setVisibility(View.GONE);
                cancelBtn.setVisibility(View.GONE);
                thanksBtn.setVisibility(View.VISIBLE);
                messageTv.setText(String.format(Locale.ENGLISH, LangManager.getString(R.string.giftToVip), vipDay));
                // The name row is shown only for a non-empty extra; otherwise nameTv keeps its
                // layout visibility.
                String name = getIntent().getStringExtra(BUNDLE_KEY_NAME);
                if (!TextUtils.isEmpty(name)) {
                    nameTv.setText(name);
                    nameTv.setVisibility(View.VISIBLE);
                }
                tipsView.setVisibility(View.GONE);
                break;
            }
            case FROM_TYPE_BUY_VIP: {
                confirmBtn.setVisibility(View.GONE);
                cancelBtn.setVisibility(View.GONE);
                thanksBtn.setVisibility(View.VISIBLE);
                messageTv.setText(LangManager.getString(R.string.vipBoldingiz));
                String name = getIntent().getStringExtra(BUNDLE_KEY_NAME);
                if (!TextUtils.isEmpty(name)) {
                    nameTv.setText(name);
                    nameTv.setVisibility(View.VISIBLE);
                }
                tipsView.setVisibility(View.GONE);
                break;
            }
            case FROM_TYPE_VIP_EXCHANGE:
            case FROM_TYPE_VIP_USB:{
                confirmBtn.setVisibility(View.GONE);
                cancelBtn.setVisibility(View.GONE);
                thanksBtn.setVisibility(View.VISIBLE);
                // A missing or non-positive day count falls back to the generic VIP message; a
                // positive count picks the exchange or USB wording by source.
                if(vipDay > 0){
                    if(fromType == FROM_TYPE_VIP_EXCHANGE){
                        messageTv.setText(String.format(Locale.ENGLISH, LangManager.getString(R.string.redeemed_day_count2), vipDay));
                    }else if(fromType == FROM_TYPE_VIP_USB){
                        messageTv.setText(String.format(Locale.ENGLISH, LangManager.getString(R.string.redeemed_day_count3), vipDay));
                    }
                }else{
                    messageTv.setText(LangManager.getString(R.string.vipBoldingiz));
                }

                String name = getIntent().getStringExtra(BUNDLE_KEY_NAME);
                if (!TextUtils.isEmpty(name)) {
                    nameTv.setText(name);
                    nameTv.setVisibility(View.VISIBLE);
                }
                tipsView.setVisibility(View.GONE);
                break;
            }
        }
        goTv.setText(LangManager.getString(R.string.vipBaxlangTv));
        updateLocale(this, LangManager.getInstance().isUg() ? "ug" : "");
        // The animation and sound start only after all texts and visibilities are set.
        startAnim();
        playSound();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("task_id", taskId);
    }

    /**
     * 播放声音
     */
    private void playSound() {
        // A call while the sound is already playing only releases the controller and returns,
        // without replaying.
        if (audioView != null && audioView.isPlaying()) {
            audioController.release();
            return;
        }
        // The player is built once and wired to the controller and to the platform MediaPlayer
        // factory; later calls reuse it.
        if (audioView == null) {
            audioView = new VideoView(this);
            audioController = new MovieDetailAudioController(this);
            audioController.setAudioView(audioView);
            audioView.setVideoController(audioController);
            AndroidMediaPlayerFactory factory = new AndroidMediaPlayerFactory();
            audioView.setPlayerFactory(factory);
        }
        AssetManager assetManager = getResources().getAssets();
        AssetFileDescriptor fd = null;
        // An IOException is only logged, so fd stays null and is handed to the player as is.
        try {
            fd = assetManager.openFd("audio/box_activate_welcome.aac");
        } catch (IOException e) {
            e.printStackTrace();
        }
        audioView.setAssetFileDescriptor(fd);
        // The sound restarts from position 0, and if replay throws, start(0) is tried instead.
        try {
            audioView.replay(0, true);
        } catch (Exception e) {
            audioView.start(0);
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released before super.onDestroy tears the activity down.
        if (audioView != null) {
            audioView.release();
        }
        // The buy-VIP source sets RESULT_OK here, whichever way the screen was closed.
        if(fromType == FROM_TYPE_BUY_VIP){
            setResult(RESULT_OK);
        }
        super.onDestroy();
    }

    /**
     * Each pair moves symmetrically outward, the left view by a negative dp distance and the right
     * by the same positive one. The slowest pair finishes at 100 + 3300 = 3400 ms, so the 4000 ms
     * timer fires after every slide has ended.
     */
    private void startAnim() {
        int leftOuterDistance = AutoSizeUtils.dp2px(this, 240);
        ViewAnimator.animate(f1).duration(3000).translationX(-leftOuterDistance).startDelay(100).start();
        ViewAnimator.animate(f2).duration(3000).translationX(leftOuterDistance).startDelay(100).start();
        int leftMiddleDistance = AutoSizeUtils.dp2px(this, 360);
        ViewAnimator.animate(f11).duration(2500).translationX(-leftMiddleDistance).startDelay(200).start();
        ViewAnimator.animate(f22).duration(2500).translationX(leftMiddleDistance).startDelay(200).start();
        int leftInnerDistance = AutoSizeUtils.dp2px(this, 260);
        ViewAnimator.animate(f111).duration(3000).translationX(-leftInnerDistance).startDelay(100).start();
        ViewAnimator.animate(f222).duration(3000).translationX(leftInnerDistance).startDelay(100).start();
        int leftCoreDistance = AutoSizeUtils.dp2px(this, 140);
        ViewAnimator.animate(f1111).duration(3300).translationX(-leftCoreDistance).startDelay(100).start();
        ViewAnimator.animate(f2222).duration(3300).translationX(leftCoreDistance).startDelay(100).start();
        f1.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The timer can outlive the screen: it bails out if the activity is finishing or
                // destroyed, or if the views were unbound.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (confirmBtn == null) {
                    return;
                }
                confirmBtn.requestFocus();
                animFinishFlag = true;
            }
        }, 4000);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true consumes the event, so D-pad and back presses do nothing while the
        // animation runs.
        if (!animFinishFlag) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick({R.id.cancelBtn, R.id.confirmBtn, R.id.thanksBtn})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelBtn:
                finish();
                break;
            case R.id.confirmBtn:
                // The toast is posted with runOnUiThread, so the goLogin callback may come from
                // any thread; finish then closes the screen.
                goLogin(() -> {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CustomToast.makeText(App.getInstance(), LangManager.getString(R.string.box_activate_merged), Toast.LENGTH_LONG).show();
                        }
                    });
                    finish();
                });
                break;
            case R.id.thanksBtn:
                // The thanks button reports RESULT_OK to the caller before closing.
                setResult(RESULT_OK);
                finish();
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The recorded task is moved to front only when a positive id was passed and it is not
        // this activity's own task.
        if(taskId > 0 && taskId != getTaskId()){
            ((ActivityManager)getSystemService(ACTIVITY_SERVICE)).moveTaskToFront(taskId, 0);
        }
    }
}
