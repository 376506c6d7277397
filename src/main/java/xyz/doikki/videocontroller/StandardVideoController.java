/*
 * Drives playback for one video screen and keeps references to the overlay components added to it.
 * playUrl may first play an intro and a video ad. It then calls goPlay, which may skip past the
 * intro section and schedules the filing-number label. Next, play asks the server for a stream
 * URL, and _play sets request headers, gives an interceptor the chance to take over, applies any
 * pending HDR route and starts the player. Each addControlComponent overload calls setChildViews
 * so the cached component fields follow what was added. onDetachedFromWindow clears those fields
 * unless isChangingWindow is set.
 */
package xyz.doikki.videocontroller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvidor.bean.AppConfig;
import com.dorvidor.bean.DialogSelectionItem;
import com.dorvidor.language.LangManager;
import com.dorvidor.net.BasePojo;
import com.dorvidor.net.HttpCallback;
import com.dorvidor.net.RetrofitHelper;
import com.dorvidor.sinzartv.config.AppConfigUtils;
import com.dorvidor.sinzartv.constants.Constants;
import com.dorvidor.sinzartv.model.ModelUtils;
import com.dorvidor.sinzartv.utils.BuildUtils;
import com.dorvidor.sinzartv.utils.MyLogger;
import com.dorvidor.sinzartv.utils.SPUtils;
import com.dorvidor.sinzartv.voice.OnVoiceCommandListener;
import com.dorvidor.widget.CustomToast;
import com.dorvidor.widget.NewToast;
import com.dorvidor.widget.utils.FrescoUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import xyz.doikki.listener.OnCompleteIntroPlayListener;
import xyz.doikki.listener.OnPlayListener;
import xyz.doikki.videocontroller.component.AdVideoView;
import xyz.doikki.videocontroller.component.BaseSelectOptionsView;
import xyz.doikki.videocontroller.component.BaseView;
import xyz.doikki.videocontroller.component.IntroView;
import xyz.doikki.videocontroller.component.SelectViewParent;
import xyz.doikki.videocontroller.component.SubtitleView;
import xyz.doikki.videocontroller.component.model.AdModel;
import xyz.doikki.videocontroller.component.model.Variant;
import xyz.doikki.videocontroller.component.news.ActorRecognitionLayer;
import xyz.doikki.videocontroller.component.news.BottomOptTipsLayer;
import xyz.doikki.videocontroller.component.news.CommentWritingLayer;
import xyz.doikki.videocontroller.component.news.FullScreenLoadingLayer;
import xyz.doikki.videocontroller.component.news.PreviewTipsLayer;
import xyz.doikki.videocontroller.component.news.SelectViewLayer;
import xyz.doikki.videocontroller.component.news.VodControlLayer;
import xyz.doikki.videocontroller.hdr.HdrPlaybackRoute;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * 控制器
 */
public class StandardVideoController extends BaseMyVideoController implements OnCompleteIntroPlayListener {

    public static final int MOVIE_TYPE_SHORT_FILM = 5;
    /**
     * Timing for the filing-number label: the first attempt runs 4000 ms after scheduleFilingNo.
     * While progress is still unknown it retries every 1000 ms. The retry count reaches 10 at the
     * check 14 s after scheduling, and that check hides the label instead of retrying.
     */
    private static final long FILING_NO_INITIAL_DELAY_MS = 4000L;
    private static final long FILING_NO_PROGRESS_RETRY_MS = 1000L;
    private static final int FILING_NO_MAX_PROGRESS_RETRIES = 10;

    private AdVideoView adVideoView;//视频广告

    /**
     * The component fields below are filled by setChildViews when a component of a matching type
     * is added, so each one holds the most recently added instance of its type.
     */
    private SelectViewParent selectListView;
    private SubtitleView subtitleView;
    private IntroView introView;
    private VodControlLayer vodControlLayer;
    private BottomOptTipsLayer bottomOptTipsLayer;
    private PreviewTipsLayer previewTipsLayer;
    private CommentWritingLayer commentWritingLayer;
    private ActorRecognitionLayer actorRecognitionLayer;
    private BaseSelectOptionsView baseSelectOptionsView;
    /**
     * Looked up in initView and may be absent from the layout. It stays transparent and GONE until
     * showFilingNoRun fades it in.
     */
    private TextView filingNoTv;
    /**
     * The animation currently showing the filing number. hideFilingNo clears this field before
     * cancelling, so the end listener sees a mismatch and does no further work.
     */
    private AnimatorSet fillingNoAnimatorSet;
    private SelectViewLayer selectViewLayer;
    private FrescoUtils frescoUtils;


    /**
     * Returns true only when every link exists (select view layer, its current variant, and that
     * variant's subscribe config) and the subscribe type is nonzero. Any missing link gives false.
     */
    public boolean canSubscribe() {
        if (selectViewLayer == null) {
            return false;
        }
        Variant curVariantInfo = selectViewLayer.getCurVariantInfo();
        if (curVariantInfo == null) {
            return false;
        }
        Variant.SubscribeConf subscribeConf = curVariantInfo.getSubscribeConf();
        if (subscribeConf == null) {
            return false;
        }
        return subscribeConf.getSubscribeType() != 0;
    }

    /**
     * Together with adVideoView, decides whether playUrl plays an ad before the main video.
     */
    private AdModel adModel;

    private OnVideoProgressChangeListener onVideoProgressChangeListener;

    private OnPlayListener onPlayListener;
    private OnTicketCheckListener onTicketCheckListener;
    private OnBuyTicketListener onBuyTicketListener;
    private OnGeneralVipClickListener onGeneralVipClickListener;
    private RecentReqListener recentReqListener;
    /**
     * Consulted by _play once headers are built; returning true there means the interceptor
     * handles the URL itself.
     */
    private PlaybackUrlInterceptor playbackUrlInterceptor;

