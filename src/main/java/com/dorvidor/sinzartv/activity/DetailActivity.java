/*
 * Runs the TV movie detail screen. It loads detail JSON for the movie id at the end of the
 * inherited id list, fills the info panel, the side summary panel and the actor and related lists,
 * and builds the player's overlay layers in initPlayer. Tab clicks swap fragments inside
 * content_frame through getContentFragmentTransaction, which hides every attached fragment and
 * records lastFragmentTag. That tag then steers back presses, key routing, tab show and hide, and
 * whether a freshly prepared video is paused. dispatchKeyEvent is the main input path: in full
 * screen it hands keys to whichever player overlay is showing, otherwise it moves focus between
 * ordered containers and scrolls contentScroll through translationY.
 */
package com.dorvidor.sinzartv.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.dorvidor.HorizontalFocusInterceptor;
import com.dorvidor.bean.AppConfig;
import com.dorvidor.bean.Comment;
import com.dorvidor.bean.UserModel;
import com.dorvidor.language.LangManager;
import com.dorvidor.net.BasePojo;
import com.dorvidor.net.HttpCallback;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.config.AppConfigUtils;
import com.dorvidor.sinzartv.constants.Constants;
import com.dorvidor.sinzartv.fragment.BaseFragment;
import com.dorvidor.sinzartv.fragment.CommentWringFragmentKt;
import com.dorvidor.sinzartv.fragment.DetailCommentsFragment;
import com.dorvidor.sinzartv.fragment.DetailMusicFragment;
import com.dorvidor.sinzartv.model.ModelUtils;
import com.dorvidor.sinzartv.utils.GsonUtils;
import com.dorvidor.sinzartv.utils.IOUtil;
import com.dorvidor.sinzartv.utils.MyLogger;
import com.dorvidor.sinzartv.utils.SPUtils;
import com.dorvidor.sinzartv.view.TvRecyclerViewNew;
import com.dorvidor.sinzartv.voice.VoiceCommand;
import com.dorvidor.svg.SvgSoftwareLayerSetter;
import com.dorvidor.widget.CustomToast;
import com.dorvidor.widget.ProgressDialog;
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.SeasonCanvasItem;
import com.dorvidor.widget.TabView;
import com.dorvidor.widget.TvSeasonCanvasRowView;
import com.dorvidor.widget.bean.TabViewItem;
import com.dorvidor.widget.dialog.RatingInfoDialog;
import com.dorvidor.widget.utils.FrescoUtils;
import com.dorvidor.widget.utils.FrescoUtilsKt;
import com.github.florent37.viewanimator.ViewAnimator;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.NoSuchElementException;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xyz.doikki.videocontroller.component.CircleButtonsView;
import xyz.doikki.videocontroller.component.ClockView;
import xyz.doikki.videocontroller.component.CompleteView;
import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videocontroller.component.LoadingView;
import xyz.doikki.videocontroller.component.SelectListView;
import xyz.doikki.videocontroller.component.SubtitleView;
import xyz.doikki.videocontroller.component.model.AdModel;
import xyz.doikki.videocontroller.component.model.Variant;
import xyz.doikki.videocontroller.component.news.ActorRecognitionLayer;
import xyz.doikki.videocontroller.component.news.FullScreenLoadingLayer;
import xyz.doikki.videocontroller.component.news.PreviewTipsLayer;
import xyz.doikki.videocontroller.component.news.SelectViewLayer;
import xyz.doikki.videocontroller.component.news.VodControlLayer;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.widget.videoview.DanmukuVideoView;

/**
 * 介绍：播放详情页
 */
