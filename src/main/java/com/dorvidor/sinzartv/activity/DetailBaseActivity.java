/*
 * Base activity for detail screens. It keeps a stack of content ids, reads the detail JSON into
 * subscribe, favorite and preview flags, and drives the favorite, subscribe, search, VIP and
 * quick-feedback buttons through server requests. It also builds a full-screen dialog for the long
 * description, which can read that text aloud: it fetches a TTS audio URL, caches it per current
 * id and plays it on a separate VideoView while pausing mVideoView. Subclasses call superInit,
 * then initData and initInfoData with server JSON. id.getLast() is treated as the current content
 * everywhere, so id must be non-empty before any request method runs. onDestroy dismisses and
 * nulls each dialog it owns and releases the audio player.
 */
package com.dorvidor.sinzartv.activity;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.dorvidor.bean.DialogSelectionItem;
import com.dorvidor.language.LangManager;
import com.dorvidor.net.BasePojo;
import com.dorvidor.net.HttpCallback;
import com.dorvidor.net.RetrofitHelper;
import com.dorvidor.sinzartv.App;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.audio.MovieDetailAudioController;
import com.dorvidor.sinzartv.constants.Constants;
import com.dorvidor.sinzartv.dialog.FeedbackSuccessDialog;
import com.dorvidor.sinzartv.model.ModelUtils;
import com.dorvidor.sinzartv.utils.MyLogger;
import com.dorvidor.sinzartv.utils.SPUtils;
import com.dorvidor.widget.CustomToast;
import com.dorvidor.widget.SelectionDialog;
import com.dorvidor.widget.TvCanvasButton;
import com.dorvidor.widget.UIText;
import com.dorvidor.widget.dialog.LoadingDialog;
import com.dorvidor.widget.utils.FrescoUtils;
import com.dorvidor.widget.utils.FrescoUtilsKt;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.widget.videoview.DanmukuVideoView;

/**
 * Implements View.OnClickListener so the description dialog's close and voice buttons can pass
 * this as their listener, which routes them into the same onClick switch as the ButterKnife-bound
 * buttons.
 */