    public String getPlayMode() {
        AppConfig config = AppConfigUtils.getInstance(getContext()).getConfig();

        return config.getPlayMode();
    }

    /**
     * An ad view that is INVISIBLE still counts as shown; only GONE or a missing view gives false.
     */
    public boolean isShownAdView() {
        return adVideoView != null && adVideoView.getVisibility() != GONE;
    }

    private long sourceDuration = 0L;

    /**
     * Also refreshes the duration text of the select view layer when one has been added.
     */
    public void setSourceDuration(long sourceDuration) {
        this.sourceDuration = sourceDuration;
        if (selectViewLayer != null)
            selectViewLayer.setDurationText();
    }

    /**
     * With no select list view this returns a new empty object, so callers' optInt("index", 1)
     * falls back to set 1.
     */
    public JSONObject getLastSetData() {
        if (selectListView == null) {
            return new JSONObject();
        }
        return selectListView.lastSetData;
    }

    /**
     * Whether any layer from the component.news package, other than the given view, is visible.
     */
    public boolean isAnyNewsLayerVisible(View exclude) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != exclude && child.getVisibility() == VISIBLE
                    && child.getClass().getName().contains(".component.news.")) {
                return true;
            }
        }
        return false;
    }

    public boolean isAdVideoPaused() {
        return adVideoView != null && adVideoView.isPaused();
    }

    public boolean isSelectFloatViewShown() {
        if (subtitleView == null) return false;
        return subtitleView.isSelectFloatViewShown();
    }

    /**
     * setChildViews assigns introView again from inside addControlComponent, so both paths leave
     * the same reference.
     */
    public void addIntroView(IntroView introView) {
        this.introView = introView;
        addControlComponent(introView);
    }

    /**
     * The URL is stored even when no VOD control layer exists; only the preview loading depends on
     * that layer.
     */
    public void setVttUrl(String vttUrl, String vttLastTime) {
        this.vttUrl = vttUrl;
        if (vodControlLayer != null) {
            vodControlLayer.loadVttPreview(this.vttUrl, vttLastTime);
        }
    }

    /**
     * Passing null clears the field and adds nothing. The index mControlComponents.size() places
     * the ad after every component already registered.
     */
    public void addAdVideoView(AdVideoView adVideoView) {
        this.adVideoView = adVideoView;
        if (this.adVideoView == null) return;
        addControlComponent(adVideoView, mControlComponents.size());
    }

    protected long initPlayPosition = 0;
    private String intro;
    /**
     * Sent as the quality parameter of the next getUrlV6 request made by play.
     */
    private String lastQuality = "";
    private String vttUrl;
    /**
     * Seconds into the video where the main content starts; goPlay multiplies it by 1000 to seek
     * past the intro section.
     */
    private int startTime = 0;
    private int endTime = 0;
    private int nextMovieId;
    private int prevMovieId;
    /**
     * Prices are kept as formatted strings, starting at "0.00".
     */
    private String lastRequirePrice = "0.00";
    private String totalPrice = "0.00";
    private String totalVipPrice = "0.00";
    private String lastVipPrice = "0.00";
    private String filingNo;

    private int lastVariantId = 0;
    /**
     * The number of sets for this movie. The default of 1 makes hasKisim, hasNextSet and
     * hasPrevSet all false.
     */
    private int maxSet = 1;
    private boolean isInToplam;

    /**
     * Set to 10 by the constructor. The getter clamps it to at least 1, so a stored 0 or negative
     * value reads as 1.
     */
    private int perGroupKisimCount;

    public StandardVideoController(Context context) {
        super(context);
        // Reads the saved intro-skip choice as a DialogSelectionItem<Boolean> JSON string from the
        // "app_config" preferences. An empty string or any parse failure leaves jumpSet at its
        // default of true.
        String muqeddimieSet = SPUtils.getString(getContext(), "app_config", "muqeddime_jump", "");
        if (!TextUtils.isEmpty(muqeddimieSet)) {
            try {
                Gson gson = new Gson();
                Type objectType = new TypeToken<DialogSelectionItem<Boolean>>() {
                }.getType();
                DialogSelectionItem<Boolean> dialogSelectionItem = gson.fromJson(muqeddimieSet, objectType);
                if (dialogSelectionItem != null)
                    jumpSet = dialogSelectionItem.getValue();
            } catch (Exception e) {

            }
        }
        this.perGroupKisimCount = 10;


    }

    @Override
    protected int getLayoutId() {
        return R.layout.dorvidor_empty_controller_view;
    }

    /**
     * Every addControlComponent overload forwards to the base class and then to setChildViews, so
     * the cached component fields stay in step with what was registered.
     */
    @Override
    public void addControlComponent(IControlComponent... component) {
        super.addControlComponent(component);
        setChildViews(component);
    }

    @Override
    public void addControlComponent(IControlComponent component, int index) {
        super.addControlComponent(component, index);
        setChildViews(component);
    }

    /**
     * Only the previewTipsLayer reference is cleared here. The other cached fields keep pointing
     * at a removed component until it is replaced or the view detaches.
     */
    @Override
    public void removeControlComponent(IControlComponent component) {
        if (component instanceof PreviewTipsLayer) {
            previewTipsLayer = null;
        }
        super.removeControlComponent(component);
    }


    /**
     * Uses View.isShown, so the options view must also have all ancestors visible to count as
     * shown.
     */
    public Boolean isSelectOptionsViewShown() {
        return baseSelectOptionsView != null && baseSelectOptionsView.isShown();
    }

    public Boolean isActorRecognitionLayerShown() {
        return actorRecognitionLayer != null && actorRecognitionLayer.isShown();
    }

    public int getPerGroupKisimCount() {
        return Math.max(1, this.perGroupKisimCount);
    }

    /**
     * The checks are independent ifs with no else, so one component can fill several fields if it
     * matches several types. A replaced BottomOptTipsLayer is hidden first. Adding a
     * BaseSelectOptionsView hides the filing number so the two do not overlap.
     */
    private void setChildViews(IControlComponent... mComponents) {
        for (IControlComponent iComponent : mComponents) {
            if (iComponent instanceof IntroView) {
                this.introView = (IntroView) iComponent;
            }

            if (iComponent instanceof SelectViewParent) {
                this.selectListView = (SelectViewParent) iComponent;
            }
            if (iComponent instanceof SubtitleView) {
                this.subtitleView = (SubtitleView) iComponent;
            }
            if (iComponent instanceof BottomOptTipsLayer) {
                if (this.bottomOptTipsLayer != null) this.bottomOptTipsLayer.setVisibility(GONE);
                this.bottomOptTipsLayer = (BottomOptTipsLayer) iComponent;
            }
            if (iComponent instanceof VodControlLayer) {
                this.vodControlLayer = (VodControlLayer) iComponent;
            }

            if (iComponent instanceof PreviewTipsLayer) {
                previewTipsLayer = (PreviewTipsLayer) iComponent;
            }
            if (iComponent instanceof CommentWritingLayer) {
                this.commentWritingLayer = (CommentWritingLayer) iComponent;
            }
            if (iComponent instanceof BaseSelectOptionsView) {
                this.baseSelectOptionsView = (BaseSelectOptionsView) iComponent;
                hideFilingNo();
            }
            if (iComponent instanceof FullScreenLoadingLayer) {
                this.fullScreenLoadingLayer = (FullScreenLoadingLayer) iComponent;
            }
            if (iComponent instanceof SelectViewLayer) {
                this.selectViewLayer = (SelectViewLayer) iComponent;
            }
            if (iComponent instanceof ActorRecognitionLayer) {
                this.actorRecognitionLayer = (ActorRecognitionLayer) iComponent;
            }


        }
    }

    @Override
    public void addControlComponent(IControlComponent component, boolean isAppend) {
        super.addControlComponent(component, isAppend);
        setChildViews(component);
    }

    /**
     * The controller itself is made visible only when the filing-number view exists in the
     * inflated layout.
     */
    @Override
    protected void initView() {
        super.initView();
        filingNoTv = findViewById(R.id.filingNoTv);
        if (filingNoTv != null) {
            filingNoTv.setAlpha(0.0f);
            filingNoTv.setVisibility(GONE);
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onLockStateChanged(boolean isLocked) {
        if (isLocked) {
            Toast.makeText(getContext(), R.string.player_locked, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), R.string.player_unlocked, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Full screen restores the filing label to scale 1 and turns danmu on. Normal size makes the
     * controller fill its parent, shrinks the label to 0.76, hides it and turns danmu off.
     */
    @Override
    protected void onPlayerStateChanged(int playerState) {
        super.onPlayerStateChanged(playerState);
        switch (playerState) {
            case VideoView.PLAYER_FULL_SCREEN: // full screen
                setFullScreenScale(filingNoTv);
                if (this.videoView != null)
                    this.videoView.showDanMu(true);
                break;
            case VideoView.PLAYER_NORMAL: // normal size
                setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                setNormalScale(filingNoTv);
                hideFilingNo();
                if (this.videoView != null)
                    this.videoView.showDanMu(false);
                break;
        }
    }

    public void finishActivity() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    /**
     * An error hides the filing number. Playing and idle clear onError, which showFilingNoRun
     * checks before showing the label.
     */
    @Override
    protected void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        switch (playState) {
            case VideoView.STATE_ERROR:
                hideFilingNo();
                break;
            case VideoView.STATE_PLAYING:
                this.onError = false;
                break;
            case VideoView.STATE_IDLE:
                this.onError = false;
                break;
        }
    }

    /**
     * Back is not consumed while the require-pay view is shown. In full screen, the result of
     * leaving full screen is returned; otherwise the base class decides.
     */
    @Override
    public boolean onBackPressed() {
        if (mControlWrapper == null) return false;
        if (isShownRequirePay()) return false;
        if (mControlWrapper.isFullScreen()) {
            return stopFullScreen();

        }
        return super.onBackPressed();
    }

    /**
     * Records why playback was requested. goPlay applies intro skipping and the filing number only
     * for INIT and KISIM.
     */
    private PlayFrom playFrom = PlayFrom.INIT;

    /**
     * The intro plays alongside when one is set and has not completed. Without an ad view or ad
     * model, or when the ad view has no parent, playback goes straight to goPlay. Otherwise the
     * main player is released and given the looping preference, and goPlay is deferred to the
     * ad-complete callback. That callback passes the ad view's position and always uses
     * resetPlayer false.
     */
    @Override
    public void playUrl(long initPlayPosition, boolean resetPlayer, PlayFrom playFrom) {
        this.playFrom = playFrom;
        if (introView != null && !onCompleteIntro && this.intro != null && !this.intro.isEmpty()) {
            introView.play(this.intro, initPlayPosition);
        }
        if (adVideoView == null || adModel == null) {
            goPlay(initPlayPosition, resetPlayer);
            return;
        }
        if (adVideoView.getParent() == null) {//说明永远不会播放了
            goPlay(initPlayPosition, resetPlayer);
            return;
        }
        try {
            videoView.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        videoView.setLooping(SPUtils.getBoolean(getContext(), "app_config", "chip_cycle", false));

        adVideoView.setOnAdCompleteListener(postion_ms ->
        {
            goPlay(postion_ms, false);
        });

        adVideoView.play(initPlayPosition);
    }

    /**
     * Example: jumpSet true, initPlayPosition 0 and startTime 90 give a start of 90000 ms, set
     * jumpPlay and show a toast. A positive initPlayPosition, such as a resume point, is kept
     * unchanged.
     */
    private void goPlay(long initPlayPosition, boolean resetPlayer) {
        switch (this.playFrom) {
            case INIT:
            case KISIM:
                if (jumpSet && initPlayPosition <= 0 && startTime > 0) {
                    jumpPlay = true;
                    initPlayPosition = startTime * 1000;
                    NewToast.INSTANCE.general(getContext(), LangManager.getString(R.string.mukaddimidinAtlidi), Toast.LENGTH_LONG, Gravity.TOP | Gravity.CENTER_HORIZONTAL, AutoSizeUtils.dp2px(getContext(), 50)).show();
                }
                scheduleFilingNo();
                break;
        }
        // Before a reset, each BaseView component has setFirstInit(false) called, so the
        // components see the new start as a reset.
        if (resetPlayer && this.mControlComponents != null) {
            Map<IControlComponent, Boolean> m = mControlComponents;
            for (Map.Entry<IControlComponent, Boolean> e : m.entrySet()) {
                IControlComponent component = e.getKey();
                View componentView = component.getView();
                if (componentView == null) {
                    continue;
                }

                if (componentView instanceof BaseView) {
                    BaseView baseView = (BaseView) componentView;
                    baseView.setFirstInit(false);
                }
            }
        }
        this.play(initPlayPosition, resetPlayer);
    }

    /**
     * Calls hideFilingNo first, so repeated calls cancel earlier runs and animations instead of
     * stacking them. The label becomes VISIBLE but stays at alpha 0 and is raised above siblings
     * until showFilingNoRun runs.
     */
    private void scheduleFilingNo() {
        hideFilingNo();

        if (filingNoTv == null || TextUtils.isEmpty(filingNo)) {
            return;
        }

        filingNoProgressRetryCount = 0;
        filingNoTv.setText(filingNo);
        filingNoTv.setAlpha(0.0f);
        filingNoTv.setVisibility(VISIBLE);
        filingNoTv.bringToFront();
        postDelayed(this.showFilingNoRun, FILING_NO_INITIAL_DELAY_MS);
    }

    /**
     * Cancels both runnables, resets the retry count and stops any animation. The animator field
     * is detached before cancel so its end listener ignores the cancel. The view ends transparent
     * and GONE.
     */
    private void hideFilingNo() {
        removeCallbacks(this.showFilingNoRun);
        removeCallbacks(this.hideFilingNoRun);
        filingNoProgressRetryCount = 0;

        AnimatorSet animatorSet = fillingNoAnimatorSet;
        fillingNoAnimatorSet = null;
        if (animatorSet != null) {
            animatorSet.cancel();
        }

        if (filingNoTv != null) {
            filingNoTv.animate().cancel();
            filingNoTv.setAlpha(0.0f);
            filingNoTv.setVisibility(GONE);
        }
    }

    /**
     * The non-animated path: the label shows at full alpha and hideFilingNoRun is posted after
     * RECORD_U_SHOWING_TIME seconds. For example, 5 gives 5000 ms, and a negative value is clamped
     * to 0.
     */
    private void showFilingNoWithNoAnim(AppConfig config) {
        removeCallbacks(this.hideFilingNoRun);
        filingNoTv.setVisibility(VISIBLE);
        filingNoTv.setAlpha(1.0f);
        postDelayed(this.hideFilingNoRun, Math.max(0, config.RECORD_U_SHOWING_TIME * 1000L));
    }

    /**
     * A single stored instance, so removeCallbacks can find and cancel the posted hide.
     */
    private final Runnable hideFilingNoRun = this::hideFilingNo;
    private int filingNoProgressRetryCount;
    private boolean isActivityFinishing = false;

    /**
     * When isChangingWindow is set, returns right after the base call and keeps all state.
     * Otherwise it cancels filing-number work and drops component, data, listener and ad
     * references.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (isChangingWindow) return;
        hideFilingNo();
        frescoUtils = null;
        selectListView = null;
        selectViewLayer = null;
        subtitleView = null;
        vodControlLayer = null;
        introView = null;

        adVideoView = null;

        viewEntity = null;
        detailData = null;
        onPlayListener = null;
        bottomOptTipsLayer = null;

        previewTipsLayer = null;

        onBuyTicketListener = null;
        onTicketCheckListener = null;
        adModel = null;
    }

    public FrescoUtils getFrescoUtils() {
        return frescoUtils;
    }

    public void setFrescoUtils(FrescoUtils frescoUtils) {
        this.frescoUtils = frescoUtils;
    }


    protected Boolean jumpSet = true;

    /**
     * Setting onCompleteIntro stops later playUrl calls from starting the intro again. The main
     * video is unmuted.
     */
    @Override
    public void onCompleteIntroPlay(long initPlayPosition) {
        onCompleteIntro = true;
        if (videoView != null)
            videoView.setMute(false);
    }

    /**
     * Acts only in Toplam mode with a positive next movie id and a listener; otherwise it does
     * nothing.
     */
    public void jumpNextMovie() {
        if (isInToplam && nextMovieId > 0 && onPlayListener != null) {
            CustomToast.makeText(getContext(), LangManager.getString(R.string.tiaoguo_next_part), Toast.LENGTH_SHORT).show();
            onPlayListener.playNextMovie(nextMovieId);
        }
    }

    /**
     * Passes the current position, or 0 when there is no video view, together with the last set
     * data, so the listener can continue the new variant from the same point.
     */
    public void jumpNextVariant(int variantId) {
        if (variantId == 0) return;
        if (onPlayListener == null) return;
        long time = 0;
        if (videoView != null) {
            time = videoView.getCurrentPosition();
        }
        onPlayListener.playNextVariant(variantId, getLastSetData(), time);


    }

    /**
     * Ignores ids of zero or below.
     */
    public void jumpNextMovie(int movieId) {
        if (movieId <= 0) return;
        if (onPlayListener != null) {
            onPlayListener.playNextMovie(movieId);
        }
    }

    public void replay(long time) {
        if (videoView == null) return;
        videoView.replay(time, true);
    }

    /**
     * Uses the playing set from the VOD control layer when present, otherwise the stored index.
     * Example: maxSet 10, playing set 3 and the layer's nowetKisimNoMod 5 give true; playing set 5
     * gives false.
     */
    public boolean hasNextSet() {
        if (!hasKisim()) return false;
        int nextSet = getLastSetData().optInt("index", 1);
        if (getVodControlLayer() != null) {
            nextSet = getVodControlLayer().getPlayingKisimNoMod();
        }
        if (nextSet >= this.maxSet) return false;
        int nowst = getSelectViewLayer() != null ? getSelectViewLayer().nowetKisimNoMod() : maxSet;
        if (nextSet >= nowst) return false;
        return true;
    }

    /**
     * Sets count from 1, as the index default shows, so only a playing set above 1 has a previous
     * set.
     */
    public boolean hasPrevSet() {
        if (!hasKisim()) return false;
        int nextSet = getLastSetData().optInt("index", 1);
        if (getVodControlLayer() != null) {
            nextSet = getVodControlLayer().getPlayingKisimNoMod();
        }
        return nextSet > 1;
    }

    public void jumpPrevMovie() {
        if (isInToplam && prevMovieId > 0 && onPlayListener != null) {
            CustomToast.makeText(getContext(), LangManager.getString(R.string.tiaoguo_prev_part), Toast.LENGTH_SHORT).show();
            onPlayListener.playPrevMovie(prevMovieId);
        }
    }

    /**
     * Forwards the command to every registered component that implements OnVoiceCommandListener.
     */
    @Override
    public void onVoiceCommand(int command, Object data) {
        for (IControlComponent component : mControlComponents.keySet()) {
            if (component instanceof OnVoiceCommandListener) {
                ((OnVoiceCommandListener) component).onVoiceCommand(command, data);
            }
        }
    }

    /**
     * Each play call increments this and captures the new value. A callback acts only if its
     * captured value still matches, so responses to superseded requests are dropped.
     */
    private int playbackUrlRequestGeneration = 0;
    /**
     * active is the route the playback core was last prepared for; pending is the latest
     * selection. The getter returns pending.
     */
    private HdrPlaybackRoute activeHdrPlaybackRoute;
    private HdrPlaybackRoute pendingHdrPlaybackRoute;

    public HdrPlaybackRoute getCurrentHdrPlaybackRoute() {
        return pendingHdrPlaybackRoute;
    }

    public void setCurrentHdrPlaybackRoute(HdrPlaybackRoute playbackRoute) {
        pendingHdrPlaybackRoute = playbackRoute;
        Log.i("HDR_PLAYBACK", "Selected route: " + playbackRoute);
    }

    /**
     * The core is rebuilt only when the route reports that it needs a rebuild and a media player
     * exists. active is updated either way, so later comparisons use the new route even when no
     * rebuild happened.
     */
    private void applyPendingHdrPlaybackRoute() {
        HdrPlaybackRoute route = pendingHdrPlaybackRoute;
        if (route == null) {
            return;
        }

        boolean needsCoreRebuild = route.requiresCoreRebuildFrom(activeHdrPlaybackRoute);
        if (needsCoreRebuild && videoView != null && videoView.getMediaPlayer() != null) {
            Log.i("HDR_PLAYBACK", "Rebuilding playback core: " + activeHdrPlaybackRoute + " -> " + pendingHdrPlaybackRoute);
            videoView.rebuildPlaybackCore();
        }
        activeHdrPlaybackRoute = pendingHdrPlaybackRoute;
    }

    /**
     * Builds the getUrlV6 request from the video id, set index, quality, play mode, codec and
     * hardware flag. Below Lollipop it uses the HTTP base URL and http_method=http; otherwise it
     * uses https. The URL is passed through ModelUtils.rlP with the video id before the request is
     * sent.
     */
    private void play(long initPlayPosition, boolean resetPlayer) {

        if (videoView == null) return;
        int requestGeneration = ++playbackUrlRequestGeneration;
        String baseApiUrl = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? Constants.getBaseHttpUrl() : Constants.getBaseUrl(getContext());

        String playMode = isInUseTTPlayer() ? "vid" : "url";
        int generation = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? 1 : 0;
        String apiUrl = baseApiUrl + "/api/NewMovieController/getUrlV6?movie_id=" + getVideoId() + "&set_index=" + getLastSetData().optInt("index", 1) + "&quality=" + this.lastQuality;

        apiUrl += "&play_mode=" + playMode;

        apiUrl += "&codec=" + lastCodec;
        apiUrl += "&hardware=" + PlayerUtils.isH265HardwareEnable();
        apiUrl += "&http_method=" + (generation == 0 ? "https" : "http");


        String url = ModelUtils.getInstance().rlP(apiUrl, String.valueOf(this.getVideoId()));
        RetrofitHelper.getInstance(getContext()).getRequest(url, new HttpCallback() {
            @Override
            public void onError(Throwable e) {
                // Only the newest request shows the failure toast and finishes the activity.
                if (requestGeneration != playbackUrlRequestGeneration) {
                    return;
                }
                CustomToast.makeText(getContext(), LangManager.getString(R.string.play_fail), Toast.LENGTH_LONG).show();
                finishActivity();
            }

            @Override
            public void onSuccess(BasePojo t) {
                JSONObject object;
                if (requestGeneration != playbackUrlRequestGeneration) {
                    Log.i("HDR_PLAYBACK", "Ignoring stale getUrlV6 response #" + requestGeneration);
                    return;
                }
                try {
                    // Unparsable data or an empty url field is treated as a playback failure and
                    // closes the activity.
                    object = new JSONObject(t.data.toString());

                    MyLogger.printJson(object.toString());

                } catch (JSONException ex) {
                    CustomToast.makeText(getContext(), LangManager.getString(R.string.play_fail), Toast.LENGTH_LONG).show();
                    finishActivity();
                    return;
                }
                String url = object.optString("url", "");
                if (TextUtils.isEmpty(url)) {
                    CustomToast.makeText(getContext(), LangManager.getString(R.string.play_fail), Toast.LENGTH_LONG).show();
                    finishActivity();
                    return;
                }

                String vtt = object.optString("vtt", "");
                setVttUrl(vtt, String.valueOf(object.optLong("vtt_last_time")));
                // indexOf <= 0 covers both a URL without "key=" and one that starts with it. In
                // either case the URL goes through rlP again.
                if (url.indexOf("key=") <= 0)
                    url = ModelUtils.getInstance().rlP(url, String.valueOf(StandardVideoController.this.getVideoId()));
                _play(url, resetPlayer, initPlayPosition);

            }
        });
    }

    /**
     * Delegates with null headers, so the full overload builds a fresh header map.
     */
    private void _play(String url, boolean resetPlayer, long initPlayPosition) {
        isPlayingWithDirectUrl = true;
        this._play(url, null, resetPlayer, initPlayPosition);
    }

    private boolean isPlayingWithDirectUrl = false;
    private boolean recentInitReqSent = false;
    private boolean isH265M3u8Resource = false;

    /**
     * Resets recentInitReqSent so setProgress reports Start again for the new source. Only the
     * exact lowercase "user-agent" key is replaced, with a value built from the package name and
     * the player factory class name.
     */
    private void _play(String url, Map<String, String> headers, boolean resetPlayer, long initialPlayPosition) {

        isPlayingWithDirectUrl = true;
        recentInitReqSent = false;
        try {
            if (headers == null) {
                headers = new HashMap<>();
            }

            if (headers.containsKey("user-agent")) {
                headers.remove("user-agent");
            }
            String userAgent = BuildUtils.getUserAgent(getContext(), getContext().getPackageName(), videoView.getPlayerFactory().getClass().getSimpleName());
            headers.put("user-agent", userAgent);
            // When the interceptor consumes the URL, jumpPlay is cleared but no HDR route is
            // applied and the video view is not touched.
            if (playbackUrlInterceptor != null && playbackUrlInterceptor.onPlaybackUrl(url, headers, resetPlayer, initialPlayPosition)) {
                jumpPlay = false;
                return;
            }
            // Applying the route before setUrl lets any core rebuild happen before the new source
            // is set.
            applyPendingHdrPlaybackRoute();
            videoView.setUrl(url, headers);
            // With an existing media player, a reset resumes and replays at the given position;
            // otherwise start begins there.
            if (resetPlayer && videoView.getMediaPlayer() != null) {
                videoView.resume();
                replay(initialPlayPosition);
            } else {
                videoView.start(initialPlayPosition);
            }
            jumpPlay = false;
        } catch (Exception ex) {

        }
    }

    private boolean onCompleteIntro = false;
    private boolean jumpPlay = false;
    /**
     * Gives up if the activity is gone or an error occurred. While progress or duration is still
     * unknown it reposts itself, up to the retry limit. If the options view is shown, the label is
     * hidden instead. A null config falls back to a default AppConfig.
     */
    private final Runnable showFilingNoRun = new Runnable() {
        @Override
        public void run() {
            if (getContext() == null || filingNoTv == null || mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed() || onError) {
                hideFilingNo();
                return;
            }

            if (currProgress <= 0 || duration <= 0) {
                if (filingNoProgressRetryCount >= FILING_NO_MAX_PROGRESS_RETRIES) {
                    hideFilingNo();
                } else {
                    filingNoProgressRetryCount++;
                    postDelayed(this, FILING_NO_PROGRESS_RETRY_MS);
                }
                return;
            }

            if (baseSelectOptionsView != null && baseSelectOptionsView.isShown()) {
                hideFilingNo();
                return;
            }

            filingNoProgressRetryCount = 0;
            AppConfig config = AppConfigUtils.getInstance(mActivity).getConfig();
            if (config == null) {
                config = new AppConfig();
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                showFilingNoWithNoAnim(config);
                return;
            }

            try {
                filingNoTv.setVisibility(VISIBLE);
                filingNoTv.setAlpha(0f);
                // Fade-in and fade-out play together; the fade-out waits 400 ms plus the showing
                // time. Example: 5 s gives a fade-out from 5400 ms to 5800 ms.
                ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(filingNoTv, "alpha", 1f);
                fadeInAnimator.setDuration(400);

                ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(filingNoTv, "alpha", 0f);
                fadeOutAnimator.setDuration(400);
                fadeOutAnimator.setStartDelay(400 + Math.max(0, config.RECORD_U_SHOWING_TIME * 1000L));

                AnimatorSet animatorSet = new AnimatorSet();
                fillingNoAnimatorSet = animatorSet;
                animatorSet.playTogether(fadeInAnimator, fadeOutAnimator);

                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // An animation that is no longer the current one ends here without
                        // touching the label, because hideFilingNo or a newer run replaced it.
                        if (fillingNoAnimatorSet != animation) {
                            return;
                        }
                        fillingNoAnimatorSet = null;
                        if (filingNoTv != null) {
                            filingNoTv.setAlpha(0f);
                            filingNoTv.setVisibility(GONE);
                        }
                    }
                });

                animatorSet.start();
            } catch (Exception ex) {
                fillingNoAnimatorSet = null;
                showFilingNoWithNoAnim(config);
            }
        }
    };

    /**
     * The ordinal is sent as the action code through RecentReqListener, so the order of these
     * constants matters: Init is 0 and Start is 1.
     */
    public enum RecentPlayingAction {
        Init, Start, Playing, Pause, Stop, End
    }

    public enum PlayFrom {
        INIT, KISIM, QUALITY, PLAYER, RETRY, CODEC
    }

    /**
     * Kept as one instance so pause can cancel a pending delayed toggle.
     */
    private final Runnable togglePlayRun = () ->
    {
        if (mControlWrapper == null) return;

        mControlWrapper.togglePlay();
    };

    /**
     * Each call posts another toggle 500 ms later, so two quick calls toggle twice.
     */
    public void togglePlayDelay() {

        postDelayed(togglePlayRun, 500);
    }

    /**
     * Removes every pending delayed toggle before pausing, so a toggle posted earlier cannot
     * restart playback.
     */
    public void pause() {
        if (mControlWrapper == null) return;

        removeCallbacks(togglePlayRun);
        mControlWrapper.pause();
    }

    public void setOnVideoProgressChangeListener(OnVideoProgressChangeListener onVideoProgressChangeListener) {
        this.onVideoProgressChangeListener = onVideoProgressChangeListener;
    }

    /**
     * Updated by setProgress. showFilingNoRun waits until both are positive.
     */
    private long currProgress, duration;

    public interface OnVideoProgressChangeListener {
        public void setProgress(long duration, long position);
    }

    /**
     * Return true to take over playback of the resolved URL and headers.
     */
    public interface PlaybackUrlInterceptor {
        boolean onPlaybackUrl(String url, Map<String, String> headers, boolean resetPlayer, long initialPlayPosition);
    }

    public interface OnTicketCheckListener {
        public void onTicketCheckNeeded();
    }

    public interface OnBuyTicketListener {
        void onBuyTicket(Boolean lastForced);
    }

    public interface OnGeneralVipClickListener {
        public void onClick(Boolean lastForced);
    }

    /**
     * Records progress for the filing-number check and forwards it to the listener. In full
     * screen, the Start report is sent once for each _play call.
     */
    @Override
    protected void setProgress(long duration, long position) {
        super.setProgress(duration, position);
        currProgress = position;
        this.duration = duration;
        if (onVideoProgressChangeListener != null) {
            onVideoProgressChangeListener.setProgress(duration, position);
        }
        if (videoView != null && videoView.isFullScreen()) {
            if (!recentInitReqSent) {
                if (recentReqListener != null) {
                    recentReqListener.sendRecentReq(RecentPlayingAction.Start.ordinal(), duration, 0);
                }
                recentInitReqSent = true;
            }
        }


    }

    public void setLastRequirePrice(String lastRequirePrice) {
        this.lastRequirePrice = lastRequirePrice;
    }

    /**
     * Both null and empty prices read as "".
     */
    public String getLastRequirePrice() {
        if (StringUtils.isEmpty(lastRequirePrice)) return "";
        return lastRequirePrice;
    }

    /**
     * Shrinks the view to 76% for normal-size playback; full screen restores 1.
     */
    private void setNormalScale(View view) {
        if (view != null) {
            view.setScaleX(0.76f);
            view.setScaleY(0.76f);
        }
    }

    private void setFullScreenScale(View view) {
        if (view != null) {
            view.setScaleX(1f);
            view.setScaleY(1f);
        }
    }

    public interface RecentReqListener {
        public void sendRecentReq(int action, long time, long duration);
    }

    public boolean isInToplam() {
        return isInToplam;
    }

    public void setInToplam(boolean inToplam) {
        isInToplam = inToplam;
    }

    public AdVideoView getAdVideoView() {
        return adVideoView;
    }

    public int getAutoJumpSetCount() {
        return autoJumpSetCount;
    }

    public BaseSelectOptionsView getBaseSelectOptionsView() {
        return baseSelectOptionsView;
    }

    public BottomOptTipsLayer getBottomOptTipsLayer() {
        return bottomOptTipsLayer;
    }

    public CommentWritingLayer getCommentWritingLayer() {
        return commentWritingLayer;
    }

    public int getEndTime() {
        return endTime;
    }

    public String getFilingNo() {
        return filingNo;
    }

    public TextView getFilingNoTv() {
        return filingNoTv;
    }

    public AnimatorSet getFillingNoAnimatorSet() {
        return fillingNoAnimatorSet;
    }

    public long getInitPlayPosition() {
        return initPlayPosition;
    }

    public IntroView getIntroView() {
        return introView;
    }

    public String getLastQuality() {
        return lastQuality;
    }

    public int getLastVariantId() {
        return lastVariantId;
    }

    public String getLastVipPrice() {
        return lastVipPrice;
    }

    public int getMaxSet() {
        return maxSet;
    }

    public int getNextMovieId() {
        return nextMovieId;
    }

    public OnBuyTicketListener getOnBuyTicketListener() {
        return onBuyTicketListener;
    }

    public OnGeneralVipClickListener getOnGeneralVipClickListener() {
        return onGeneralVipClickListener;
    }

    public OnPlayListener getOnPlayListener() {
        return onPlayListener;
    }

    public OnTicketCheckListener getOnTicketCheckListener() {
        return onTicketCheckListener;
    }

    public PlayFrom getPlayFrom() {
        return playFrom;
    }

    public int getPrevMovieId() {
        return prevMovieId;
    }

    /**
     * Returns previewTipsLayer, which removeControlComponent sets to null when that layer is
     * removed.
     */
    public PreviewTipsLayer getPreviewTicketTipsLayer() {
        return previewTipsLayer;
    }

    public SelectViewParent getSelectListView() {
        return selectListView;
    }

    @Override
    public SelectViewLayer getSelectViewLayer() {
        return selectViewLayer;
    }

    public long getSourceDuration() {
        return sourceDuration;
    }

    public int getStartTime() {
        return startTime;
    }

    public SubtitleView getSubtitleView() {
        return subtitleView;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getTotalVipPrice() {
        return totalVipPrice;
    }

    public VodControlLayer getVodControlLayer() {
        return vodControlLayer;
    }

    public String getVttUrl() {
        return vttUrl;
    }

    /**
     * True only when there is more than one set.
     */
    public boolean hasKisim() {
        return this.maxSet > 1;
    }

    public void increaseJumSetCount() {
        this.autoJumpSetCount++;
    }

    public boolean isActivityFinishing() {
        return isActivityFinishing;
    }

    public boolean isH265M3u8Resource() {
        return isH265M3u8Resource;
    }

    public boolean isPlayingWithDirectUrl() {
        return isPlayingWithDirectUrl;
    }

    public void setActivityFinishing(boolean b) {
        this.isActivityFinishing = b;
    }

    /**
     * Checked by playUrl together with the ad view to decide whether an ad plays first.
     */
    public void setAdModel(AdModel adModel) {
        this.adModel = adModel;
    }

    public void setAutoJumpSetCount(int autoJumpSetCount) {
        this.autoJumpSetCount = autoJumpSetCount;
    }

    /**
     * Unlike adding the view as a component, this setter does not hide the filing number.
     */
    public void setBaseSelectOptionsView(BaseSelectOptionsView baseSelectOptionsView) {
        this.baseSelectOptionsView = baseSelectOptionsView;
    }

    public void setCommentWritingLayer(CommentWritingLayer commentWritingLayer) {
        this.commentWritingLayer = commentWritingLayer;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    /**
     * Takes effect at the next scheduleFilingNo; an empty value keeps the label hidden.
     */
    public void setFilingNo(String filingNo) {
        this.filingNo = filingNo;
    }

    public void setH265M3u8Resource(boolean h265M3u8Resource) {
        isH265M3u8Resource = h265M3u8Resource;
    }

    public void setInitPlayPosition(long initPlayPosition) {
        this.initPlayPosition = initPlayPosition;
    }

    /**
     * playUrl plays this intro only when it is non-empty and the intro has not completed.
     */
    public void setIntro(String intro) {
        this.intro = intro;
    }

    /**
     * Used as the quality parameter of the next server request.
     */
    public void setLastQuality(String lastQuality) {
        this.lastQuality = lastQuality;
    }

    public void setLastVariantId(int lastVariantId) {
        this.lastVariantId = lastVariantId;
    }

    public void setLastVipPrice(String lastVipPrice) {
        this.lastVipPrice = lastVipPrice;
    }

    /**
     * Compared with the playing set in hasNextSet; values of 1 or less disable set navigation.
     */
    public void setMaxSet(int maxSet) {
        this.maxSet = maxSet;
    }

    public void setNextMovieId(int nextMovieId) {
        this.nextMovieId = nextMovieId;
    }

    public void setOnBuyTicketListener(OnBuyTicketListener onBuyTicketListener) {
        this.onBuyTicketListener = onBuyTicketListener;
    }

    public void setOnGeneralVipClickListener(OnGeneralVipClickListener onGeneralVipClickListener) {
        this.onGeneralVipClickListener = onGeneralVipClickListener;
    }

    public void setOnPlayListener(OnPlayListener onPlayListener) {
        this.onPlayListener = onPlayListener;
    }

    public void setOnTicketCheckListener(OnTicketCheckListener onTicketCheckListener) {
        this.onTicketCheckListener = onTicketCheckListener;
    }

    /**
     * Stored as given; getPerGroupKisimCount clamps it to at least 1.
     */
    public void setPerGroupKisimCount(int perGroupKisimCount) {
        this.perGroupKisimCount = perGroupKisimCount;
    }

    public void setPlaybackUrlInterceptor(PlaybackUrlInterceptor playbackUrlInterceptor) {
        this.playbackUrlInterceptor = playbackUrlInterceptor;
    }

    public void setPrevMovieId(int prevMovieId) {
        this.prevMovieId = prevMovieId;
    }

    public void setRecentReqListener(RecentReqListener recentReqListener) {
        this.recentReqListener = recentReqListener;
    }

    /**
     * In seconds; goPlay seeks here only when starting at position 0 with jumpSet on.
     */
    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setTotalVipPrice(String totalVipPrice) {
        this.totalVipPrice = totalVipPrice;
    }
    /**
     * Counts automatic set jumps through increaseJumSetCount and can be reset through its setter.
     */
    private int autoJumpSetCount = 0;
}
