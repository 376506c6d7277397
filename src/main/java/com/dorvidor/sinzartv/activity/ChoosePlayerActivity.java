/*
 * Lets the user preview four video player engines on a TV screen, pick a stream quality, and save
 * both as defaults. Moving focus onto one of the four frames goes through rePlay, which delays a
 * PlayRunnable by one second. The runnable stops the previous preview and plays the preview movie
 * in the matching VideoView. Focusing a quality item slides the selector bar, updates lastQuality
 * and, once a preview has started, reloads that preview at the new quality. Clicking a frame saves
 * the quality and the frame's player tag through PlayerUtils, marks the frame's icon, and finishes
 * with RESULT_OK after two seconds. From then on the isFinishing flag makes key, focus and click
 * handling do nothing.
 */
package com.dorvidor.sinzartv.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvidor.bean.AppConfig;
import com.dorvidor.language.LangManager;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.config.AppConfigUtils;
import com.dorvidor.sinzartv.constants.Constants;
import com.dorvidor.sinzartv.model.ModelUtils;
import com.dorvidor.widget.CustomToast;
import com.dorvidor.widget.ScaleFrameLayout;
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.dialog.LoadingDialog;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import xyz.doikki.videocontroller.PlayerUtils;
import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videocontroller.component.LoadingView;
import xyz.doikki.videoplayer.player.VideoView;

public class ChoosePlayerActivity extends BaseActivity implements ScaleLinearLayout.OnMyFocusChangeListener, View.OnClickListener, View.OnFocusChangeListener {
    /**
     * One VideoView per engine; initPlayers passes each view's tag to getPlayerFactory to choose
     * its player.
     */
    @BindView(R.id.video1)
    VideoView videoView1;

    @BindView(R.id.video2)
    VideoView videoView2;

    @BindView(R.id.video3)
    VideoView videoView3;

    @BindView(R.id.video4)
    VideoView videoView4;

    /**
     * Focusable frames around the players. Their tag is a player id from "1" to "4", read by
     * addSelectedView and onClick. Child 0 is treated as a CardView and child 1 as the
     * AppCompatImageView icon.
     */
    @BindView(R.id.view1)
    ScaleFrameLayout view1;
    @BindView(R.id.view2)
    ScaleFrameLayout view2;
    @BindView(R.id.view3)
    ScaleFrameLayout view3;
    @BindView(R.id.view4)
    ScaleFrameLayout view4;

    /**
     * Holds the inflated quality items; initViews sets its width to 80dp for each quality.
     */
    @BindView(R.id.quality_container)
    LinearLayout qualityContainer;

    /**
     * Highlight bar moved under the focused quality item by selectorAnim; it is marked selected
     * while a quality item has focus.
     */
    @BindView(R.id.quality_selector)
    View qualitySelector;

    /**
     * Preview movie id placed in the play URL; initViews replaces it with PREVIEW_MOVIE_ID only
     * when the config has a non-null quality list.
     */
    private String previewMovieId = "1";

    /**
     * The pending preview task; rePlay and onDestroy remove it from handler before replacing or
     * dropping it.
     */
    private PlayRunnable playRunnable;
    /**
     * The VideoView playing the current preview, null until the first frame preview runs; quality
     * changes only reload when it is set.
     */
    private VideoView lastVideoView = null;

    /**
     * Card raised to 10dp elevation; it drops back to 3dp when another frame takes focus.
     */
    private CardView lastFocusCardView = null;
    /**
     * Frame currently shown with the selected icon. initViews reads null here as "no quality item
     * matched the saved quality".
     */
    private ViewGroup lastInitView = null;

    /**
     * Set once a player is chosen, so input arriving during the two-second exit delay is ignored;
     * this field is separate from Activity.isFinishing().
     */
    private boolean isFinishing = false;