public class DetailBaseActivity extends DetailBaseActivityKt implements View.OnClickListener {
    /**
     * Task to bring to the front after back is pressed. It is restored from saved state or the
     * task_id intent extra, and 0 means there is no such task.
     */
    protected int taskId = 0;
    private static final String TAG = "DetailBaseActivity";
    @BindView(R.id.btn_play)
    TvCanvasButton playBtn;
    @BindView(R.id.btn_add)
    TvCanvasButton btnAdd;
    @BindView(R.id.subscribe_tv)
    TextView subscribeTv;
    @BindView(R.id.btn_search)
    TvCanvasButton btnSearch;
    @BindView(R.id.btn_vip)
    TvCanvasButton btnVip;
    @BindView(R.id.btn_feedback)
    TvCanvasButton feedbackBtn;
    @BindView(R.id.btn_subscribe)
    TvCanvasButton btnSubscribe;
    @BindView(R.id.btn_new_theme)
    TvCanvasButton newThemeBtn;
    protected int type;
    /**
     * Stack of content ids: the last entry is the content being shown and is sent in every
     * request. onBackPressed pops it while more than one entry remains, and getLast throws
     * NoSuchElementException when the list is empty.
     */
    public LinkedList<Integer> id = new LinkedList<>();
    /**
     * True whenever the detail JSON carries a parent_item object, whatever that object contains.
     */
    protected boolean isInToplam;//后端获取
    protected String movieTags = "";
    public String movieTitle = "";
    public String movieDetail = "";
    public String hPos = "";
    public String vPos = "";
    /**
     * Read from next_movie_id and prev_movie_id, staying 0 when the keys are absent.
     */
    protected int nextMovieId = 0;
    protected int prevMovieId = 0;
    protected static final int TYPE_ACTOR = 30;
    public static final int TYPE_STUDIO = 20;//20 制片公司、30 演员
    protected static final int SUBSCRIBE_TYPE_TV_SERIES = 1;//订阅的类型
    protected static final int SUBSCRIBE_TYPE_STUDIO = 2;
    protected static final int SUBSCRIBE_TYPE_ACTOR = 3;
    /**
     * Sent as subscribe_type in the subscribe request. initData only ever sets it to
     * SUBSCRIBE_TYPE_TV_SERIES, so without that it keeps its default of 0.
     */
    protected int subscribeType = 0;
    protected boolean isSubscribed;
    protected boolean isYugao;
    protected int wantSeeCount;
    /**
     * Set by initInfoData only when both is_subscribe and is_yugao are true in the same JSON.
     */
    protected boolean isKutimen;//订阅并且是预告
    /**
     * Raised while a subscribe request is in flight so repeated clicks return early. onComplete
     * clears it whether the request succeeded or not.
     */
    private boolean subscribeReqProcessing = false;
    private boolean kutimenReqProcessing = false;
    protected boolean isAddedToCollect;
    protected LoadingDialog loadingDialog;
    protected DanmukuVideoView mVideoView;
    protected Dialog detailTextDialog;
    private AnimatedVectorDrawableCompat speakerAnimationDrawable;
    /**
     * Kept so onDestroy can detach the line-count listener from the description body's tree
     * observer.
     */
    ViewTreeObserver detailTextViewObserver;
    ViewTreeObserver.OnGlobalLayoutListener detailTextViewOnGlobalLayoutListener;
    @BindView(R.id.movieDetailsTv)
    protected TextView movieDetailsTv;
    @BindView(R.id.cl_subscribe)
    View subscribeView;
    /**
     * Created lazily by playAudio and released in onDestroy; it plays only TTS audio, separate
     * from mVideoView.
     */
    private VideoView audioView;//独立的一个播放器
    private MovieDetailAudioController audioController;
    /**
     * Maps a content id to its resolved TTS audio URL, so pressing the voice button again for the
     * same id plays at once without a new request.
     */
    private Map<Integer, String> audioUrl;
    /**
     * Cleared together with lastSelectedSeasonItemView when back navigation pops the id stack.
     */
    protected Boolean isFromRelatedSeason = false;//用来标记当前播放页面是作为相关季播放的
    protected View lastSelectedSeasonItemView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After the system recreates the activity, the saved task id wins over the intent extra,
        // so the value set at first launch survives.
        if (savedInstanceState != null) {//被回收
            taskId = savedInstanceState.getInt("task_id", 0);
        } else {
            taskId = getIntent().getIntExtra("task_id", 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventBusMessage(String message) {
        // Either login message closes an open mobile bind dialog. The bind-specific login message
        // instead starts the login flow.
        if ((message.equalsIgnoreCase("need_login") || message.equalsIgnoreCase("need_re_login")) && mobileBindDialog != null && mobileBindDialog.isShowing()) {
            mobileBindDialog.dismiss();
        }
        if (message.equalsIgnoreCase("need_other_login_from_bind_mobile")) {
            goLogin();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written before super so the value is in the bundle whatever the superclass stores.
        outState.putInt("task_id", taskId);
        super.onSaveInstanceState(outState);
    }

    /**
     * Must run before the favorite, subscribe and feedback handlers, which expect loadingDialog to
     * exist. frescoUtils is built only if absent, so calling this again keeps the existing
     * instance.
     */
    protected void superInit() {
        loadingDialog = new LoadingDialog(DetailBaseActivity.this);
        if (frescoUtils == null) {
            frescoUtils = new FrescoUtils();
        }
        setViewVisibilityForLoginState();
        clearFrescoCache();
    }

    /**
     * Missing keys fall back to defaults. Example: set_conf {max_set:3, count:1} with type 2 gives
     * SUBSCRIBE_TYPE_TV_SERIES. Type 1, or count equal to max_set, leaves subscribeType unchanged.
     */
    protected void initData(JSONObject data) {
        type = data.optInt("type", 0);
        isInToplam = data.optJSONObject("parent_item") != null;
        nextMovieId = data.optInt("next_movie_id", 0);
        prevMovieId = data.optInt("prev_movie_id", 0);
        JSONObject setConf = data.optJSONObject("set_conf");
        // With no set_conf object, both counts default to 1, so the series condition below fails.
        if (setConf == null) {
            setConf = new JSONObject();
        }
        int maxSeason = setConf.optInt("max_set", 1);
        int currSeason = setConf.optInt("count", 1);
        if (maxSeason > 1 && type != 1 && maxSeason > currSeason) subscribeType = SUBSCRIBE_TYPE_TV_SERIES;
        isYugao = data.optBoolean("is_yugao");
        wantSeeCount = data.optInt("want_see_count");
    }

    protected void initInfoData(JSONObject data) {
        isSubscribed = data.optBoolean("is_subscribe");
        // optBoolean returns false for missing keys, so isKutimen needs both flags present and
        // true.
        isKutimen = data.optBoolean("is_subscribe") && data.optBoolean("is_yugao");
        isAddedToCollect = data.optBoolean("is_collect", false);
        // Refreshes both buttons so their selected state matches the flags just read.
        invalidateAddView();
        invalidateSubscribeView();
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed before being nulled so no window outlives the activity.
        // super.onDestroy runs last, after all cleanup.
        FrescoUtilsKt.Companion.tryClearMemoryCache();
        if (mobileBindDialog != null && mobileBindDialog.isShowing()) {
            mobileBindDialog.dismiss();
        }
        mobileBindDialog = null;
        if (audioController != null) {
            audioController.release();
        }
        audioController = null;
        if (audioView != null) {
            audioView.release();
            audioView = null;
        }
        audioUrl = null;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        if (refreshInfoDialog != null && refreshInfoDialog.isShowing()) {
            refreshInfoDialog.dismiss();
        }
        refreshInfoDialog = null;
        if (detailTextDialog != null && detailTextDialog.isShowing()) {
            detailTextDialog.dismiss();
        }
        detailTextDialog = null;
        // A ViewTreeObserver that is no longer alive throws IllegalStateException on removal,
        // hence the isAlive check.
        if (detailTextViewObserver != null && detailTextViewObserver.isAlive()) {
            detailTextViewObserver.removeOnGlobalLayoutListener(detailTextViewOnGlobalLayoutListener);
        }
        detailTextViewObserver = null;
        detailTextViewOnGlobalLayoutListener = null;

        if(feedbackSelectionDialog != null && feedbackSelectionDialog.isShowing()){
            feedbackSelectionDialog.dismiss();
        }
        feedbackSelectionDialog = null;

        if(feedbackSuccessDialog != null && feedbackSuccessDialog.isShowing()){
            feedbackSuccessDialog.dismiss();
        }
        feedbackSuccessDialog = null;

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The VIP button is hidden, and feedback shown, only for a logged-in VIP user. Every other
     * user sees the VIP button in its selected state and no feedback button.
     */
    protected void setViewVisibilityForLoginState() {
        //view visibility setting for user login state
        if (btnVip != null) {
            if (ModelUtils.getInstance().isLogin() && ModelUtils.getInstance().getUser().isVip()) {
                btnVip.setVisibility(View.GONE);
            } else {
                btnVip.setSelected(true);
                btnVip.setVisibility(View.VISIBLE);
            }
        }
        if (feedbackBtn != null) {
            if (ModelUtils.getInstance().isLogin() && ModelUtils.getInstance().getUser().isVip()) {
                feedbackBtn.setVisibility(View.VISIBLE);
            } else {
                feedbackBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the description dialog without showing it. When movieDetail is empty, defaultText
     * (the tapped view's text) is written back into movieDetail, so the voice button later reads
     * that same text.
     */
    protected void initDetailTextDialog(CharSequence defaultText) {
        detailTextDialog = new AppCompatDialog(this);
        View layout = getLayoutInflater().inflate(R.layout.dialog_detail_detail_text, null, false);
        UIText bodyTv = layout.findViewById(R.id.text);
        if (TextUtils.isEmpty(movieDetail) && defaultText != null) {
            movieDetail = defaultText.toString();
        }
        // For the ug language, the body is prefixed with two ideographic spaces (U+3000) and a
        // right-to-left embedding mark (U+202B) so it indents and lays out right to left.
        String rlm = LangManager.getInstance().isUg() ? "\u3000\u3000\u202B" : "";
        bodyTv.setText(rlm + movieDetail);
        if (!TextUtils.isEmpty(movieTags)) {
            TextView tagTv = (TextView) layout.findViewById(R.id.movieTagsTv);
            tagTv.setText(movieTags);
        }
        TextView titleTv = (TextView) layout.findViewById(R.id.titleTv);
        titleTv.setText(movieTitle);
        Uri uri = null;
        if (!TextUtils.isEmpty(hPos)) {
            SimpleDraweeView bg = (SimpleDraweeView) layout.findViewById(R.id.bg);
            // Adds a width query with the right separator. Example: "a.jpg" becomes "a.jpg?w=256"
            // and "a.jpg?x=1" becomes "a.jpg?x=1&w=256". A "?" at index 0 is treated as no query.
            uri = Uri.parse(Constants.getUrl(this, hPos + ((hPos.indexOf("?") > 0) ? "&" : "?") + "w=" + 256));
            // The background is decoded at only 64x64 and box-blurred 3 times with radius 5, so a
            // tiny bitmap serves as a soft full-screen backdrop.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setResizeOptions(new ResizeOptions(64, 64))
                    .setPostprocessor(new IterativeBoxBlurPostProcessor(3, 5))
                    .build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(bg.getController())
                    .build();
            bg.setController(controller);
        }
        TextView voiceTv = (TextView) layout.findViewById(R.id.voiceBtn);
        // Created once and shared with the audio controller in playAudio, so audio playback can
        // animate the icon on this button.
        if (speakerAnimationDrawable == null)
            speakerAnimationDrawable = AnimatedVectorDrawableCompat.create(this, R.drawable.animated_speaker);
        voiceTv.setCompoundDrawablesWithIntrinsicBounds(null, null, speakerAnimationDrawable, null);
        TextView close = (TextView) layout.findViewById(R.id.closeBtn);
        close.setOnClickListener(this);
        close.requestFocus();
        TextView voice = (TextView) layout.findViewById(R.id.voiceBtn);
        voice.setOnClickListener(this);
        // After each layout, a body longer than 8 lines is made scrollable with a fixed scrollbar
        // and takes focus so the D-pad can scroll it. Shorter text keeps focus on the close
        // button.
        detailTextViewObserver = bodyTv.getViewTreeObserver();
        detailTextViewOnGlobalLayoutListener = () -> {
            int lines = bodyTv.getLineCount();
            if (lines > 8) {
                bodyTv.setMovementMethod(ScrollingMovementMethod.getInstance());
                bodyTv.setScrollbarFadingEnabled(false);
                bodyTv.requestFocus();
            }
        };
        detailTextViewObserver.addOnGlobalLayoutListener(detailTextViewOnGlobalLayoutListener);
        detailTextDialog.setContentView(layout);
        WindowManager.LayoutParams wlp = detailTextDialog.getWindow().getAttributes();
        // Full-screen, match-parent and transparent, so the blurred image in the layout is the
        // only backdrop.
        detailTextDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        wlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        detailTextDialog.getWindow().setAttributes(wlp);
        detailTextDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        detailTextDialog.setCancelable(true);
        // Copied into an effectively final local because the dismiss lambda cannot capture the
        // reassigned uri.
        Uri finalUri = uri;
        // On dismiss, the blurred background is evicted from memory, any TTS playback is stopped,
        // and focus returns to the play button.
        detailTextDialog.setOnDismissListener((v) -> {
            if (finalUri != null)
                Fresco.getImagePipeline().evictFromMemoryCache(finalUri);
            if (audioController != null)
                audioController.release();
            if (playBtn != null) {
                playBtn.requestFocus();
            }
        });
    }

    @Override
    @OnClick({2131362081, 2131362007, 2131362122, 2131362100, 2131362860, 2131362219, 2131362035})
    @Optional
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_play:
                // Play only stops TTS audio here, and any exception from that is ignored.
                try {
                    if (audioView != null && audioView.isPlaying())
                        audioController.release();
                } catch (Exception e) {
                }
                break;
            case R.id.btn_add:
                addOrRemoveList();
                break;
            case R.id.cl_subscribe:
                addOrRemoveSubscribe();
                break;
            case R.id.btn_search:
                goSearch();
                break;
            case R.id.closeBtn:
                if (detailTextDialog != null && detailTextDialog.isShowing())
                    detailTextDialog.dismiss();
                break;
            case R.id.voiceBtn:
                playTTS(movieDetail);
                break;
            case R.id.btn_vip:
                goVip(null);
                break;
            case R.id.btn_feedback:
                // Feedback needs a logged-in user. Otherwise login starts and the dialog is not
                // shown.
                if (!ModelUtils.getInstance().isLogin()){
                    goLogin();
                    return;
                }
                showFeedbackDialog();
                break;
            case R.id.movieDetailsTv:
                // The dialog is built once and reused. onBackPressed and onNewIntent null it so
                // the next tap rebuilds it with the new content.
                if (detailTextDialog == null) {
                    initDetailTextDialog((v instanceof TextView ? ((TextView) v).getText() : null));
                }
                if (detailTextDialog != null && !isFinishing() && !isDestroyed()) {
                    FrescoUtilsKt.Companion.tryClearMemoryCache();
                    detailTextDialog.show();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Both are created on first use, then reused and dismissed in onDestroy.
     */
    private SelectionDialog<JSONObject> feedbackSelectionDialog;
    private FeedbackSuccessDialog feedbackSuccessDialog;

    /**
     * The selection dialog and its listener are built only once. Each call then shows loading and
     * refetches the report list, fills the dialog from the names when code is 1, and shows it.
     * Choosing an item sends reportMovie for the current id.
     */
    private void showFeedbackDialog(){
        if(feedbackSelectionDialog == null){
            feedbackSelectionDialog = new SelectionDialog<>(this, 6, R.string.quick_feedback_title);
            feedbackSelectionDialog.setOnItemSelectedListener((item, position) -> {
                if(item.getValue() != null && id != null){
                    // Sends the index field of currSetData as si, the current content id as mid,
                    // and the chosen item's id as report_id.
                    getRequest("/api/MovieController/reportMovie?si=" + currSetData.optInt("index") + "&mid=" + String.valueOf(id.getLast()) + "&report_id=" + item.getValue().optInt("id") + "&type=2", new HttpCallback() {
                        @Override
                        public void onSuccess(BasePojo data) {
                            if(!isFinishing() && !isDestroyed()){
                                if(feedbackSuccessDialog == null){
                                    feedbackSuccessDialog = new FeedbackSuccessDialog(DetailBaseActivity.this);
                                }
                                feedbackSuccessDialog.show();
                                // The success dialog closes itself after 3000 ms, unless the
                                // activity is finishing or destroyed by then.
                                updateHandler.postDelayed(() -> {
                                    if(!isFinishing() && !isDestroyed()){
                                        feedbackSuccessDialog.dismiss();
                                    }
                                }, 3000);
                            }
                        }

                        @Override
                        public void onError(Throwable error) {

                        }
                    });
                }
            });
        }
        if(loadingDialog == null){
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();

        getRequest("/api/CommonControl/getReportList?type=2", new HttpCallback() {
            @Override
            public void onSuccess(BasePojo data) {
                if(!isFinishing() && !isDestroyed()) {
                    if (data.code == 1) {
                        // 反馈窗口
                        try {
                            JSONArray jsonArray = new JSONArray(data.data.toString());
                            List<DialogSelectionItem<JSONObject>> menuItems = new ArrayList<DialogSelectionItem<JSONObject>>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each entry is kept whole as the item value, so the listener can
                                // read its id. Its name is the visible label.
                                JSONObject item = jsonArray.optJSONObject(i);
                                String quickTitle = item.optString("name");
                                DialogSelectionItem<JSONObject> menuItem = new DialogSelectionItem<JSONObject>();
                                menuItem.setValue(item);
                                menuItem.setText(quickTitle);
                                menuItems.add(menuItem);
                            }
                            feedbackSelectionDialog.init(menuItems);
                            feedbackSelectionDialog.show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable error) {

            }

            // Loading is dismissed in onComplete, so it closes on success, on error and on a non-1
            // code alike.
            @Override
            public void onComplete() {
                if(!isFinishing() && !isDestroyed()){
                    if(loadingDialog != null){
                        loadingDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Defaults to showing the loading dialog.
     */
    protected void addOrRemoveList() {
        addOrRemoveList(true);
    }

    protected void addOrRemoveList(Boolean showLoading) {
        if (!ModelUtils.getInstance().isLogin()) {
            // After login the retry goes through the no-argument overload, so loading is shown
            // even if the caller passed false.
            goLogin(() -> addOrRemoveList());
            return;
        }
        _addOrRemoveList(showLoading);
    }

    private void _addOrRemoveList(boolean showLoading) {
        if (showLoading) {
            if (loadingDialog == null)
                loadingDialog = new LoadingDialog(DetailBaseActivity.this);
            loadingDialog.show();
        }
        // The same endpoint adds or removes. On code 1 the local flag is flipped rather than read
        // from the response, so isAddedToCollect must match the server before the call.
        getRequest("api/UserMovieControl/addFavoriteList?&type=" + type + "&content_id=" + String.valueOf(id.getLast()), new HttpCallback() {
            @Override
            public void onSuccess(BasePojo data) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                if (data.code == 1) {
                    isAddedToCollect = !isAddedToCollect;
                    invalidateAddView();
                } else {
                    CustomToast.makeText(DetailBaseActivity.this, data.msg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable error) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        });
    }

    /**
     * Unlike the favorite flow, this does not retry the subscribe after login; the user must press
     * again.
     */
    private void addOrRemoveSubscribe() {
        if (!ModelUtils.getInstance().isLogin()) {
            goLogin();
            return;
        }
        _addOrRemoveSubscribe();
    }

    /**
     * Selected state and label both follow isAddedToCollect.
     */
    protected void invalidateAddView() {
        if (btnAdd != null) {
            btnAdd.setSelected(isAddedToCollect);
            if (isAddedToCollect) {
                btnAdd.setText(LangManager.getString(R.string.koxuldi));
            } else {
                btnAdd.setText(LangManager.getString(R.string.koxuman));
            }
        }
    }

    private void _addOrRemoveSubscribe() {
        // Returns early while either request flag is set, so only one subscribe request runs at a
        // time.
        if (subscribeReqProcessing || kutimenReqProcessing) return;
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(DetailBaseActivity.this);
        loadingDialog.show();
        subscribeReqProcessing = true;
        // Sends remove when already subscribed, add otherwise. The new state is then taken from
        // is_subscribe in the response, not flipped locally, and the toast shows only when the
        // result is subscribed.
        getRequest("api/UserMovieControl/subscribe?movie_id=" + id.getLast() + "&type=" + (isSubscribed ? "remove" : "add") + "&subscribe_type=" + subscribeType, new HttpCallback() {
            @Override
            public void onSuccess(BasePojo data) {
                if (data.code == 1) {
                    try {
                        JSONObject dataObj = new JSONObject(data.data.toString());
                        isSubscribed = dataObj.optBoolean("is_subscribe");
                        if (isSubscribed) {
                            CustomToast.makeText(DetailBaseActivity.this, LangManager.getString(R.string.subscribe_ok), Toast.LENGTH_SHORT).show();
                        }
                        invalidateSubscribeView();
                    } catch (Exception e) {
                        CustomToast.makeText(DetailBaseActivity.this, data.msg, Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onComplete() {
                subscribeReqProcessing = false;
                if (!DetailBaseActivity.this.isFinishing() && !DetailBaseActivity.this.isDestroyed()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * The subscribe view's selected state mirrors isSubscribed.
     */
    protected void invalidateSubscribeView() {
        if (subscribeView != null) {
            if (isSubscribed) {
                subscribeView.setSelected(true);

            } else {
                subscribeView.setSelected(false);
            }
        }
    }

    /**
     * Loads hPos into movie_poster at width 256 with a placeholder. It returns silently when the
     * view is missing or is not a SimpleDraweeView.
     */
    protected void setImage(String hPos, String vPos) {
        View movie_poster = findViewById(R.id.movie_poster);
        if (movie_poster == null) return;
        if (!(movie_poster instanceof SimpleDraweeView)) return;
        frescoUtils._load(((SimpleDraweeView) movie_poster), hPos, R.drawable.poster_placeholder, 256);
    }

    @Override
    public void onRefreshUserInfo() {
        super.onRefreshUserInfo();
        setViewVisibilityForLoginState();
    }

    @Override
    protected void onPause() {
        // The Fresco memory cache is cleared whenever the screen leaves the foreground, and again
        // on destroy.
        FrescoUtilsKt.Companion.tryClearMemoryCache();
        super.onPause();
    }

    /**
     * Lets subclasses reach the default back behavior, skipping the id-stack logic below.
     */
    protected void onSuperBackPressed() {
        super.onBackPressed();
    }

    /**
     * Example: id [5, 9] pops 9 and reloads 5 with refreshDetailVideoUi true. id [5], or any
     * DetailActivity, calls doFinish instead. In both cases a stored taskId different from this
     * task is then moved to the front.
     */
    @Override
    public void onBackPressed() {
        if (id.size() > 1 && !(this instanceof DetailActivity)) {
            id.removeLast();
            detailTextDialog = null;
            isFromRelatedSeason = false;
            lastSelectedSeasonItemView = null;
            loadContent(true, false);
        } else {
            doFinish();
        }
        if (taskId > 0 && taskId != getTaskId()) {
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.moveTaskToFront(taskId, 0);
        }
    }

    /**
     * No-op in this class; onBackPressed calls it when the id stack cannot be popped.
     */
    protected void doFinish() {
    }

    /**
     * No-op in this class; onBackPressed calls it with true, false after popping an id.
     */
    protected void loadContent(boolean refreshDetailVideoUi, boolean movieIdChanged) {
    }

    @Override
    public void onVoiceCommand(int type, Object extras) {
        super.onVoiceCommand(type, extras);
    }

    /**
     * A cached URL for the current id plays at once. Otherwise the text is posted to the TTS
     * endpoint with a sign and token, and the returned audio URL is cached and played. Status 4018
     * clears the token in memory and prefs, fetches a new one, and retries with the same text.
     * text must be non-null because it is trimmed.
     */
    public void playTTS(String text) {
        if (audioUrl != null && id != null && audioUrl.containsKey(id.getLast()) && !TextUtils.isEmpty(audioUrl.get(id.getLast()))) {
            playAudio(audioUrl.get(id.getLast()));
            return;
        }
        RequestParams params = new RequestParams(Constants.getBaseServerUrl(this) + "/translate/v2/tts/i0");
        // TreeMap keeps keys sorted (appId, from, speed, src, timeStamp, voiceNames), so the body
        // parameters and the sign are built over the same fixed order.
        Map<String, String> param = new TreeMap<>();
        String lang = LangManager.getInstance().lang;
        param.put("from", lang);
        String src = text.trim();
        param.put("src", src);
        param.put("timeStamp", String.valueOf(System.currentTimeMillis()));
        param.put("appId", "1100001");
        // The voice name depends only on whether the language is ug.
        param.put("voiceNames", lang.equals("ug") ? "hawagul" : "xiaoyuan");
        param.put("speed", "5");
        for (Map.Entry<String, String> entry : param.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        String sign = ModelUtils.getInstance().makeAdilSign(param);
        params.addBodyParameter("sign", sign);
        params.addHeader("token", Constants.ADIL_TOKEN);
        Callback.CommonCallback<String> callback = new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess: " + result);
                try {
                    JSONObject json = new JSONObject(result);
                    int status = json.optInt("status");
                    if (status == 0) {
                        JSONObject data = json.optJSONObject("result");
                        if (audioUrl == null) audioUrl = new HashMap<>();
                        // audioUrl in the result is a path, so the base server URL is prepended
                        // before caching under the current id.
                        String getUrl = Constants.getBaseServerUrl(DetailBaseActivity.this) + data.optString("audioUrl");
                        audioUrl.put(id.getLast(), getUrl);
                        playAudio(audioUrl.get(id.getLast()));
                    } else if (status == 4018) {
                        Constants.ADIL_TOKEN = "";
                        SPUtils.saveString(App.getInstance(), "app_config", "tts_token", "");
                        RetrofitHelper.getInstance(App.getInstance()).getAdilToken(new RetrofitHelper.SimpleCallBack() {
                            @Override
                            public void onSuccess() {
                                playTTS(text);
                            }

                            @Override
                            public void onFailure() {
                                onSendTTSTokenError();
                            }
                        });
                    }
                } catch (JSONException e) {
                    onSendTTSError();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                MyLogger.printStr(ex.toString());
                onSendTTSError();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Loading is dismissed on both cancel and finish, which covers every outcome
                // including status 4018 and parse errors.
                if (!isDestroyed()) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFinished() {
                if (!isDestroyed()) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }
        };
        // Loading is created if needed and shown before the post is sent.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
        org.xutils.x.http().post(params, callback);
    }

    /**
     * Acts as a toggle. While TTS audio plays, the call releases the controller and stops it.
     * Otherwise it pauses the main video, builds the player on first use with the shared speaker
     * drawable, sets the URL and plays from position 0.
     */
    private void playAudio(String audioUrl) {
        if ((audioView != null && audioView.isPlaying())) {
            audioController.release();
        } else {
            if (mVideoView != null && mVideoView.isPlaying()) {
                mVideoView.pause();
            }
            if (audioView == null) {
                audioView = new VideoView(this);
                audioController = new MovieDetailAudioController(this, speakerAnimationDrawable);
                audioController.setAudioView(audioView);
                audioView.setVideoController(audioController);
                AndroidMediaPlayerFactory playerFactory = new AndroidMediaPlayerFactory();
                audioView.setPlayerFactory(playerFactory);
            }
            audioView.setUrl(audioUrl);
            try {
                // If replay throws, start(0) is tried as a fallback.
                audioView.replay(0, true);
            } catch (Exception e) {
                audioView.start(0);
            }
        }
    }

    private void onSendTTSTokenError() {
    }

    private void onSendTTSError() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Drops the description dialog so the next tap rebuilds it from the new intent's content.
        detailTextDialog = null;
    }

    /**
     * While the description view has focus, left and right D-pad keys are consumed (both down and
     * up events), so focus cannot move sideways off it. Every other key and every other focused
     * view goes to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View currFocus = getCurrentFocus();
        if (currFocus == null) return super.dispatchKeyEvent(event);
        if (currFocus.getId() == R.id.movieDetailsTv) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
                return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