public class DetailActivity extends DetailActivityKt implements View.OnClickListener
        , ScaleLinearLayout.OnMyFocusChangeListener,
        TabView.OnTabViewItemListener, BaseFragment.OnFragmentInteractionListener,
        BaseActivity.OnDoubleUpClickListener, View.OnFocusChangeListener {

    /**
     * Holds the activity through a WeakReference, and its handleMessage does nothing past the
     * liveness check, so the handler serves only for posted runnables: the auto full-screen task,
     * delayed sub-info pushes and tab-focus unblocking. onDestroy removes every callback and nulls
     * the field, so code that posts later must run before that point.
     */
    private Handler handler = new SafeHandler(this);
    private Unbinder unbinder;
    private static final String TAG = "DetailActivity";
    /**
     * Fragment tags serve two purposes: findFragmentByTag looks them up to reuse or remove
     * fragments, and they are stored in lastFragmentTag to record which content frame is current.
     * FRAME_TAG_INFO has no fragment behind it; the info frame is the activity's own views, shown
     * by hiding every fragment.
     */
    public static final String FRAME_TAG_INFO = "tag_info";
    public static final String FRAME_TAG_COMMENT = "tag_comment";
    public static final String FRAME_TAG_COMMENT_WRITING = "tag_comment_writing";
    public static final String FRAME_TAG_MUSIC = "tag_music";
    public static final String FRAME_TAG_KISIM = "tag_kisim";
    public static final int DEFAULT_PLAY_TIME = 300;
    /**
     * Values stored in each TabViewItem by initTabItems and read back as an int by
     * onTabViewItemClick; TAB_VAL_INFO is also the tab position passed to setSelectedState on back
     * press.
     */
    private static final int TAB_VAL_INFO = 0;
    private static final int TAB_VAL_COMMENTS = 1;
    private static final int TAB_VAL_MUSIC = 2;
    private static final int TAB_VAL_KISIM = 3;
    /**
     * Starts as the info tag, so showInfoFrame returns at once until some other frame has been
     * opened through getContentFragmentTransaction.
     */
    private String lastFragmentTag = FRAME_TAG_INFO;

    /**
     * Read from set_conf.max_set in initData, defaulting to 1 when absent; initSetList keeps the
     * episode list only when this is above 1.
     */
    private int maxKisim;
    /**
     * Matched against uri.toString() in onFragmentInteraction; child fragments send these to
     * report a comment count, a sent comment, or the opening and closing of the comment-writing
     * panel.
     */
    public static final String INTERACTION_COMMENT_COUNT = "ia_comment_count";
    public static final String INTERACTION_COMMENT_SENT = "ia_comment_sent";
    public static final String INTERACTION_SHOW_COMMENT_WRITING = "ia_show_c_W";
    public static final String INTERACTION_HIDE_COMMENT_WRITING = "ia_hide_c_W";
    //上一次选中的选集 view
    private View lastSelectedKisimView = null;
    /**
     * Value placed under the R.id.state view tag by selectSetItem to mark the chosen episode view;
     * the previous view's tag is reset to null.
     */
    private final String SELECTED = "selected";
    /**
     * Holds the latest episode list only while maxKisim is above 1; set to null otherwise and on
     * destroy.
     */
    private JSONArray setList;
    private DetailActivityKt.ActorListener actorListener;
    private ActorRecognitionLayer actorRecognitionLayer;
    private ErrorView errorView;
    private VodControlLayer vodControlLayer;

    @BindView(R.id.durationTv)
    TextView durationTv;
    @BindView(R.id.typeIv)
    AppCompatImageView typeIv;
    @BindView(R.id.type_tips_view)
    View typeTipsView;
    private String ratingLinkUrl;
    private String ratingTitle;

    /**
     * Key names for variant and episode JSON objects; START_TIME and END_TIME map to the short
     * keys st and et.
     */
    public static class JsonPropName {
        public static final String VARIANT = "variant";
        public static final String PRICE = "price";
        public static final String VIP_PRICE = "vip_price";
        public static final String YUGAO = "yugao";
        public static final String REQUIRE_VIP = "require_vip";
        public static final String IS_BUY = "is_buy";
        public static final String CAN_PLAY = "can_play";
        public static final String INDEX = "index";
        public static final String NAME = "name";
        public static final String START_TIME = "st";
        public static final String END_TIME = "et";
    }

    /**
     * Taken from the from_toplam extra on first launch or from saved state after recreation, and
     * written back in onSaveInstanceState so it survives process death.
     */
    private boolean windowFromToplam = false;

    @BindView(R.id.catTv)
    TextView catTv;
    @BindView(R.id.score)
    TextView filmScore;

    @BindView(R.id.subScoreTv)
    TextView subScoreTv;
    @BindView(R.id.subDurationTv)
    TextView subDurationTv;
    @BindView(R.id.nameTv)
    TextView subTv;
    @BindView(R.id.subTypeIv)
    AppCompatImageView subTypeIv;
    @BindView(R.id.adIv)
    ImageView adIv;
    @BindView(R.id.actor_title)
    TextView actorTitle;
    @BindView(R.id.subInfo)
    View subInfo;
    @BindView(R.id.sub_btn_comment)
    View subClCommentAdd;
    @BindView(R.id.sub_btn_play)
    View subClPlay;

    //顶部 title 切换的 View
    @BindView(R.id.tabView)
    TabView tabView;

    @BindView(R.id.title_container)
    View titleContainer;
    @BindView(R.id.tags_container)
    View tagsContainer;

    @Override
    void findVideoView() {
        // Must run after setContentView, because it looks the player view up in the inflated
        // layout; onCreate calls it only after setContentView and ButterKnife binding.
        mVideoView = (DanmukuVideoView) findViewById(R.id.video_view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When the base class has set playPageMode, the layout is never inflated: the same intent,
        // extras included, is retargeted to PlayActivity and this activity finishes before its
        // views exist.
        super.onCreate(savedInstanceState);
        //新版播放页模式下转到 PlayActivity
        if (playPageMode) {
            Intent intent = getIntent();
            intent.setClass(this, PlayActivity.class);
            finish();
            startActivity(intent);
            return;
        }
        // Order matters here: setContentView inflates the layout, ButterKnife.bind fills the
        // @BindView fields, and initView then uses bound fields such as titleContainer, so moving
        // initView earlier would leave those fields null.
        setContentView(R.layout.activity_details);
        unbinder = ButterKnife.bind(this);
        setViewVisibilityForLoginState();
        findVideoView();
        initView();
        // After recreation the id comes from saved state and a non-positive value finishes
        // silently; a fresh launch reads the intent, where the -1 default makes a missing extra
        // fail the same check and show a toast. Either way the id is appended to id, whose last
        // entry is the movie being shown.
        if (savedInstanceState != null) {
            windowFromToplam = savedInstanceState.getBoolean("from_toplam", false);
            int savedId = savedInstanceState.getInt("id");
            if (savedId <= 0) {
                finish();
                return;
            }
            id.add(savedId);
        } else {
            windowFromToplam = getIntent().getBooleanExtra("from_toplam", false);
            int intentId = getIntent().getIntExtra("id", -1);
            if (intentId <= 0) {
                CustomToast.makeText(this,
                        LangManager.getString(R.string.data_not_found),
                        Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            id.add(intentId);
        }
        // baseReqUrl has to be set before firstInit, which starts loading the page through the
        // base class.
        initVoiceRec(TAG);
        baseReqUrl = "/api/NewMovieController/getDetailV6";
        firstInit(getIntent(), false);
    }

    @Override
    Boolean isSelectedViewShown() {
        // Reports the quality list as shown only once initPlayer has created it and it is attached
        // and visible.
        return selectListView != null && selectListView.isShown();
    }

    @Override
    protected void onMyDestroy() {
        // Unbinds the ButterKnife views. The btn_new_theme click also calls this before it
        // switches pages, so the null check and reset keep a second call harmless.
        super.onMyDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the movie currently shown, the last entry of id, so onCreate can restore it;
        // onCreate treats a saved id of zero or less as invalid and finishes.
        outState.putInt("id", id.getLast());
        outState.putBoolean("from_toplam", windowFromToplam);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // When window focus returns and lands on anything other than a tab item, the last selected
        // tab is tagged leave_focus, so TabView can treat its next focus as arriving from outside.
        View focusedChild = getCurrentFocus();

        //焦点不在 tab 上时，标记已选中的 tab 项已离开焦点
        if (tabView != null
                && tabView.getLastSelectedViewItem() != null
                && focusedChild != null
                && focusedChild.getId() != R.id.tab_item_view_id) {
            tabView.getLastSelectedViewItem().setTag(R.id.leave_focus, true);
        }
    }

    static void addAnimations(FragmentTransaction transaction) {
        // The same fade pair serves for enter, exit, pop-enter and pop-exit, so forward and back
        // transitions look alike.
        transaction.setCustomAnimations(R.anim.anim_fade_in,
                R.anim.anim_fade_out, R.anim.anim_fade_in,
                R.anim.anim_fade_out);
    }

    //从 DetailActivity 打开内容中的其他 fragment 的事务开启方法
    private FragmentTransaction getContentFragmentTransaction(
            Fragment fragment,
            String fragmentTag,
            boolean startShow) {
        // Builds, but does not commit, a transaction that first hides every attached fragment, so
        // only one content fragment can be visible. With startShow true it shows the fragment
        // already registered under fragmentTag or adds the given one into content_frame; with
        // startShow false it only hides, which is how showInfoFrame passes a null fragment to
        // bring the plain info views back. lastFragmentTag is updated before the caller commits,
        // so a commit that throws still leaves the new tag recorded.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        List<Fragment> fgList = fragmentManager.getFragments();
        //隐藏其他fragment,必须进行隐藏
        for (Fragment item : fgList) {
            transaction.hide(item);
        }
        if (startShow) {
            Fragment f = fragmentManager.findFragmentByTag(fragmentTag);
            if (f != null) {
                transaction.show(f);
            } else {
                transaction.add(R.id.content_frame, fragment, fragmentTag);
            }
        }
        lastFragmentTag = fragmentTag;
        return transaction;
    }

    /**
     * 更新影片简介部分的显示或隐藏
     *
     * @param show 是否显示
     */
    private void updateInfoState(boolean show) {

        // Alpha and visibility are set together, because fade animations elsewhere leave the alpha
        // at 0 and a view made visible again would otherwise stay transparent. infoLayout is only
        // touched when infoView exists.
        if (infoView != null) {
            infoView.setAlpha(show ? 1 : 0f);
            infoLayout.setAlpha(show ? 1 : 0f);
            infoView.setVisibility(show ? View.VISIBLE : View.GONE);
            infoLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onTabViewItemClick(View value, TabView view) {
        // Tab clicks are ignored while finishing or while the player is full screen. The clicked
        // view's R.id.value tag holds the TabViewItem whose value was set to one of the TAB_VAL
        // constants in initTabItems.
        if (isFinishing() || isDestroyed()) return;
        if (mVideoView != null && mVideoView.isFullScreen()) return;
        switch ((int) ((TabViewItem) value.getTag(R.id.value)).getValue()) {
            case TAB_VAL_INFO:
                // The small-window video is resumed before showInfoFrame, which itself resumes
                // only when coming back from the comments frame.
                resumeVideo();
                showInfoFrame();
                break;
            case TAB_VAL_COMMENTS:
                showCommentFrame(null);
                break;
            case TAB_VAL_MUSIC:
                showSubInfo();
                updateInfoState(false);
                // Created once per movie; reloadInfoFragment and onDestroy null it, so a new movie
                // builds a fresh fragment for the new id.
                if (musicFragment == null) {
                    musicFragment = DetailMusicFragment.newInstance(
                            id.getLast());
                }
                // commit can throw, for example IllegalStateException after the state has been
                // saved; the exception is swallowed and the tab switch is simply skipped.
                try {
                    getContentFragmentTransaction(musicFragment, FRAME_TAG_MUSIC, true)
                            .commit();
                    // The detail is pushed after a 100 ms delay, once the posted commit has had a
                    // chance to attach the fragment. The lambda checks musicFragment again because
                    // reloadInfoFragment or onDestroy may have nulled it in the meantime.
                    if (detailData != null)
                        handler.postDelayed(() -> {
                            if (musicFragment != null) {
                                musicFragment.setSubInfo(detailData);
                            }
                        }, 100);
                } catch (Exception ignored) {

                }
                break;
            case TAB_VAL_KISIM:
                showSubInfo();
                updateInfoState(false);
                try {
                    getContentFragmentTransaction(kisimFragment, FRAME_TAG_KISIM, true)
                            .commit();
                } catch (Exception ignored) {

                }
                break;
        }
    }

    private void showCommentFrame(@Nullable Comment comment) {
        // Needs selectViewLayer, which initPlayer creates, because the comments fragment is keyed
        // to the current variant; before the player exists nothing happens.
        if (selectViewLayer == null) return;
        showSubInfo();
        updateInfoState(false);
        // A reused fragment only receives the new variant info, so switching variants does not
        // recreate it; a new comment is handed over before the commit so it is present when the
        // fragment appears.
        if (commentsFragment == null) {
            commentsFragment = DetailCommentsFragment.newInstance(selectViewLayer.getCurVariantInfo());
        } else {
            commentsFragment.setVariantInfo(selectViewLayer.getCurVariantInfo());
        }
        if (comment != null)
            commentsFragment.setNewComment(comment);
        try {
            getContentFragmentTransaction(commentsFragment, FRAME_TAG_COMMENT, true)
                    .commit();
            if (detailData != null)
                handler.postDelayed(() -> {
                    if (commentsFragment != null) {
                        commentsFragment.setSubInfo(detailData);
                    }
                }, 100);

        } catch (Exception ignored) {
        }
    }

    private void showInfoFrame() {
        // Returns at once when the info frame is already current, so repeated calls from
        // refreshData or tab clicks do not restart focus or scroll.
        if (lastFragmentTag.equals(FRAME_TAG_INFO)) {
            return;
        }
        // Must be read before getContentFragmentTransaction, which overwrites lastFragmentTag with
        // the info tag.
        boolean isFromComment = FRAME_TAG_COMMENT.equals(lastFragmentTag);
        try {
            getContentFragmentTransaction(null, FRAME_TAG_INFO, false)
                    .commit();

            hideSubInfo();
            // Coming back from comments, the video was paused and made transparent when it was
            // prepared (see onPlayStateChanged), so it is shown and resumed here unless the pay
            // prompt is up.
            if (isFromComment) {
                if (mVideoView != null
                        && isVideoPrepared
                        && !mVideoView.isFullScreen()) {
                    mVideoView.setAlpha(1);
                    if (standardVideoController == null ||
                            !standardVideoController.isShownRequirePay())
                        mVideoView.resume();
                }
            }

            if (infoView == null) return;
            updateInfoState(true);
            // Scrolls the content back to the top before focus is moved, so the play button is on
            // screen.
            resetScrollY();

            View curFocus = getCurrentFocus();
            // Focus jumps to the play button when nothing has focus, or when focus is off the tabs
            // and the user has not yet pressed a key; after a tab click focus stays on the tab.
            if ((curFocus == null
                    || (curFocus.getId() != R.id.tab_item_view_id && !hasUserOpt))
                    && mVideoView != null
                    && !mVideoView.isFullScreen()
                    && playBtn != null) {
                playBtn.requestFocus();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void initTabItems(Variant variant) {
        // Builds up to three tabs: info always, comments when commentEnable is set (labelled with
        // commentsCount), and music when the variant's music config has a positive count. Example:
        // comments disabled and no music gives a single item, and the method returns without
        // configuring tabView.
        super.initTabItems(variant);

        //  简介 + 评论
        if (tabView == null) return;
        List<TabViewItem> itemList = new ArrayList<>();
        TabViewItem item = new TabViewItem();
        item.setName(LangManager.getString(R.string.filim_uquri));
        item.setValue(TAB_VAL_INFO);
        itemList.add(item);

        //评论功能是否开启
        if (commentEnable) {
            item = new TabViewItem();
            item.setName(
                    LangManager.getString(R.string.inkas)
                            + " (" + commentsCount
                            + ")");
            item.setValue(TAB_VAL_COMMENTS);
            itemList.add(item);
        }

        if (variant.getMusicConf() != null
                && variant.getMusicConf().getCount() > 0) {
            item = new TabViewItem();
            item.setName(
                    LangManager.getString(R.string.nahxilar)
                            + " (" + variant.getMusicConf().getCount()
                            + ")");
            item.setValue(TAB_VAL_MUSIC);
            // The music tab shows a dot only while the stored app_config dot value is empty.
            String s = SPUtils.getString(this, "app_config", "dot", "");
            if (TextUtils.isEmpty(s)) {
                item.setShowDot(true);
            }
            itemList.add(item);
        }
        if (itemList.size() < 2) {
            return;
        }

        // The tab view is made visible only when it has no children yet, that is the first time
        // tabs are built; later rebuilds keep whatever visibility scrolling has left it in.
        if (tabView.getLinearContainer().getChildCount() == 0) {
            tabView.setVisibility(View.VISIBLE);
        }
        tabView.setDefaultFocusItemPosition(0);
        tabView.setTabItemWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        tabView.setTabItemList(itemList);
        tabView.setOnTabViewItemListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the comment-writing fragment's periodic check when the screen leaves the
        // foreground; onDestroy stops it again.
        if (commentWringFragmentKt != null) {
            commentWringFragmentKt.stopCheckComment();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void initPlayer() {
        // super.initPlayer must create standardVideoController first. This method then adds the
        // preview tips, loading, completion and subtitle layers, followed by the control bar,
        // clock, corner menu and episode selection layer, and wires the buy-ticket and
        // ticket-check callbacks.
        super.initPlayer();
        Context context = standardVideoController.getContext();
        standardVideoController.addControlComponent(new PreviewTipsLayer(context));
        standardVideoController.setOnBuyTicketListener(this::onPreviewTipsOk);
        standardVideoController.setOnTicketCheckListener(this::showTicketCheckDialog);
        standardVideoController.addControlComponent(new LoadingView(context));
        standardVideoController.addControlComponent(new CompleteView(context));
        standardVideoController.setAdaptCutout(false);
        standardVideoController.setViewEntity(viewEntity);
        subtitleView = new SubtitleView(context);
        standardVideoController.addControlComponent(subtitleView);

        //控制条
        vodControlLayer = new VodControlLayer(context);
        standardVideoController.addControlComponent(vodControlLayer);
        //时间
        standardVideoController.addControlComponent(new ClockView(context));
        //右上角菜单
        standardVideoController.addControlComponent(new CircleButtonsView(context));
        //选集 view
        selectViewLayer = new SelectViewLayer(this);
        selectViewLayer.setFrescoUtils(frescoUtils);
        Log.e(TAG, "initPlayer: this=" + this.getClass().getName() + ", setting dataProvider");
        // This activity serves as the selection layer's data provider, so the layer reads episode,
        // related and variant data through methods of this class.
        selectViewLayer.setDataProvider(this);
        standardVideoController.addControlComponent(selectViewLayer);

        // The full-screen loading animation layer is added only when more than 400 MB of memory is
        // reported available; on devices with less it is left out.
        if (IOUtil.getAvailableMemorySizeMB(this) > 400) {
            //全屏加载动画
            FullScreenLoadingLayer fullScreenLoadingLayer = new FullScreenLoadingLayer(this);
            fullScreenLoadingLayer.setFrescoUtils(frescoUtils);
            standardVideoController.addControlComponent(fullScreenLoadingLayer);
        }

        //清晰度选择view
        selectListView = new SelectListView(context);
        selectListView.setNeedPlayPreviewListener(this);
        selectListView.setOnPlayReadyListener(this);
        selectListView.setVisibility(View.GONE);
        standardVideoController.addControlComponent(selectListView, true);
        //错误提示
        errorView = new ErrorView(context);
        errorView.setNeedPlayPreviewListener(this);
        errorView.setOnTsErrorListener(this);
        standardVideoController.addControlComponent(errorView);
    }

    @Override
    public void onGetVariantInfo(Variant variantInfo) {
        // Tabs are rebuilt whenever variant info arrives, because the music tab and the comments
        // count depend on the current variant.
        super.onGetVariantInfo(variantInfo);
        initTabItems(variantInfo);
    }

    private void hideLoading() {
        // Dismisses only a dialog that exists and is showing, so it can be called from any exit
        // path.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Checks login, token, network and activity state in turn, hiding the loading dialog on each
     * early exit except the last, where the activity is already going away. It then shows the
     * dialog and asks the server for fresh user info when the global needRefreshUserInfo flag is
     * set; otherwise it compares the stored timestamp with the current one.
     */
    private void _refreshUserInfo() {

        //用户未登录
        if (!ModelUtils.getInstance().isLogin()) {
            hideLoading();
            return;
        }
        //没有 token
        if (TextUtils.isEmpty(ModelUtils.getInstance().getToken())) {
            hideLoading();
            return;
        }
        //没有网络连接
        if (!isActiveNetworkConnected()) {
            hideLoading();
            return;
        }
        //页面被回收
        if (isFinishing() || isDestroyed()) return;
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        if (!loadingDialog.isShowing())
            loadingDialog.show();

        // The current time is formatted as yyyyMMddHHmmss, the same pattern passed to
        // timesBetween, so stored and current stamps compare in one format.
        Date time = Calendar.getInstance().getTime();
        @SuppressLint("SimpleDateFormat")
        String daystr = new SimpleDateFormat("yyyyMMddHHmmss").format(time);

        if (Constants.needRefreshUserInfo) {
            refreshUserInfoReq(daystr);
        } else {
            String lastDayStr = SPUtils.getString(this,
                    "app_config",
                    "refreshinfo_daystr",
                    "");
            try {
                // The request is skipped only when a previous stamp exists and timesBetween
                // returns zero or less for it against now; an empty stamp or any parse exception
                // leads to a fresh request.
                if (!TextUtils.isEmpty(lastDayStr)
                        && timesBetween(lastDayStr, daystr, "yyyyMMddHHmmss") <= 0) {
                    hideLoading();
                } else {
                    refreshUserInfoReq(daystr);
                }
            } catch (Exception e) {
                refreshUserInfoReq(daystr);
            }
        }
    }

    private void refreshUserInfoReq(String dayStr) {
        // On success the stamp is stored so the next check can compare against it, and
        // IS_REFRESHED is raised. On completion the dialog is hidden and the global
        // needRefreshUserInfo flag is cleared.
        refreshUserInfo(new HttpCallback<Object>() {
            @Override
            public void onSuccess(BasePojo<Object> pojo) {
                if (isFinishing() || isDestroyed()) return;
                SPUtils.saveString(DetailActivity.this,
                        "app_config",
                        "refreshinfo_daystr",
                        dayStr);

                Constants.IS_REFRESHED = true;
            }

            @Override
            public void onComplete() {
                if (isFinishing() || isDestroyed()) return;
                hideLoading();
                Constants.needRefreshUserInfo = false;
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new movie is opened inside the same activity. The image memory cache is cleared and
        // every content fragment is torn down before the id is checked, so the old movie's tabs do
        // not survive.
        super.onNewIntent(intent);

        //切换了影片，之前的缓存需要清除图片缓存
        FrescoUtilsKt.Companion.tryClearMemoryCache();

        reloadInfoFragment();
        int id = intent.getIntExtra("id", -1);
        // A missing extra defaults to -1, which fails here; the toast shows and the page stays,
        // without pushing a new id or loading.
        if (id <= 0) {
            CustomToast.makeText(this,
                    LangManager.getString(R.string.data_not_found),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        //  设置详情id
        this.id.add(id);

        //是否从相关影片启动
        this.isFromRelatedSeason = intent.getBooleanExtra("fromRelatedSeason", false);
        firstInit(intent, true);
    }

    @Override
    protected void firstInit(Intent intent, boolean isNewIntent) {
        // Focus bookkeeping is reset before the base class reloads the page.
        resetFocusedState();
        super.firstInit(intent, isNewIntent);
        // The screen mode is chosen only on the first launch: opening straight from history goes
        // full screen, any other launch starts in the small window; new intents keep the current
        // mode.
        if (isNewIntent) return;
        if (mVideoView == null) return;
        if (intent.getBooleanExtra("fromHistoryDirect", false)) {
            mVideoView.startFullScreen();
        } else {
            mVideoView.startTinyScreen();
        }
    }

    //清除内容中的 fragment，并切回影片简介
    private void reloadInfoFragment() {

        //删除评论
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Each tagged fragment is removed in its own transaction and its field nulled, so the next
        // tab click builds a fresh fragment bound to the new movie id.
        Fragment fragment = fragmentManager.findFragmentByTag(FRAME_TAG_COMMENT);
        if (fragment != null) {
            fragmentManager.beginTransaction()
                    .remove(fragment)
                    .commit();
        }
        commentsFragment = null;

        //删除音乐
        fragment = fragmentManager.findFragmentByTag(FRAME_TAG_MUSIC);
        if (fragment != null) {
            fragmentManager.beginTransaction()
                    .remove(fragment)
                    .commit();
        }
        musicFragment = null;

        //删除 kisim
        fragment = fragmentManager.findFragmentByTag(FRAME_TAG_KISIM);
        if (fragment != null) {
            fragmentManager.beginTransaction()
                    .remove(fragment)
                    .commit();
        }
        kisimFragment = null;

        //删除添加评论界面
        fragment = fragmentManager.findFragmentByTag(FRAME_TAG_COMMENT_WRITING);
        if (fragment != null) {
            fragmentManager.beginTransaction()
                    .remove(fragment)
                    .commit();
        }
        commentWringFragmentKt = null;

        //切换到影片简介
        getContentFragmentTransaction(null,
                FRAME_TAG_INFO, false)
                .commit();
    }

    private static class SafeHandler extends Handler {
        private final WeakReference<DetailActivity> activityRef;

        SafeHandler(DetailActivity activity) {
            // Bound to the main looper, so posted runnables touch views on the UI thread whatever
            // thread creates the handler.
            super(Looper.getMainLooper());
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Drops any message once the activity is collected, finishing or destroyed; no message
            // types are handled beyond this check.
            final DetailActivity activity = activityRef.get();
            if (activity == null
                    || activity.isFinishing()
                    || activity.isDestroyed()) return;
        }
    }

    @Override
    protected void loadContent(boolean dialog, boolean animate) {
        // The loading dialog appears only when a dialog or animation is asked for and the dialog
        // already exists; it is not created here.
        if (isFinishing() || isDestroyed()) return;
        if ((dialog || animate) && loadingDialog != null)
            loadingDialog.show();

        getRequest("/api/NewMovieController/getDetailV6?id=" + String.valueOf(id.getLast()),
                new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(BasePojo<Object> pojo) {
                        if (isFinishing() || isDestroyed()) return;
                        // Code 1 means success: the payload is re-parsed as JSON and handed to
                        // onGetDetail. A payload that does not parse closes the page.
                        if (pojo.code == 1) {
                            try {
                                detailData = new JSONObject(pojo.data.toString());
                            } catch (JSONException e) {
                                finish();
                                return;
                            }
                            onGetDetail(detailData, dialog);
                        } else {
                            // A failure code with a message shows it as a long toast and closes
                            // the page; a failure code without a message leaves the page as it is.
                            if (pojo.msg != null) {
                                CustomToast.makeText(DetailActivity.this,
                                        pojo.msg,
                                        Toast.LENGTH_LONG).show();
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isFinishing() || isDestroyed()) return;
                        // A network error closes the page only when dialog is false; with dialog
                        // true the current content stays on screen.
                        if (!dialog) {
                            finish();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (isFinishing() || isDestroyed()) return;
                        // The user-info refresh runs after the detail request completes, whatever
                        // its result, as long as the activity is still alive.
                        _refreshUserInfo();
                    }
                });
    }

    //页面销毁时释放资源
    @Override
    protected void onDestroy() {

        // The handler is cleared first so no posted runnable, such as the auto full-screen task or
        // the delayed sub-info pushes, runs against views being released below.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        autoFullScreenRun = null;

        if (scrollAnimator != null) {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }
        // Image memory and Glide requests for the three rating and ad images are released;
        // Glide.with throws on a destroyed activity, which the catch absorbs.
        FrescoUtilsKt.Companion.tryClearMemoryCache();
        try {
            if (subTypeIv != null)
                Glide.with(this).clear(subTypeIv);
            if (typeIv != null)
                Glide.with(this).clear(typeIv);
            if (adIv != null)
                Glide.with(this).clear(adIv);
        } catch (Exception ignored) {
        }
        hideLoading();
        contentScroll = null;
        if (commentWringFragmentKt != null) {
            commentWringFragmentKt.stopCheckComment();
        }

        commentWringFragmentKt = null;
        commentsFragment = null;
        musicFragment = null;
        kisimFragment = null;

        try {
            // Pending transactions run first, then each remaining fragment is removed with
            // commitNowAllowingStateLoss, which runs at once and does not throw when the state has
            // already been saved.
            FragmentManager fm = getSupportFragmentManager();
            // 立即提交待处理的事务，避免继续累积
            fm.executePendingTransactions();
            for (Fragment f : fm.getFragments()) {
                if (f != null) {
                    fm.beginTransaction().remove(f).commitNowAllowingStateLoss();
                }
            }
        } catch (Exception ignored) {
        }

        // Listeners registered in initView and initPlayer are detached so the views no longer call
        // back into this activity; super.onDestroy runs last, after all of this.
        if (tabView != null) {
            tabView.setOnTabViewItemListener(null);
        }
        tabView = null;

        if (selectListView != null) {
            selectListView.setNeedPlayPreviewListener(null);
            selectListView.setOnPlayReadyListener(null);
        }

        if (errorView != null) {
            errorView.setNeedPlayPreviewListener(null);
            errorView.setOnTsErrorListener(null);
        }

        if (playBtn != null) {
            playBtn.setOnFocusChangeListener(null);
        }
        playBtn = null;
        try {
            findViewById(R.id.btn_add).setOnFocusChangeListener(null);
            findViewById(R.id.btn_search).setOnFocusChangeListener(null);
        } catch (Exception ex) {
            // ignore
        }

        vodControlLayer = null;
        errorView = null;
        actorListener = null;
        setList = null;
        detailData = null;
        lastSelectedKisimView = null;
        super.onDestroy();
    }

    @Override
    public void onGetDetail(JSONObject detail, boolean isFirst) {

        // detailData is stored before the finishing check, so a later return from full screen can
        // still use it. The id of the loaded movie becomes initPlayMovieId, the value
        // onPlayerStateChanged compares with the id playing after full screen.
        super.onGetDetail(detail, isFirst);
        detailData = detail;
        if (isFinishing() || isDestroyed()) return;
        initPlayMovieId = detail.optInt("id");
        // initData must run before refreshData, because refreshData's setSubInfo reads movieTitle
        // and movieTags, which initData fills in.
        initData(detail, false, true);
        refreshData(detail);
        _refreshUserInfo();
    }

    /**
     * 重新初始化页面数据
     *
     * @param detail 详情数据
     */
    private void initData(JSONObject detail, boolean isFromHistory, boolean init) {
        // Fills the shared info fields through the base class, then the parts specific to this
        // screen. With init true it also loads the poster and labels image from v_pos and labels,
        // and records h_pos and v_pos.
        super.initData(detail);
        //继承公共信息部分
        super.initInfoData(detail);

        if (init) {
            String posKey = Constants.getUrl(this, detail.optString("v_pos"));
            hPos = detail.optString("h_pos", "");
            vPos = detail.optString("v_pos", "");
            String key = detail.optString("labels", "");
            setImage(posKey, key);
        }

        // A play_mode from the detail config, defaulting to "0", is written into the stored app
        // configuration, so it persists beyond this screen.
        JSONObject config = detail.optJSONObject("config");
        if (config != null) {
            String playMode = config.optString("play_mode", "0");
            AppConfig appConfig = AppConfigUtils.getInstance(this)
                    .getConfig();
            appConfig.setPlayMode(playMode);
            AppConfigUtils
                    .getInstance(this)
                    .saveConfig(appConfig);
        }

        //影片名称
        AppCompatTextView movieNameTv = findViewById(R.id.movieNameTv);
        movieNameTv.setTextDirection(LangManager.getInstance().getTextDirection());
        movieTitle = detail.optString("name", "");

        //广告信息
        try {
            // The video ad list is parsed with Gson; when it is absent or any parse error occurs,
            // adModels keeps its previous value.
            JSONArray adList = detail.optJSONArray("video_ad");
            if (adList != null) {
                adModels = GsonUtils.parseJsonArrayWithGson(adList.toString(),
                        AdModel.class);
            }
        } catch (Exception e) {
        }

        // For isUg the title is prefixed with U+202B, the Unicode right-to-left embedding control,
        // so mixed text lays out right to left.
        movieNameTv.setText((LangManager.getInstance().isUg() ? "\u202b" : "") + movieTitle);
        //影片类型
        movieType = detail.optInt("type");
        // pageType mirrors the movie type for the base class.
        pageType = movieType;

        // Floating ads are requested for every load that does not come from history.
        if (!isFromHistory) {
            requestFloatingAd();
        }
        Drawable drawable = ContextCompat
                .getDrawable(this,
                        R.drawable.ic_title_draw);

        // The title drawable sits at the right edge for isUg and at the left edge otherwise,
        // matching the reading direction.
        if (relatedTitle != null) {
            if (LangManager.getInstance().isUg()) {
                relatedTitle.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        drawable,
                        null);
            } else {
                relatedTitle.setCompoundDrawablesWithIntrinsicBounds(
                        drawable,
                        null,
                        null,
                        null);
            }
        }
        //影片分类
        TextView movieTagsTv = findViewById(R.id.movieTagsTv);
        movieTags = detail.optString("cat_infos", "");
        if (movieTagsTv != null) {
            movieTagsTv.setText(movieTags);
        }
        if (filmScore != null) {
            String score = detail.optString("score", "");
            filmScore.setText(score);
        }

        //影片简介
        movieDetail = detail.optString("detail", "");
        if (movieDetailsTv != null) {
            movieDetailsTv.setText(
                    (LangManager.getInstance().isUg() ? "\u3000\u3000\u202b" : "") +
                            movieDetail);
            //维语时增加顶部内边距
            if (LangManager.getInstance().isUg()) {
                movieDetailsTv.setPadding(movieDetailsTv.getPaddingLeft(),
                        AutoSizeUtils.dp2px(this, 10),
                        movieDetailsTv.getPaddingRight(),
                        movieDetailsTv.getPaddingBottom());
            }
        }
        //备案号
        filingNo = detail.optString("record_nu");
        //最大选集数
        JSONObject setConfig = detail.optJSONObject("set_conf");
        // A missing set_conf is replaced by an empty object, so maxKisim falls back to 1 and the
        // episode list is then dropped in initSetList.
        if (setConfig == null) {
            setConfig = new JSONObject();
        }
        maxKisim = setConfig.optInt("max_set", 1);
        //默认获取焦点
        if (playBtn != null && !hasUserOpt) {
            playBtn.requestFocus();
        }
    }

    //将详情数据填充到右侧竖排信息界面
    private void setSubInfo(JSONObject detail) {
        // Reads movieTitle and movieTags as set by initData, so it must run after it. Every view
        // is null-checked because this panel's views may be absent from the layout.
        if (subTv != null)
            subTv.setText(movieTitle);
        if (catTv != null)
            catTv.setText(movieTags);
        if (subScoreTv != null) {
            String score = detail.optString("score", "");
            subScoreTv.setText(score);
        }

        //加载分级图标
        JSONObject sub = detail.optJSONObject("movie_rating");
        // The rating icon URL is resolved through Constants.getUrl and decoded by Glide as a
        // PictureDrawable, with SvgSoftwareLayerSetter attached as the request listener.
        if (sub != null && subTypeIv != null) {
            String icUrl = sub.optString("icon", "");
            icUrl = Constants.getUrl(this, icUrl);
            Glide.with(subTypeIv)
                    .as(PictureDrawable.class)
                    .listener(new SvgSoftwareLayerSetter())
                    .load(icUrl)
                    .into(subTypeIv);
        }

        //加载片长信息
        JSONArray infoArr = detail.optJSONArray("url_info");
        // Only the first url_info entry supplies the duration; an empty array makes
        // getJSONObject(0) throw JSONException, which leaves the duration text unchanged.
        if (infoArr != null) {
            try {
                int duration = infoArr.getJSONObject(0)
                        .optInt("source_duration", 0);
                if (subDurationTv != null)
                    subDurationTv.setText(getDurationText(duration));
            } catch (JSONException e) {
            }
        }
    }

    //根据视频时常获取对应的时长文字
    private String getDurationText(int duration) {
        // Turns seconds into the largest fitting units; zero or negative gives an empty string.
        // Example: 3725 makes hourH 1 and minH 62; the remainder (3725 - 3600) / 60 = 2.08 is
        // floored to 2, giving one hour plus two minutes. At 3600 exactly the remainder is 0 and
        // only hours are shown.
        if (duration <= 0) return "";
        DecimalFormat df = new DecimalFormat("#");

        // Direction comes from isRtl rather than isUg; right-to-left unit suffixes start with a
        // space, while the Chinese units follow the number directly.
        boolean rtl = LangManager.getInstance().isRtl();
        double hourH = Math.floor((double) duration / 3600);
        double minH = Math.floor((double) duration / 60);
        double sec = duration;
        String durationText;
        // Below one hour only whole minutes are printed, so 150 shows 2 minutes and the 30
        // leftover seconds are dropped; seconds appear only under 60, for example 45.
        if (hourH >= 1) {
            double secMin =
                    (sec - (hourH * 3600)) / 60;
            secMin = Math.floor(secMin);
            durationText = df.format(hourH)
                    + (rtl ? " سائەت" : "小时");
            if ((int) secMin > 0) {
                durationText += " " + df.format(secMin) + (!rtl ? "分钟" : " مىنۇت");
            }
        } else if (minH > 0) {
            durationText = df.format(minH) + (!rtl ? "分钟" : " مىنۇت");
        } else {
            durationText = df.format(duration) + (rtl ? " سىكۇنت" : "秒");
        }
        return durationText;
    }

    private void showSubInfo() {
        // Only the video's alpha changes: the small-window preview becomes transparent while a
        // comments, music or episode frame covers the info area, and the player keeps its size and
        // state.
        if (mVideoView != null) {
            mVideoView.setAlpha(0f);
        }
    }

    private void hideSubInfo() {
        // Restores full alpha when the info frame returns; fading in after preparation is handled
        // separately in onPlayStateChanged.
        if (mVideoView != null) {
            mVideoView.setAlpha(1f);
        }
    }

    private void refreshData(JSONObject detail) {
        // isKutimen is true only when the movie is both subscribed and is_yugao. The flags are set
        // before the invalidate calls that redraw the collect and subscribe buttons.
        isAddedToCollect = detail.optBoolean("is_collect", false);
        isSubscribed = detail.optBoolean("is_subscribe", false);
        isKutimen = detail.optBoolean("is_subscribe", false)
                && detail.optBoolean("is_yugao");
        isYugao = detail.optBoolean("is_yugao");
        wantSeeCount = detail.optInt("want_see_count");
        invalidateAddView();
        invalidateSubscribeView();
        setOthers(detail);
        setSubInfo(detail);
        // An already-open comments fragment receives the new detail immediately; fragments opened
        // later get it through the delayed push in the tab handlers.
        if (commentsFragment != null) {
            commentsFragment.setSubInfo(detail);
        }
        // showInfoFrame brings the page back to the info frame for a newly loaded movie; the actor
        // and related requests then run asynchronously after the views are filled.
        saveServerTime(detail, "server_time");
        showInfoFrame();

        initExtraViews();
        getActorData();
        getRelatedData();
    }

    @Override
    protected void initSetList(JSONArray list, boolean isTogther, int playIndex, int source) {
        // When maxKisim is above 1, a non-null list is stored, passed to an existing episode
        // fragment and used to build the episode views; a null list changes nothing. With 1 or
        // fewer episodes the stored list is cleared.
        super.initSetList(list, isTogther, playIndex, source);
        if (maxKisim > 1) {
            if (list == null) return;
            if (kisimFragment != null) {
                kisimFragment.setSetList(list);
            }
            this.setList = list;
            if (list != null) {
                initKisimView(list);
            }
            return;
        }
        this.setList = null;
    }

    /**
     * 获取演员列表
     */
    private void getActorData() {
        // Asks for page 1 with a limit of 10000, so the whole cast arrives in one response.
        String url = "/api/NewMovieController/getActorList?id=" + String.valueOf(id.getLast()) +
                "&page=1&limit=10000";
        getRequest(url, new HttpCallback<Object>() {
            @Override
            public void onSuccess(BasePojo<Object> pojo) {
                // Nothing is done when the actor views are missing. A failure code, an unparsable
                // payload or an empty list each hide both the actor title and the list, so no
                // empty section remains.
                if (actorRecyclerView == null || actorTitle == null) return;
                if (pojo.code != 1) {
                    actorTitle.setVisibility(View.GONE);
                    actorRecyclerView.setVisibility(View.GONE);
                    return;
                }
                JSONObject data = null;
                try {
                    data = new JSONObject(pojo.data.toString());
                } catch (JSONException ignored) {
                }
                if (data == null) {
                    actorTitle.setVisibility(View.GONE);
                    actorRecyclerView.setVisibility(View.GONE);
                    return;
                }
                JSONArray list = data.optJSONArray("list");
                if (list != null && list.length() > 0) {
                    actorTitle.setVisibility(View.VISIBLE);
                    actorRecyclerView.setVisibility(View.VISIBLE);
                    // The listener is created once and kept in actorListener across reloads.
                    if (actorListener == null) {
                        actorListener = new ActorListener();
                    }
                    initActorsList(list);
                } else {
                    actorTitle.setVisibility(View.GONE);
                    actorRecyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 获取相关影片列表
     */
    private void getRelatedData() {
        // Only the first page of related movies is requested.
        String url = "/tvapi/home/getRelatedByMovie?id=" + String.valueOf(id.getLast()) +
                "&page=1";
        getRequest(url, new HttpCallback<Object>() {
            @Override
            public void onSuccess(BasePojo<Object> pojo) {

                // A failure code or an unparsable payload leaves the current related list
                // untouched.
                if (pojo.code != 1) {
                    return;
                }

                JSONObject data = null;
                try {
                    data = new JSONObject(pojo.data.toString());
                    MyLogger.printJson("getRelatedByMovie", data.toString());
                } catch (JSONException ignored) {
                }
                if (data == null) {
                    return;
                }
                JSONArray list = data.optJSONArray("list");
                // The list, possibly null when the key is missing, goes to initRelatedList, and
                // the player's selection layer then refreshes its related row so the full-screen
                // picker matches the page.
                initRelatedList(list);
                if (selectViewLayer != null) {
                    selectViewLayer.refreshRelated();
                }
            }
        });
    }

    /**
     * 设置影片相关信息
     *
     * @param detail 详情数据
     */
    private void setOthers(JSONObject detail) {

        //获取影片时长
        JSONArray infoArr = detail.optJSONArray("url_info");
        // The main panel's duration is taken from the first url_info entry only when the array is
        // non-empty.
        if (infoArr != null && infoArr.length() > 0) {
            try {
                int duration = infoArr.getJSONObject(0)
                        .optInt("source_duration", 0);
                durationTv.setText(getDurationText(duration));
            } catch (JSONException ignored) {
            }
        }
        //加载分级信息
        JSONObject sub = detail.optJSONObject("movie_rating");
        // With a rating present, the icon is loaded as an SVG drawable, the tips view is shown
        // with the focus background so it can be selected, and the link and title are kept for the
        // type_tips_view click. Without a rating these fields keep their earlier values.
        if (sub != null) {
            String icUrl = sub.optString("icon", "");
            icUrl = Constants.getUrl(this, icUrl);
            Glide.with(typeIv)
                    .as(PictureDrawable.class)
                    .listener(new SvgSoftwareLayerSetter())
                    .load(icUrl)
                    .into(typeIv);
            if (typeTipsView != null) {
                typeTipsView.setVisibility(View.VISIBLE);
                typeTipsView.setBackground(
                        ContextCompat.getDrawable(
                                this,
                                R.drawable.new_focus_bg));
            }
            ratingLinkUrl = sub.optString("link_url");
            ratingTitle = sub.optString("title");
        }
    }

    @Override
    protected void initView() {
        // super.initView runs first so the base-class views used below exist, such as playBtn and
        // infoLayout.
        super.initView();
        contentScroll = findViewById(R.id.root_scroll);
        infoView = findViewById(R.id.infoView);
        titleContainer.setLayoutDirection(LangManager.getInstance().getLayoutDirection());
        tagsContainer.setLayoutDirection(LangManager.getInstance().getLayoutDirection());
        // The play, add and search buttons report focus to onFocusChange, which resets the scroll
        // for the button row; onDestroy removes these listeners again.
        playBtn.setOnFocusChangeListener(this);
        findViewById(R.id.btn_add).setOnFocusChangeListener(this);
        findViewById(R.id.btn_search).setOnFocusChangeListener(this);

        if (subInfo != null) {
            subInfo.setLayoutDirection(LangManager.getInstance().getLayoutDirection());
            subInfo.setTextDirection(LangManager.getInstance().getTextDirection());
        }
    }

    @Override
    protected void doFinish() {
        // The base class's finish request goes through the finish override below so the result
        // intent is set.
        finish();
    }

    @Override
    public void finish() {
        // Returns the current movie id to the caller as last_play_id. When id is empty, as on the
        // early exits in onCreate before an id is added, getLast throws NoSuchElementException and
        // no result is set.
        Intent intent = new Intent();
        try {
            intent.putExtra("last_play_id", id.getLast());
            setResult(RESULT_OK, intent);
        } catch (NoSuchElementException ex) {
        }
        super.finish();
    }

    /**
     * 暂停视频
     */
    public void pauseVideo() {
        // Pauses only the small-window video while it is playing; full-screen playback is left
        // alone.
        if (mVideoView == null) return;
        if (mVideoView.isFullScreen()) return;
        if (!mVideoView.isPlaying()) return;
        mVideoView.pause();
    }

    /**
     * 继续播放视频
     */
    public void resumeVideo() {
        // Resumes only in the small window, only when paused, and not while the pay prompt is
        // shown, so locked content is not played behind it.
        if (mVideoView == null) return;
        if (mVideoView.isFullScreen()) return;
        if (mVideoView.isPlaying()) return;
        if (standardVideoController != null
                && standardVideoController.isShownRequirePay()) return;
        mVideoView.resume();
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        super.onPlayerStateChanged(playerState);
        if (isFinishing() || isDestroyed()) return;
        switch (playerState) {
            // On entering full screen the current id is recorded to detect a movie switch, the
            // play-icon animation stops, and the page's rating and ad images are released to save
            // memory.
            case VideoView.PLAYER_FULL_SCREEN:
                fromFullscreen = true;
                if (playBtn != null)
                    playBtn.stopIconAnimation();
                initPlayMovieId = id.getLast();

                FrescoUtils.Companion.tryClearMemoryCache();
                try {
                    if (subTypeIv != null)
                        Glide.with(this).clear(subTypeIv);
                    if (typeIv != null)
                        Glide.with(this).clear(typeIv);
                    if (adIv != null)
                        Glide.with(this).clear(adIv);
                } catch (Exception ignored) {
                }
                break;
            case VideoView.PLAYER_NORMAL:
                // On return to the small window, the controller's video id is compared with the
                // one recorded on entry. Example: entered with id 10, and the user picked id 12 in
                // full screen with detail data present, so the page reloads as movie 12 and the
                // first tab is selected.
                if (fromFullscreen
                        && standardVideoController != null) {
                    int playingId = standardVideoController.getVideoId();
                    JSONObject detail = standardVideoController.getDetailData();
                    //全屏时切换了影片，则按新影片刷新页面
                    if (playingId > 0
                            && playingId != initPlayMovieId
                            && detail != null) {
                        showTabView();
                        tabView.setSelectedState(0, true);
                        onGetDetail(detail, true);
                    } else {
                        // With the same movie, focus goes to the play button on the info frame or
                        // to the side play button on other frames, and setOthers reloads the
                        // rating icon released on entry to full screen.
                        if (lastFragmentTag.equals(FRAME_TAG_INFO)) {
                            if (playBtn != null) playBtn.requestFocus();
                        } else {
                            if (subClPlay != null) subClPlay.requestFocus();
                        }
                        if (detailData != null) setOthers(detailData);
                        fromFullscreen = false;
                    }
                }
                break;
        }
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Returns before super when the player view is gone, so the base class also skips state
        // changes after destroy.
        if (mVideoView == null) return;
        super.onPlayStateChanged(playState);
        switch (playState) {
            case VideoView.STATE_ERROR:
                // An error also resets isFirstVideoPrepared, so the next successful preparation
                // counts as first again and can trigger auto full screen; the case then falls
                // through to clear isVideoPrepared.
                isFirstVideoPrepared = false;
                // 继续执行
            case VideoView.STATE_IDLE:
            case VideoView.STATE_PLAYBACK_COMPLETED:
                isVideoPrepared = false;
                break;
            case VideoView.STATE_PREPARED:
                isVideoPrepared = true;
                // A video that becomes ready while the comments frame is open is paused and kept
                // transparent, and auto full screen is cancelled; showInfoFrame resumes it later.
                if (FRAME_TAG_COMMENT.equals(lastFragmentTag)) {
                    mVideoView.pause();
                    mVideoView.setAlpha(0f);
                    handler.removeCallbacks(autoFullScreenRun);
                    if (!isFirstVideoPrepared) {
                        isFirstVideoPrepared = true;
                    }
                    return;
                }
                // In the small window the video fades in over 250 ms; later preparations stop
                // here, so the auto full-screen timer is set only once per first preparation.
                if (!mVideoView.isFullScreen()) {
                    ViewAnimator.animate(mVideoView)
                            .alpha(0f, 1f)
                            .duration(250)
                            .start();
                }
                if (isFirstVideoPrepared) {
                    return;
                }
                isFirstVideoPrepared = true;
                //首次准备完成且用户未操作时，延时自动全屏
                if (mVideoView.isFullScreen() || hasUserOpt) {
                } else {
                    // The first preparation without any key press and outside full screen
                    // schedules auto full screen after 5000 ms and animates the play icon; any key
                    // in dispatchKeyEvent cancels both.
                    handler.removeCallbacks(autoFullScreenRun);
                    handler.postDelayed(autoFullScreenRun, 5000);
                    if (playBtn != null)
                        playBtn.startIconAnimation();
                }
                break;
        }
    }

    private Runnable autoFullScreenRun = () -> {
        // Everything is checked again when the runnable fires, because within the 5 seconds the
        // user may have pressed a key, the page may be closing, or the player may already be full
        // screen.
        if (isFinishing()
                || isDestroyed()
                || hasUserOpt
                || mVideoView == null
                || mVideoView.isFullScreen()
        ) return;
        mVideoView.startFullScreen();
    };
    /**
     * Id recorded on entering full screen, compared with the controller's id on return to detect a
     * movie switch.
     */
    private int initPlayMovieId = 0;
    /**
     * Set on entering full screen; cleared on return when the movie did not change.
     */
    private boolean fromFullscreen = false;
    /**
     * True between STATE_PREPARED and the next idle, completed or error state; showInfoFrame and
     * the side play button require it.
     */
    private boolean isVideoPrepared = false;

    public void selectSetItem(final ViewGroup view) {
        // Keeps a single selected episode view: the previous one loses both its selected state and
        // its R.id.state tag before the new one gains them.
        if (lastSelectedKisimView != null) {
            lastSelectedKisimView.setSelected(false);
            lastSelectedKisimView.setTag(R.id.state, null);
        }
        view.setSelected(true);
        view.setTag(R.id.state, SELECTED);
        lastSelectedKisimView = view;
    }

    public void onClickKisim(View view) {
        // Marks the clicked episode selected, clears its focus and sends focus to the play button;
        // unlike selectSetItem it does not set the R.id.state tag.
        if (lastSelectedKisimView != null) {
            lastSelectedKisimView.setSelected(false);
        }
        view.setSelected(true);
        view.clearFocus();
        lastSelectedKisimView = view;
        if (playBtn != null) {
            playBtn.requestFocus();
        }
    }

    @Override
    @OnClick({R.id.btn_play, R.id.sub_btn_play, R.id.sub_btn_comment, R.id.type_tips_view, R.id.btn_new_theme})
    @Optional
    public void onClick(View v) {
        // super.onClick runs first for every id; the switch adds this screen's own actions.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.type_tips_view:
                // The rating dialog opens only when setOthers has stored a non-empty link.
                if (ratingLinkUrl != null && !ratingLinkUrl.isEmpty()) {
                    new RatingInfoDialog(this, ratingLinkUrl, ratingTitle).show();
                }
                break;
            case R.id.btn_new_theme:
                // Stores the default play-page mode, unbinds the views, and after 600 ms reopens
                // the current movie through goDetail. It then calls super.finish, which skips this
                // class's finish override, so no last_play_id result is set.
                SPUtils.saveBoolean(this, "user_config", "play_page_mode",
                        getAppConfig().DEFAULT_PLAY_PAGE_MODE);
                onMyDestroy();
                handler.postDelayed(() -> {
                    if (isFinishing() || isDestroyed() || id == null || id.isEmpty()) return;
                    goDetail(id.getLast());
                    taskId = 0;
                    super.finish();
                }, 600);
                break;
            case R.id.sub_btn_comment:
                goCommentAdd();
                break;
            case R.id.sub_btn_play:
                // The side play button works only once the video is prepared; a paused video is
                // resumed before going full screen.
                if (!isVideoPrepared || mVideoView == null) return;
                if (!mVideoView.isPlaying()) {
                    mVideoView.resume();
                }
                mVideoView.startFullScreen();
                break;
            case R.id.btn_play:
                if (mVideoView == null) return;
                mVideoView.startFullScreen();
                break;
        }
    }

    //前往评论添加
    public void goCommentAdd() {
        // Without a logged-in user, login runs first and this method is passed as the callback to
        // retry afterwards.
        if (ModelUtils.getInstance().getUser() == null) {
            goLogin(this::goCommentAdd);
            return;
        }

        showTabView();
        if (tabView != null) {
            // Tab focus is blocked for one second while the writing panel appears, so a focus move
            // does not land on a tab mid-transition; the posted runnable unblocks it.
            tabView.setStopGetFocus(true); //暂时阻止 tab 获取焦点
        }
        showSubInfo();
        // The info views fade out over 200 ms and only then are made GONE, so the fade is visible.
        ViewAnimator.animate(infoView, infoLayout)
                .duration(200)
                .alpha(1f, 0f)
                .onStop(() -> updateInfoState(false))
                .start();
        if (commentWringFragmentKt == null) {
            commentWringFragmentKt =
                    CommentWringFragmentKt.Companion.newInstance(
                            id.getLast());
        }
        try {
            getContentFragmentTransaction(commentWringFragmentKt, FRAME_TAG_COMMENT_WRITING, true)
                    .commit();
            handler.postDelayed(() -> {
                if (isFinishing() || isDestroyed() || tabView == null) return;
                tabView.setStopGetFocus(false);
            }, 1000);
        } catch (Exception ignored) {

        }
    }

    /**
     * @param voiceTag 语音指令类型
     * @param object   指令参数
     */
    @Override
    public void onVoiceCommand(int voiceTag, Object object) {
        // While the comment-writing panel is visible it receives every voice command, and the
        // activity's own handling is skipped.
        if (commentWringFragmentKt != null
                && !commentWringFragmentKt.isHidden()) {
            commentWringFragmentKt.onVoiceCommand(voiceTag, object);
            return;
        }
        super.onVoiceCommand(voiceTag, object);
        // Outside the panel, the base handling runs first; PLAY is then turned into a play-button
        // click and ADD_COLLECTION toggles the collection state.
        switch (voiceTag) {
            case VoiceCommand.PLAY:
                if (playBtn != null)
                    playBtn.performClick();
                break;
            case VoiceCommand.ADD_COLLECTION:
                addOrRemoveList();
                break;
        }
    }

    @Override
    protected void onVoiceStart() {
        if (commentWringFragmentKt != null
                && !commentWringFragmentKt.isHidden()) {
            // While voice input targets the writing panel, tab focus is blocked; onVoiceStop
            // unblocks it after 2 seconds.
            tabView.setStopGetFocus(true);
            commentWringFragmentKt.onVoiceStart();
            return;
        }
        super.onVoiceStart();
    }

    @Override
    protected void onVoiceStop() {
        if (commentWringFragmentKt != null
                && !commentWringFragmentKt.isHidden()) {
            commentWringFragmentKt.onVoiceStop();
            handler.postDelayed(() -> {
                if (isFinishing() || isDestroyed() || tabView == null) return;
                tabView.setStopGetFocus(false);
            }, 2000);
            return;
        }
        super.onVoiceStop();
    }

    private boolean isChildOf(View child, View parent) {
        // Walks up the parent chain from the child; the child itself does not count, which is why
        // isFocusInView checks equality separately.
        if (child == null || parent == null) return false;
        ViewParent p = child.getParent();
        while (p != null) {
            if (p == parent) return true;
            p = p.getParent();
        }
        return false;
    }

    // 判断焦点是否位于某个容器内
    private boolean isFocusInView(View focused, View container) {
        if (container == null || focused == null) return false;
        return (focused == container) || isChildOf(focused, container);
    }

    // 区域顺序（从上到下）：季 -> 变体 -> 选集 -> 选集分组 -> 演员 -> 相关影片
    private View[] getOrderedFocusViews() {
        // Order of the vertical focus areas; any entry can be null when its view is absent, and
        // the search helpers skip null or non-visible entries.
        return new View[]{
                listSeason,
                listVariant,
                listKisim,
                listKisimGroup,
                actorRecyclerView,
                relatedListView
        };
    }


    // 向下找到下一个可见的区域容器（按上面定义的顺序）
    private View findNextVisibleDown(View current) {
        // Finds the container holding focus, then returns the next visible one below it. Example:
        // focus in listKisim at index 2, listKisimGroup gone and actorRecyclerView visible returns
        // the actor list. It returns null when focus is in no container or nothing below is
        // visible, and the caller then falls back to FocusFinder.
        if (current == null) return null;
        View[] ordered = getOrderedFocusViews();
        int idx = -1;
        for (int i = 0; i < ordered.length; i++) {
            if (isFocusInView(current, ordered[i])) {
                idx = i;
                break;
            }
        }
        if (idx < 0) return null;
        for (int i = idx + 1; i < ordered.length; i++) {
            View v = ordered[i];
            if (v != null && v.getVisibility() == View.VISIBLE) {
                return ordered[i];
            }
        }
        return null;
    }

    // 向上找到上一个可见的区域容器；兜底返回主播放按钮
    private View findNextVisibleUp(View current) {
        // Same search upward, but when focus is inside a container and nothing visible is above
        // it, the play button is returned. Example: focus in listSeason at index 0 moves straight
        // to playBtn; focus outside every container gives null.
        if (current == null) return null;
        View[] ordered = getOrderedFocusViews();
        int idx = -1;
        for (int i = 0; i < ordered.length; i++) {
            if (isFocusInView(current, ordered[i])) {
                idx = i;
                break;
            }
        }
        if (idx < 0) return null;
        for (int i = idx - 1; i >= 0; i--) {
            View v = ordered[i];
            if (v != null && v.getVisibility() == View.VISIBLE) {
                return ordered[i];
            }
        }
        return playBtn;
    }

    /**
     * @param event 按键事件
     * @return true 当前的事件被消费
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key event, down or up, counts as user activity: hasUserOpt turns on, and the
        // pending auto full screen and the play-icon animation stop.
        int keyCode = event.getKeyCode();
        onMyUserInteraction();
        hasUserOpt = true;
        handler.removeCallbacks(autoFullScreenRun);
        if (playBtn != null) {
            playBtn.stopIconAnimation();
        }
        // In full screen, keys go to overlays in priority order: the options view, the ad player,
        // then actor recognition; SPACE toggles play; each key then has its own chain below.
        if (mVideoView != null
                && mVideoView.isFullScreen()) {
            if (standardVideoController != null) {
                // Any key in full screen resets the controller's auto-jump count to 0.
                standardVideoController.setAutoJumpSetCount(0);
            }

            if (standardVideoController != null
                    && standardVideoController.isSelectOptionsViewShown()) {
                return standardVideoController.getBaseSelectOptionsView()
                        .dispatchKeyEvent(event);
            }

            if (standardVideoController != null
                    && standardVideoController.isShownAdView()) {
                return adVideoView.dispatchKeyEvent(event);
            }

            if (actorRecognitionLayer != null && actorRecognitionLayer.isShown())
                return actorRecognitionLayer.dispatchKeyEvent(event);

            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && keyCode == KeyEvent.KEYCODE_SPACE
                    && mVideoView != null) {
                mVideoView.togglePlay();
                return true;
            }
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP: {
                    // Up: the pay prompt swallows the key; otherwise the corner menu, then the
                    // selection layer, then the error state take it. Failing those, a key-down on
                    // Android P or later opens the actor recognition layer.
                    if (standardVideoController.isShownRequirePay()) {
                        return true;
                    } else if (standardVideoController.isCircleButtonsViewShown()) {
                        return standardVideoController
                                .getCircleButtonsView()
                                .dispatchKeyEvent(event);
                    } else if (selectViewLayer != null
                            && selectViewLayer.isShown()) {
                        return selectViewLayer.dispatchKeyEvent(event);
                    } else if (standardVideoController.isOnError()) {
                        return super.dispatchKeyEvent(event);
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN
                            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        // The recognition layer is created on first use, and again whenever it has
                        // been detached from its parent, before being added to the controller and
                        // shown.
                        if (actorRecognitionLayer == null ||
                                actorRecognitionLayer.getParent() == null) {
                            actorRecognitionLayer = new ActorRecognitionLayer(this);
                            actorRecognitionLayer.setFrescoUtils(frescoUtils);
                            actorRecognitionLayer.setActorDetailNavigationListener(
                                    actorId -> {
                                        try {
                                            goActorDetail(actorId, true);
                                        } catch (Exception e) {

                                        }
                                    });
                            standardVideoController.addControlComponent(
                                    actorRecognitionLayer);
                        }
                        actorRecognitionLayer.show();
                        return true;
                    }
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_DOWN: {

                    // Down: when the selection layer exists it takes the key before the error
                    // check, so errorView receives down only when no selection layer was created.
                    if (standardVideoController.isShownRequirePay()) {
                        return true;
                    } else if (standardVideoController.isSelectFloatViewShown()
                            && subtitleView != null) {
                        return subtitleView.dispatchKeyEvent(event);
                    } else if (standardVideoController.isCircleButtonsViewShown()) {
                        return standardVideoController
                                .getCircleButtonsView()
                                .dispatchKeyEvent(event);
                    } else if (selectViewLayer != null) {
                        return selectViewLayer.dispatchKeyEvent(event);
                    } else if (standardVideoController.isOnError()) {
                        return errorView.dispatchKeyEvent(event);
                    }

                    break;
                }
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER: {
                    // On key up with the pay prompt shown, confirm starts VIP payment when the
                    // movie itself does not require purchase; otherwise it pays with the option of
                    // the focused button.
                    if (event.getAction() == KeyEvent.ACTION_UP
                            && standardVideoController.isShownRequirePay()) {
                        //弹出购票选项框后的快捷键处理
                        if (!standardVideoController.isRequireMoviePay()) {
                            goPay(R.id.btn_vip_pay);
                        } else {
                            if (getCurrentFocus() != null)
                                goPay(getCurrentFocus().getId());
                        }
                        return true;
                    } else if (event.getAction() == KeyEvent.ACTION_UP
                            && standardVideoController.getPreviewTicketTipsLayer() != null
                            && standardVideoController.getPreviewTicketTipsLayer().isBannerShown()) {
                        onPreviewTipsOk(true);
                        return true;
                    } else if (standardVideoController.isSelectFloatViewShown()
                            && subtitleView != null) {
                        return subtitleView.dispatchKeyEvent(event);
                    } else if (standardVideoController.isShownSelectView()) {
                        return super.dispatchKeyEvent(event);
                    } else if (standardVideoController.isShownSelectViewLayer()) {
                        return super.dispatchKeyEvent(event);
                    } else if (standardVideoController.isSelectOptionsViewShown()) {
                        return super.dispatchKeyEvent(event);
                    } else if (standardVideoController.isOnError()) {
                        return errorView.dispatchKeyEvent(event);
                    } else if (standardVideoController.isCircleButtonsViewShown()) {
                        return standardVideoController.getCircleButtonsView()
                                .dispatchKeyEvent(event);
                    } else if (vodControlLayer != null) {
                        return vodControlLayer.dispatchKeyEvent(event);
                    }
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_LEFT: {

                    // With the pay prompt up, horizontal focus is limited to two targets: left may
                    // only reach btn_movie_pay and right only btn_movie_pay_all; any other result
                    // swallows the key. With nothing focused inside the prompt, the key goes to
                    // the default dispatch.
                    if (standardVideoController.isShownRequirePay()) {
                        View curFocus = standardVideoController
                                .getRequireVipView()
                                .findFocus();
                        View nextFocus;
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_LEFT: {
                                if (curFocus == null) return super.dispatchKeyEvent(event);
                                nextFocus = FocusFinder.getInstance()
                                        .findNextFocus(
                                                standardVideoController.getRequireVipView()
                                                , curFocus
                                                , View.FOCUS_LEFT);
                                if (nextFocus == null
                                        || nextFocus.getId() != R.id.btn_movie_pay) {
                                    return true;
                                } else {
                                    if (nextFocus != null) {
                                        nextFocus.requestFocus();
                                        return true;
                                    }
                                    break;
                                }
                            }
                            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                                if (curFocus == null) return super.dispatchKeyEvent(event);
                                nextFocus = FocusFinder.getInstance()
                                        .findNextFocus(
                                                standardVideoController.getRequireVipView()
                                                , curFocus
                                                , View.FOCUS_RIGHT);
                                if (nextFocus == null
                                        || nextFocus.getId() != R.id.btn_movie_pay_all) {
                                    return true;
                                } else {
                                    if (nextFocus != null) {
                                        nextFocus.requestFocus();
                                        return true;
                                    }
                                    break;
                                }
                            }
                        }
                    } else if (standardVideoController.isSelectFloatViewShown()
                            && subtitleView != null) {
                        return subtitleView.dispatchKeyEvent(event);
                    } else if (standardVideoController.isShownSelectViewLayer()) {
                        return super.dispatchKeyEvent(event);
                    } else if (standardVideoController.isCircleButtonsViewShown()) {
                        return standardVideoController.getCircleButtonsView()
                                .dispatchKeyEvent(event);
                    } else if (vodControlLayer != null) {
                        return vodControlLayer.dispatchKeyEvent(event);
                    }
                    break;
                }
                case KeyEvent.KEYCODE_BACK:
                    // Back first closes an open options view, selection layer or control bar; with
                    // the pay prompt shown, or none of these open, it goes to the default
                    // handling.
                    if (!standardVideoController.isShownRequirePay()) {
                        if (standardVideoController != null
                                && standardVideoController.isSelectOptionsViewShown()) {
                            return standardVideoController.getBaseSelectOptionsView()
                                    .dispatchKeyEvent(event);
                        }
                        if (selectViewLayer != null && selectViewLayer.isShown()) {
                            return selectViewLayer.dispatchKeyEvent(event);
                        }
                        if (vodControlLayer != null && vodControlLayer.isShown()) {
                            return vodControlLayer.dispatchKeyEvent(event);
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_MENU:
                    // Menu goes to the selection layer whenever it exists.
                    if (selectViewLayer != null) {
                        return selectViewLayer.dispatchKeyEvent(event);
                    }
                    break;
            }

            return super.dispatchKeyEvent(event);
        } else {

            // Outside full screen, the comment-writing fragment gets first refusal while it is the
            // current frame.
            if (lastFragmentTag != null
                    && lastFragmentTag
                    .equalsIgnoreCase(FRAME_TAG_COMMENT_WRITING)) {

                if (commentWringFragmentKt != null
                        && commentWringFragmentKt.dispatchKeyEvent(event)) {
                    return true;
                }
            }

            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                View currentFocus = getCurrentFocus();

                // Custom focus handling needs a focused view whose parent is a ViewGroup; anything
                // else goes to the default dispatch.
                if (currentFocus == null
                        || !(currentFocus.getParent() instanceof ViewGroup)) {
                    return super.dispatchKeyEvent(event);
                }
                //  小竖排播放和评论控制 上下按键
                if (currentFocus.getId() == R.id.sub_btn_play
                        && event.getKeyCode()
                        == KeyEvent.KEYCODE_DPAD_UP) {
                    // The side play and comment buttons form a vertical pair: up from the top
                    // button or down from the bottom one shakes the view and consumes the key.
                    playShakeAnim(currentFocus, keyCode);
                    return true;
                } else if (currentFocus.getId() == R.id.sub_btn_comment
                        && event.getKeyCode()
                        == KeyEvent.KEYCODE_DPAD_DOWN) {
                    playShakeAnim(currentFocus, keyCode);
                    return true;
                }

                ViewGroup parentLayout = (ViewGroup) currentFocus.getParent();
                View nextFocus;
                switch (event.getKeyCode()) {

                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // Left and right are handled by a focused HorizontalFocusInterceptor
                        // itself, by the default dispatch inside TvRecyclerViewNew rows, and by
                        // the side buttons themselves; otherwise FocusFinder looks only within the
                        // parent, and no target there means a shake. When a target exists, the key
                        // goes on to the default dispatch.
                        if (currentFocus instanceof HorizontalFocusInterceptor) {
                            ((HorizontalFocusInterceptor) currentFocus).handleHorizontalFocus(keyCode);
                            return true;
                        } else if (currentFocus.getParent() instanceof TvRecyclerViewNew) {
                            return super.dispatchKeyEvent(event);
                        }
                        if (currentFocus.getId() == R.id.sub_btn_comment
                                || currentFocus.getId() == R.id.sub_btn_play) {
                            return currentFocus.dispatchKeyEvent(event);
                        }
                        nextFocus = FocusFinder.getInstance().findNextFocus(parentLayout, currentFocus,
                                KeyEvent.KEYCODE_DPAD_LEFT ==
                                        keyCode ?
                                        View.FOCUS_LEFT
                                        : View.FOCUS_RIGHT);
                        if (nextFocus == null) {
                            playShakeAnim(currentFocus, keyCode);
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP: {
                        if (currentFocus == null) {
                            break;
                        }
                        // Up first tries the container order; only when that gives null does
                        // FocusFinder search the whole root.
                        View nextByContainer = findNextVisibleUp(currentFocus);
                        if (nextByContainer != null) {
                            // 从选集分组行上移到选集行时，让选集焦点落在当前分组的范围内
                            if (currentFocus == listKisimGroup && nextByContainer == listKisim) {
                                TvSeasonCanvasRowView groupView = listKisimGroup;
                                TvSeasonCanvasRowView itemView = listKisim;

                                // Moving up from the group row puts episode focus inside the
                                // chosen group. The start is the group's raw Integer minus 1, or
                                // the group index times the group size when there is no raw value.
                                // Example: size 10 and raw value 21 give start 20, so episode
                                // focus at 5 is forced to 20, while focus at 24 stays.
                                int groupCenter = groupView.getFocusedIndex();
                                SeasonCanvasItem selectedGroup = groupView.getItem(groupCenter);
                                Integer pivotIndex = (selectedGroup != null && selectedGroup.getRawData() instanceof Integer) ? (Integer) selectedGroup.getRawData() : null;
                                // 10 is used only when the controller is missing; otherwise the
                                // controller's per-group episode count applies.
                                int groupSize = 10;
                                if (standardVideoController != null) {
                                    groupSize = standardVideoController.getPerGroupKisimCount();
                                }
                                int start = pivotIndex != null ? Math.max(0, pivotIndex - 1) : groupCenter * groupSize;
                                int itemCenter = itemView.getFocusedIndex();
                                if (itemCenter < start || itemCenter > (start + groupSize - 1)) {
                                    itemView.forceFocusToIndex(start, false);
                                }

                                itemView.requestFocus();
                            } else {
                                nextByContainer.requestFocus();
                            }
                            return true;
                        }
                        // A null result, or one equal to the current view, falls through to the
                        // default dispatch.
                        nextFocus = FocusFinder.getInstance().findNextFocus((ViewGroup) getRootView(), currentFocus, View.FOCUS_UP);
                        if (nextFocus == null || nextFocus == currentFocus) {
                            break;
                        }

                        //内容未滚动且上方是 tab 时，聚焦到相邻的 tab 项
                        if (contentScroll != null && nextFocus.getId() == R.id.tab_item_view_id && contentScroll.getTranslationY() == 0) {
                            // When the content is not scrolled and the target is a tab, focus goes
                            // to a neighbour of the last selected tab: from the last index it
                            // moves one left, from index 0 one right, otherwise it stays on the
                            // same index. Example: three tabs with index 0 last selected focuses
                            // index 1. The tab is tagged leave_focus first.
                            if (tabView.getLinearContainer().getChildCount() > 1) {
                                int lastIndex = tabView.getLinearContainer().indexOfChild(tabView.getLastSelectedViewItem());
                                if (lastIndex == tabView.getLinearContainer().getChildCount() - 1) {
                                    lastIndex--;
                                } else if (lastIndex == 0) {
                                    lastIndex++;
                                }
                                View item = tabView.getLinearContainer().getChildAt(lastIndex);
                                if (item != null) {
                                    item.setTag(R.id.leave_focus, true);
                                    item.requestFocus();
                                    return true;
                                }
                            }
                            tabView.getLastSelectedViewItem().setTag(R.id.leave_focus, true);
                            tabView.getLastSelectedViewItem().requestFocus();
                            return true;
                        }
                        nextFocus.requestFocus();
                        return true;
                    }
                    case KeyEvent.KEYCODE_DPAD_DOWN: {
                        // In the episode frame, down keys belong entirely to the episode fragment.
                        if (lastFragmentTag != null
                                && lastFragmentTag.equalsIgnoreCase(
                                FRAME_TAG_KISIM)
                                && kisimFragment != null) {
                            return kisimFragment.dispatchKeyEvent(event);
                        }

                        if (currentFocus == null) {
                            break;
                        }
                        // Down tries the container order first, then FocusFinder across the root;
                        // no target falls through to the default dispatch.
                        View nextByContainerDown = findNextVisibleDown(currentFocus);
                        if (nextByContainerDown != null) {
                            nextByContainerDown.requestFocus();
                            return true;
                        }
                        nextFocus = FocusFinder.getInstance().findNextFocus((ViewGroup) getRootView(), currentFocus, View.FOCUS_DOWN);

                        if (nextFocus == null || nextFocus == currentFocus) {
                            break;
                        }
                        nextFocus.requestFocus();
                        return true;
                    }
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // On key up in the info frame, after 100 ms (once the scroll animation has
                        // started), the tabs are shown if the content is within 20 px of the top
                        // and hidden after a down key once it has scrolled at all.
                        if (lastFragmentTag.equals(FRAME_TAG_INFO)) {
                            tabView.postDelayed(() -> {
                                if (contentScroll != null
                                        && contentScroll.getTranslationY() < 20) {
                                    showTabView();
                                }
                            }, 100);

                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:

                        if (lastFragmentTag.equals(FRAME_TAG_INFO)) {
                            tabView.postDelayed(() -> {
                                if (contentScroll != null
                                        && contentScroll.getTranslationY() > 0) {
                                    hideTabVIew();
                                }
                            }, 100);

                        }
                        break;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only focus gains act. A view in the btn_parent row or the details text resets the scroll
        // to the top; anything else is centred vertically. The parent is cast to ViewGroup, so
        // views passed in must sit inside a ViewGroup.
        if (!hasFocus) return;
        ViewParent parent = v.getParent();
        if (parent != null && ((ViewGroup) parent).getId() == R.id.btn_parent) {
            resetScrollY();
            return;
        } else if (v.getId() == R.id.movieDetailsTv) {
            resetScrollY();
            return;
        }
        scrollToCenterY(v);
    }

    @Override
    public void goDetail(int id) {
        // After the base class opens the movie, the scroll returns to the top and focus goes back
        // to the play button.
        super.goDetail(id);
        resetScrollY();
        if (playBtn != null) playBtn.requestFocus();
    }

    public void resetScrollY() {
        // Animates the content's translationY back to 0 over 250 ms, cancelling any running scroll
        // first and showing the tabs on each frame; an unscrolled view starts no animation.
        if (contentScroll == null) return;
        if (scrollAnimator != null) scrollAnimator.cancel();
        final float y = contentScroll.getTranslationY();
        if (y == 0f) return;
        scrollAnimator = ValueAnimator.ofFloat(y, 0f);
        scrollAnimator.setDuration(250);
        scrollAnimator.setInterpolator(new DecelerateInterpolator());
        scrollAnimator.addUpdateListener(animation -> {
            float v = (float) animation.getAnimatedValue();
            contentScroll.setTranslationY(v);
            showTabView();
        });
        scrollAnimator.start();
    }

    @Override
    public void scrollToCenterY(View v) {
        if (contentScroll == null) return;
        if (contentScroll.getChildCount() == 0) return;
        // The work is posted so the focused view has a window position from a finished layout; the
        // new offset moves its centre to the screen centre, clamped between 0 and minus the
        // content overflow plus 40 dp.
        v.post(() -> {
            // 焦点 View 当前在窗口中的位置
            int[] loc = new int[2];
            v.getLocationInWindow(loc);
            int y = loc[1];
            // Example with a screen height of 1080, view height 100 and top at 800: the wanted top
            // is 540 - 50 = 490, so the view is 310 px too low and a translation of 0 becomes
            // -310. The halves use integer division. With infoView bottom at 1500 and 40 dp equal
            // to 60 px, the limit is 480, so -310 stands.
            int screenHeight = getWindow().getDecorView().getHeight();

            // 当前 contentScroll 的 translationY
            float curTransY = contentScroll.getTranslationY();

            // 焦点 View 中心到屏幕中心的距离差
            float centerView = y - (screenHeight / 2 - v.getMeasuredHeight() / 2);

            // 计算新的 translationY（滚动 centerView）
            float newTransY = curTransY - centerView;

            // 限制滚动范围，既不能上移出头，也不能下移内容太多
            if (infoView != null) {
                // 内容底部总高度（包括所有子 View）
                int contentBottom = infoView.getBottom();

                // 最大允许滚动距离 = 内容底部 - 屏幕高度
                int maxScroll = Math.max(0, contentBottom - screenHeight + AutoSizeUtils.dp2px(this, 40));

                // 限制 translationY 不小于 -maxScroll，也不大于 0
                newTransY = Math.max(-maxScroll, Math.min(0, newTransY));
            }

            // 如果变化很小，忽略
            if (Math.abs(centerView) < 2) return;

            // 取消上一次动画
            if (scrollAnimator != null) {
                // A running scroll is cancelled so two animators never write translationY at the
                // same time; the under-2-px check above uses the unclamped distance.
                scrollAnimator.cancel();
            }

            // Starts from the current translation, so an interrupted scroll continues smoothly
            // rather than jumping.
            scrollAnimator = ValueAnimator.ofFloat(curTransY, newTransY);
            scrollAnimator.setDuration(250);
            scrollAnimator.setInterpolator(new DecelerateInterpolator());
            scrollAnimator.addUpdateListener(animation -> {
                float transY = (float) animation.getAnimatedValue();
                contentScroll.setTranslationY(transY);

                // 根据滚动距离显示或隐藏 tab
                float verticalTrans = -transY;
                // Only in the info frame: tabs hide past 50 px of scroll and show under 20 px;
                // between those values the visibility stays as it was, which stops flicker near
                // one threshold.
                if (lastFragmentTag != null && lastFragmentTag.equals(FRAME_TAG_INFO)) {
                    if (verticalTrans > 50) {
                        hideTabVIew();
                    } else if (verticalTrans < 20) {
                        showTabView();
                    }
                }
            });
            scrollAnimator.start();
        });
    }


    private ValueAnimator scrollAnimator;

    @Override
    public void onFragmentInteraction(Uri uri, Bundle bundle) {
        // Fragments signal through Uri strings: two literals hide or show the title tabs, and the
        // INTERACTION constants carry comment events in the bundle.
        switch (uri.toString()) {
            case "uriHideTitle":
                hideTabVIew();
                break;
            case "uriShowTitle":
                showTabView();
                break;
            case INTERACTION_COMMENT_COUNT:
                //评论条数
                if (bundle == null) return;
                // A missing count keeps the old value. The label is rewritten on the second tab
                // child, the position of the comments tab whenever it exists, because initTabItems
                // adds it right after info.
                commentsCount = bundle.getInt("count", commentsCount);
                if (tabView != null && tabView.getLinearContainer().getChildCount() > 1) {
                    View child = tabView.getLinearContainer().getChildAt(1);
                    if (child instanceof TextView) {
                        ((TextView) child).setText(LangManager.getString(R.string.inkas)
                                + " (" + commentsCount
                                + ")");
                    }
                }
                break;
            case INTERACTION_COMMENT_SENT:
                // A sent comment is shown at once without reloading: it is built from the current
                // user, the time in epoch seconds, the server comment id and type "1". Empty
                // content, no user or disabled comments skip it, and the count is not increased.
                String content = bundle.getString("content");
                if (TextUtils.isEmpty(content)) break;
                UserModel model = ModelUtils.getInstance().getUser();
                if (model == null) break;
                if (!commentEnable) break;
                Comment newComment = new Comment();
                newComment.setStatus(bundle.getInt("status", 0));
                newComment.setAvatar(model.avatar);
                newComment.setName(model.name);
                newComment.setContent(content);
                newComment.setTime(String.valueOf(System.currentTimeMillis() / 1000));
                newComment.setUid(model.id);
                newComment.setId(bundle.getInt("comment_id", 0));
                newComment.setType("1");
                newComment.setVip(model.isVip());
                // When sent from the writing panel, the page switches to the comments tab, shows
                // the fragment with the new comment first and blocks tab focus for a second;
                // otherwise an existing comments fragment inserts it silently.
                if (lastFragmentTag.equals(FRAME_TAG_COMMENT_WRITING)) {
                    if (tabView != null)
                        tabView.setStopGetFocus(true);
                    if (tabView != null)
                        tabView.setSelectedState(TAB_VAL_COMMENTS);
                    showCommentFrame(newComment);
                    handler.postDelayed(() -> {
                        if (isFinishing() || isDestroyed() || tabView == null) return;
                        tabView.setStopGetFocus(false);
                    }, 1000);
                } else if (commentsFragment != null) {
                    commentsFragment.insertCommentSilently(newComment);
                }
                // Either way the count rises by one and the comments tab label is refreshed to
                // match.
                commentsCount = commentsCount + 1;
                if (tabView != null && tabView.getLinearContainer().getChildCount() > 1) {
                    View child = tabView.getLinearContainer().getChildAt(1);
                    if (child instanceof TextView) {
                        ((TextView) child).setText(LangManager.getString(R.string.inkas)
                                + " (" + commentsCount
                                + ")");
                    }
                }
                break;
            case INTERACTION_SHOW_COMMENT_WRITING:
                // While the writing panel is open, the side comment and play buttons are removed
                // from layout and focus; closing the panel restores them.
                if (subClCommentAdd != null)
                    subClCommentAdd.setVisibility(View.GONE);
                if (subClPlay != null)
                    subClPlay.setVisibility(View.GONE);
                break;
            case INTERACTION_HIDE_COMMENT_WRITING:
                if (subClCommentAdd != null)
                    subClCommentAdd.setVisibility(View.VISIBLE);
                if (subClPlay != null)
                    subClPlay.setVisibility(View.VISIBLE);
                break;
        }

    }

    public void showTabView() {
        if (tabView == null) return;
        tabView.setVisibility(View.VISIBLE);
    }

    public void hideTabVIew() {
        // INVISIBLE keeps the tab row's layout space, so content below does not jump when tabs
        // hide during scrolling.
        tabView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRefreshUserInfo() {
        super.onRefreshUserInfo();
    }

    @Override
    public void onTabViewItemFocusChange(View view, boolean hasFocus, TabView tvw) {

    }

    @Override
    public void onDoubleUpClick(Boolean isLong) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back from any non-info frame returns to the info frame: it selects the first tab, shows
        // the tabs, lets them take focus again and focuses play. Only back on the info frame
        // leaves the screen through the default handling.
        if (!lastFragmentTag.equalsIgnoreCase(FRAME_TAG_INFO)) {
            if (tabView != null)
                tabView.setSelectedState(TAB_VAL_INFO);
            showTabView();
            showInfoFrame();
            tabView.setStopGetFocus(false);
            if (playBtn != null)
                playBtn.requestFocus();
        } else {
            super.onBackPressed();
        }
    }

}