    /**
     * Start width and x for the next selector animation; they are updated only when an animation
     * stops.
     */
    private int oldSelectorWidth = 0;
    private float oldSelectorX = 0;
    private View oldSelectedQualityViewItem = null;

    /**
     * Quality written into the play URL and saved on click; it starts as the config's
     * DEFAULT_QUALITY, or null without a config.
     */
    private String lastQuality;

    /**
     * Static handler shared by every instance of this screen; pending PlayRunnables are removed
     * through rePlay and in onDestroy, while selector updates are not removed.
     */
    private static Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_player);
        ButterKnife.bind(this);
        AppConfig config = AppConfigUtils.getInstance(this).getConfig();
        lastQuality = config == null ? null : config.DEFAULT_QUALITY;
        // Players get their factories and controllers before initViews can focus a frame and
        // trigger a preview.
        initPlayers();
        initViews();
    }

    /**
     * Used when there is no quality list: hides the quality area and focuses the saved player's
     * frame.
     */
    private void initNoQualityView(){
        findViewById(R.id.quality_things).setVisibility(View.GONE);
        addSelectedView(true);
    }

    private void initViews() {
        view1.setMyFocusChangeListener(this);
        view2.setMyFocusChangeListener(this);
        view3.setMyFocusChangeListener(this);
        view4.setMyFocusChangeListener(this);
        AppConfig appConfig = AppConfigUtils.getInstance(this).getConfig();
        if (appConfig == null){
            initNoQualityView();
            return;
        }
        List<AppConfig.QualityItem> qualities = appConfig.getQualities();
        if (qualities == null){
            initNoQualityView();
            return;
        }
        // Quality items are added in the reverse of the list's order.
        Collections.reverse(qualities);
        previewMovieId = appConfig.PREVIEW_MOVIE_ID;
        int qualityItemHeight = AutoSizeUtils.dp2px(this, 80);
        ViewGroup.LayoutParams layoutParams = qualityContainer.getLayoutParams();
        // Container width is the quality count times 80dp, for example 3 qualities give 240dp in
        // pixels; the weight of 1 shares that width equally among the items.
        layoutParams.width = qualities.size() * qualityItemHeight;
        TextView defaultView = null;
        int defaultIndex = 0;
        for (int i = 0; i < qualities.size();i++){
            AppConfig.QualityItem qualityItem = qualities.get(i);
            TextView qualityItemView = (TextView) getLayoutInflater().inflate(R.layout.tab_quality_item, null, false);
            qualityItemView.setOnFocusChangeListener(this);
            qualityItemView.setId(R.id.quality_item);
            qualityItemView.setText(qualityItem.getQuality());
            qualityItemView.setTag(R.id.value, qualityItem.getQuality());
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(AutoSizeUtils.dp2px(this, 30), qualityItemHeight, 1);
            qualityContainer.addView(qualityItemView, layoutParams1);
            // The saved quality is checked first; if none is saved, the config default counts as
            // the saved one.
            String playerQualityConfig = PlayerUtils.getPlayerQualityInConfig(this);
            if (TextUtils.isEmpty(playerQualityConfig)){
                playerQualityConfig = appConfig.DEFAULT_QUALITY;
            }
            // Remembers the item equal to the default quality, ignoring case, as a fallback; with
            // duplicates the last match wins.
            if (qualityItem.getQuality().equalsIgnoreCase(appConfig.DEFAULT_QUALITY)){
                defaultIndex = i;
                defaultView = qualityItemView;
            }
            // Only the item equal to the saved quality gets the selector and the frame focus. If
            // several items match, each schedules its update and the last one posted ends up as
            // oldSelectedQualityViewItem.
            if (TextUtils.isEmpty(playerQualityConfig) || !playerQualityConfig.equalsIgnoreCase(qualityItem.getQuality())){
                continue;
            }
            initDefaultQualitySet(i, qualityItemHeight, qualityItemView);
            addSelectedView(true);
        }
        // Fallback when the saved quality is not in the list. Example: saved "720P", list
        // "1080P","480P", default "480P" puts the selector on 480P. If neither matches, no frame
        // is focused here.
        if (lastInitView == null && defaultView != null){
            initDefaultQualitySet(defaultIndex, qualityItemHeight, defaultView);
            addSelectedView(true);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Once a choice is made, every key is consumed.
        if (isFinishing) {
            return true;
        }
        int keyCode = event.getKeyCode();
        View currentFocus = getCurrentFocus();
        if (currentFocus == null) {
            return super.dispatchKeyEvent(event);
        }

        // UP from a top-row frame (view1 or view2) moves focus to the selected quality item. Both
        // the down and up events are consumed so the default focus search never runs. If no item
        // is selected yet, UP does nothing.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            switch (currentFocus.getId()) {
                case R.id.view1:
                case R.id.view2:
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (oldSelectedQualityViewItem != null) {
                            oldSelectedQualityViewItem.requestFocus();
                        }
                    }
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Waits 200ms so the newly added item has been laid out, because getX and getMeasuredWidth
     * return 0 before layout. Duration 0 makes the selector jump instead of slide.
     */
    private void initDefaultQualitySet(int i, int qualityItemHeight, TextView qualityItemView) {
        handler.postDelayed(()->{
            selectorAnim(qualityItemView.getX(), qualityItemView.getMeasuredWidth(), 0);
            oldSelectedQualityViewItem = qualityItemView;
            lastQuality = qualityItemView.getTag(R.id.value).toString();
        }, 200);
    }

    /**
     * Finds the frame for the saved player id, where any value other than "1" to "4" maps to
     * view1. It restores the previous frame's numbered icon and then fades the new frame's icon to
     * the selected drawable.
     */
    private void addSelectedView(boolean requestFocus) {
        String playerInConfig = PlayerUtils.getPlayerInConfig(this);
        int player = -1;
        switch (playerInConfig) {
            case "1":
                player = 1;
                break;
            case "2":
                player = 2;
                break;
            case "3":
                player = 3;
                break;
            case "4":
                player = 4;
                break;
        }
        ViewGroup targetSelected;
        switch (player) {
            case 2:
                targetSelected = view2;
                break;
            case 3:
                targetSelected = view3;
                break;
            case 4:
                targetSelected = view4;
                break;
            default:
                targetSelected = view1;
                break;
        }

        // The numbered icon is restored only when the selection moves to a different frame, chosen
        // by that frame's tag.
        if (lastInitView != null) {
            if (lastInitView != targetSelected) {
                AppCompatImageView view = (AppCompatImageView) lastInitView.getChildAt(1);
                switch (lastInitView.getTag().toString()) {
                    case "1":
                        view.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_play_1));
                        break;
                    case "2":
                        view.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_play_2));
                        break;
                    case "3":
                        view.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_play_3));
                        break;
                    case "4":
                        view.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_play_4));
                        break;
                }
            }
        }

        lastInitView = targetSelected;
        // Requesting focus fires onFocusChange on the frame, which schedules its preview.
        if (requestFocus) {
            lastInitView.requestFocus();
        }

        final AppCompatImageView iconView = (AppCompatImageView) lastInitView.getChildAt(1);
        if (iconView != null) {
            // Fades out over 200ms, then swaps in the selected drawable as the 200ms fade-in
            // starts, so the change happens while the icon is invisible.
            ViewAnimator.animate(iconView)
                    .alpha(1, 0)
                    .duration(200)
                    .start()
                    .thenAnimate(iconView)
                    .duration(200)
                    .alpha(0, 1)
                    .onStart(new AnimationListener.Start() {
                        @Override
                        public void onStart() {
                            iconView.setImageDrawable(ContextCompat.getDrawable(ChoosePlayerActivity.this, R.drawable.ic_player_selected));
                        }
                    })
                    .start();
        }
    }

    /**
     * Each VideoView gets its own controller with a LoadingView; controllers are not shared
     * between views.
     */
    private void initPlayers() {
        videoView1.setPlayerFactory(getPlayerFactory(videoView1.getTag().toString(), this));
        StandardVideoController controller = new StandardVideoController(this);
        controller.addControlComponent(new LoadingView(this, false));
        videoView1.setVideoController(controller);

        videoView2.setPlayerFactory(getPlayerFactory(videoView2.getTag().toString(), this));
        controller = new StandardVideoController(this);
        controller.addControlComponent(new LoadingView(this, false));
        videoView2.setVideoController(controller);

        videoView3.setPlayerFactory(getPlayerFactory(videoView3.getTag().toString(), this));
        controller = new StandardVideoController(this);
        controller.addControlComponent(new LoadingView(this, false));
        videoView3.setVideoController(controller);

        videoView4.setPlayerFactory(getPlayerFactory(videoView4.getTag().toString(), this));
        controller = new StandardVideoController(this);
        controller.addControlComponent(new LoadingView(this, false));
        videoView4.setVideoController(controller);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (isFinishing) {
            return;
        }
        try {
            int id = v.getId();
            switch (id) {
                case R.id.view1:
                case R.id.view2:
                case R.id.view3:
                case R.id.view4:
                    // Only gaining focus starts a preview. Losing focus leaves the current preview
                    // to be replaced by the next frame's runnable.
                    if (hasFocus) {
                        rePlay(v, false);
                    }
                    // Raises the focused card and lowers the previous one, which keeps only one
                    // card raised at a time.
                    if (((ViewGroup) v).getChildAt(0) instanceof CardView) {
                        CardView cardView = (CardView) ((ViewGroup) v).getChildAt(0);
                        if (hasFocus) {
                            if (lastFocusCardView != null) {
                                lastFocusCardView.setCardElevation(AutoSizeUtils.dp2px(this, 3));
                            }
                            cardView.setCardElevation(AutoSizeUtils.dp2px(this, 10));
                            lastFocusCardView = cardView;
                        }
                    }
                    break;
                // lastQuality changes as soon as the item is focused. A reload is scheduled only
                // if a preview already exists; otherwise the next frame preview uses the new
                // quality.
                case R.id.quality_item:
                    if (hasFocus) {
                        qualitySelector.setSelected(true);
                        setSelectorAnim(v);
                        lastQuality = v.getTag(R.id.value).toString();
                        if (lastVideoView != null) {
                            rePlay(null, true);
                        }
                    } else {
                        qualitySelector.setSelected(false);
                    }
                    break;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Refocusing the already selected item does nothing; otherwise the selector slides over 100ms.
     */
    private void setSelectorAnim(View v) {
        if (oldSelectedQualityViewItem == v) {
            return;
        }
        oldSelectedQualityViewItem = v;

        final float x = v.getX();
        final int width = v.getMeasuredWidth();

        selectorAnim(x, width, 100);
    }

    /**
     * Animates from the stored geometry to the new x and width. The stored values change only in
     * onStop, so an animation started before the previous one stops begins from the older
     * position.
     */
    private void selectorAnim(float x, int width, int duration) {
        ViewAnimator.animate(qualitySelector)
                .duration(duration)
                .translationX(oldSelectorX, x)
                .width(oldSelectorWidth, width)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        oldSelectorWidth = width;
                        oldSelectorX = x;
                    }
                })
                .start();
    }

    /**
     * Debounces previews: each call cancels the pending task and posts a new one for one second
     * later. Moving focus from view1 to view2 within a second plays only view2. A quality refresh
     * passes a null view because that path never reads it.
     */
    private void rePlay(View view, boolean refreshQuality) {
        if (playRunnable != null) {
            handler.removeCallbacks(playRunnable);
        }

        playRunnable = new PlayRunnable(view, refreshQuality, this);
        handler.postDelayed(playRunnable, 1_000);
    }

    @OnClick({R.id.click1, R.id.click2, R.id.click3, R.id.click4, R.id.view1, R.id.view2, R.id.view3, R.id.view4})
    @Override
    public void onClick(View v) {
        if (isFinishing) {
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.click1:
            case R.id.click2:
            case R.id.click3:
            case R.id.click4:
                View frameLayout = (View) v.getParent();
                //判断父布局是否已获得焦点
                if (!frameLayout.isFocused()) {
                    frameLayout.requestFocus();//如果不在上面就让它获得焦点，然后直接返回，省去后续的逻辑判断
                    return;
                }
        }

        // Shows a loading dialog that cannot be cancelled while the choice is saved.
        if (!isFinishing() && !isDestroyed()) {
            if (refreshInfoDialog == null) {
                refreshInfoDialog = new LoadingDialog(this);
            }
            refreshInfoDialog.setCancelable(false);
            refreshInfoDialog.show();
        }
        String newPlayer = "";
        // Only a clicked view with a non-empty tag commits a choice; its tag is the player id
        // saved below.
        if (v.getTag() != null) {
            newPlayer = v.getTag().toString();
        }
        if (!TextUtils.isEmpty(newPlayer)) {
            // The flag is set first so that focus, key and click events during the exit delay are
            // ignored.
            isFinishing = true;
            // Both values are saved before addSelectedView, because addSelectedView reads the
            // saved player to decide which frame to mark.
            PlayerUtils.savePlayerQualityConfig(this, lastQuality);
            PlayerUtils.savePlayerConfig(this, newPlayer);
            addSelectedView(false);
            String changedQnP = LangManager.getString(R.string.changed_default_q_and_p);
            // The toast text takes the player id first and the quality second.
            String format = String.format(changedQnP, newPlayer, lastQuality);
            CustomToast.makeText(this, format, Toast.LENGTH_SHORT).show();
            // After two seconds the activity ends with RESULT_OK.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setResult(RESULT_OK);
                    finish();
                }
            }, 2_000);
        }
    }

    /**
     * Builds the preview URL from the outer activity's current lastQuality and previewMovieId when
     * it runs, not when it was posted. The weak reference supplies only the context for the base
     * URL and the toast.
     */
    private class PlayRunnable implements Runnable {
        private View view;
        private boolean fromQuality;

        private final WeakReference<ChoosePlayerActivity> choosePlayerActivityWeakReference;

        public PlayRunnable(View view, boolean refreshQuality, ChoosePlayerActivity activity) {
            this.view = view;
            this.fromQuality = refreshQuality;
            this.choosePlayerActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            String baseUrl;
            // Below Lollipop the HTTP base URL is used; newer versions get the base URL from the
            // activity context.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                baseUrl = Constants.getBaseHttpUrl();
            } else {
                baseUrl = Constants.getBaseUrl(choosePlayerActivityWeakReference.get());
            }
            // Example: with baseUrl B, id "1" and quality "720P" this gives
            // B/tvapi/MovieController/play?id=1&set_index=1&quality=720P&test=1. A null quality is
            // concatenated as the text "null".
            String url = baseUrl + "/tvapi/MovieController/play?id=" + ChoosePlayerActivity.this.getVideoId() + "&set_index=1&quality=" + ChoosePlayerActivity.this.lastQuality + "&test=1";
            String realUrl = ModelUtils.getInstance().rlP(url, String.valueOf(ChoosePlayerActivity.this.getVideoId()));
            // Frame path: release the old player, mark the frame's VideoView selected and unmark
            // the previous one if it differs, then start at position 0. Any other view id falls
            // back to videoView1.
            if (!fromQuality) {
                if (ChoosePlayerActivity.this.lastVideoView != null) {
                    try {
                        ChoosePlayerActivity.this.lastVideoView.release();
                    } catch (Exception ignored) {
                    }
                }

                switch (view.getId()) {
                    case R.id.view1:
                        if (ChoosePlayerActivity.this.lastVideoView != null && ChoosePlayerActivity.this.lastVideoView != ChoosePlayerActivity.this.videoView1) {
                            ChoosePlayerActivity.this.lastVideoView.setSelected(false);
                        }
                        ChoosePlayerActivity.this.lastVideoView = ChoosePlayerActivity.this.videoView1;
                        break;
                    case R.id.view2:
                        if (ChoosePlayerActivity.this.lastVideoView != null && ChoosePlayerActivity.this.lastVideoView != ChoosePlayerActivity.this.videoView2) {
                            ChoosePlayerActivity.this.lastVideoView.setSelected(false);
                        }
                        ChoosePlayerActivity.this.lastVideoView = ChoosePlayerActivity.this.videoView2;
                        break;
                    case R.id.view3:
                        if (ChoosePlayerActivity.this.lastVideoView != null && ChoosePlayerActivity.this.lastVideoView != ChoosePlayerActivity.this.videoView3) {
                            ChoosePlayerActivity.this.lastVideoView.setSelected(false);
                        }
                        ChoosePlayerActivity.this.lastVideoView = ChoosePlayerActivity.this.videoView3;
                        break;
                    case R.id.view4:
                        if (ChoosePlayerActivity.this.lastVideoView != null && ChoosePlayerActivity.this.lastVideoView != ChoosePlayerActivity.this.videoView4) {
                            ChoosePlayerActivity.this.lastVideoView.setSelected(false);
                        }
                        ChoosePlayerActivity.this.lastVideoView = ChoosePlayerActivity.this.videoView4;
                        break;
                    default:
                        if (ChoosePlayerActivity.this.lastVideoView != null && ChoosePlayerActivity.this.lastVideoView != ChoosePlayerActivity.this.videoView1) {
                            ChoosePlayerActivity.this.lastVideoView.setSelected(false);
                        }
                        ChoosePlayerActivity.this.lastVideoView = ChoosePlayerActivity.this.videoView1;
                        break;
                }
                ChoosePlayerActivity.this.lastVideoView.setSelected(true);
                ChoosePlayerActivity.this.lastVideoView.setUrl(realUrl);
                ChoosePlayerActivity.this.lastVideoView.start(0);
                ChoosePlayerActivity.this.lastVideoView.setSurfaceViewFocused();
            } else {
                // Quality path: reloads the same VideoView from the start at the new quality. The
                // caller only posts this after checking that lastVideoView is set.
                CustomToast.makeText(choosePlayerActivityWeakReference.get(), String.format(LangManager.getString(R.string.quality_changed_to), ChoosePlayerActivity.this.lastQuality), Toast.LENGTH_SHORT).show();
                ChoosePlayerActivity.this.lastVideoView.setUrl(realUrl);
                ChoosePlayerActivity.this.lastVideoView.replay(0L, true);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only the view that is currently previewing.
        if (lastVideoView != null) {
            lastVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // The pending task is removed first so it cannot start a player after the release below.
        if (playRunnable != null) {
            handler.removeCallbacks(playRunnable);
            playRunnable = null;
        }
        // Releases the current preview and detaches its controller components.
        if (lastVideoView != null) {
            lastVideoView.release();
            if (lastVideoView.getVideoController() != null) {
                lastVideoView.getVideoController().removeAllControlComponent();
                lastVideoView.setVideoController(null);
            }
            lastVideoView = null;
        }

        if (refreshInfoDialog != null && refreshInfoDialog.isShowing()) {
            refreshInfoDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back does nothing until a player has been saved, so the screen can only be left after a
        // choice.
        String playerInConfig = PlayerUtils.getPlayerInConfig(this);
        if (TextUtils.isEmpty(playerInConfig)) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Returns previewMovieId, which is "1" unless initViews replaced it.
     */
    private String getVideoId() {
        return previewMovieId;
    }
}
