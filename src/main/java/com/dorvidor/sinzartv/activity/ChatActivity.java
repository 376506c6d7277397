/*
 * A voice chat screen. The base activity's recognizer delivers spoken text, which is shown as a
 * user bubble and sent over a WebSocket as signed JSON, together with up to five earlier user
 * messages. Server frames stream reply text into a trailing reply bubble. A final frame (type 3)
 * ends the turn, stores the reply as choices_text and queues movie or actor cards. Reply and user
 * bubbles can be played back as text-to-speech, with audio URLs cached per text, while a Lottie
 * view switches between speaking, listening and idle. List changes go to the main thread through
 * uiHandler or the static handler, and most posted tasks first check that the activity is neither
 * finishing nor destroyed.
 */
package com.dorvidor.sinzartv.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvidor.bean.UserModel;
import com.dorvidor.language.LangManager;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.adapter.ActorAdapter4Chat;
import com.dorvidor.sinzartv.adapter.ChatAdapter;
import com.dorvidor.sinzartv.adapter.MovieWideItemAdapter4Chat;
import com.dorvidor.sinzartv.audio.MovieDetailAudioController;
import com.dorvidor.sinzartv.bean.ActorBean;
import com.dorvidor.sinzartv.bean.ChatBean;
import com.dorvidor.sinzartv.bean.DataBean;
import com.dorvidor.sinzartv.constants.Constants;
import com.dorvidor.sinzartv.model.ModelUtils;
import com.dorvidor.sinzartv.utils.GsonUtils;
import com.dorvidor.sinzartv.utils.MyLogger;
import com.dorvidor.sinzartv.utils.SPUtils;
import com.dorvidor.sinzartv.view.TvRecyclerView;
import com.dorvidor.widget.dialog.LoadingDialog;
import com.dorvidor.widget.utils.FrescoUtils;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;

/**
 * Handles toolbar button clicks and the answer of the clear-history dialog. The voice recording
 * callbacks arrive through the chatStartRecording, chatStopRecording and
 * chatSendRecordingGetStrResult overrides.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, BaseActivity.OnYesNoClickListener {
    private static final String TAG = "ChatActivity::";
    /**
     * Static, so every instance shares it. Text-to-speech state updates, the stopAudio reset and
     * the final actor scroll are posted here rather than on uiHandler. closeConnect removes every
     * callback still pending on it.
     */
    private static Handler handler = new Handler();
    @BindView(R.id.animView)
    LottieAnimationView animView;
    @BindView(R.id.autoPlayBtn)
    View autoPlayBtn;
    @BindView(R.id.autoPlayImg)
    ImageView autoPlayImg;
    @BindView(R.id.backBtn)
    View backBtn;
    @BindView(R.id.bg_img_wave)
    ImageView bg_img_wave;
    /**
     * Pending text-to-speech URL request returned by ttsPlay. stopAudio cancels it, so a stopped
     * request never reaches onTtsUrl.
     */
    private Callback.Cancelable cancelableCallback;
    @BindView(R.id.clearBtn)
    View clearBtn;
    /**
     * Confirmation dialog for clearing the chat list. Because setOnYesNoClickListener(this) is
     * called in onCreate, its answer arrives in OnYesNoDialogClick.
     */
    private Dialog clearDialog;
    /**
     * Created on the first request by initWebSocket and reused for later ones. It is reconnected
     * when closed and set to null in closeConnect.
     */
    public JWebSocketClient client;
    @BindView(R.id.flashAnimView)
    LottieAnimationView flashAnimView;
    private FrescoUtils frescoUtils;
    /**
     * The bean whose speaking or loading state is currently shown, with its adapter position
     * below. The player callbacks use the pair to reset the previous item when another one starts,
     * and stopAudio uses it as well. onStop sets it back to null, which also tells onTtsUrl not to
     * start playback.
     */
    private ChatBean lastVoiceClickChatBean;
    private int lastVoiceClickChatBeanPosition;
    private ChatAdapter mAdapter;
    @BindView(R.id.mRec)
    TvRecyclerView mRec;
    @BindView(R.id.toolBar)
    View toolBar;
    @BindView(R.id.toolbar_logo_img)
    ImageView toolbar_logo_img;
    /**
     * Maps the MD5 of a spoken text to its audio URL, so playing the same text again skips the URL
     * request. playTTs creates it lazily.
     */
    private HashMap<String, String> ttsUrlMap;
    /**
     * Text of the placeholder user bubble shown while recording. A bubble counts as the
     * placeholder only when its ui_type is 1 and its org equals this value.
     */
    private String listeningDot = "...";
    /**
     * Mirrors the "chat_auto_play" flag in the "Settings" preferences. onCreate overwrites this
     * initial true with the stored value, which defaults to false. Both onCreate and the
     * autoPlayBtn click choose the volume or mute icon from it.
     */
    private boolean chat_auto_play = true;
    boolean inKeyDown = false;
    /**
     * Delay in milliseconds before speakAnim and listeningAnim switch the animation. cancelAnim
     * posts with no delay, so when both are requested together the cancel runs first.
     */
    private int lottieTime = 200;
    Handler uiHandler = new Handler();
    /**
     * The last five user-role messages taken from the server's final history; endData trims the
     * list to that size. request sends them back as "messages". endData fills the list on the
     * socket thread and request reads it on the main thread, so both synchronize on the list
     * itself.
     */
    private List<JSONObject> chatOriginalList = new ArrayList<>(5);

    /**
     * Passed to JWebSocketClient through setOnConnectListener. initSocket and sendMsg use it to
     * send a payload once a connect or reconnect succeeds.
     */
    public interface OnConnectListener {
        void onConnect();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
        this.frescoUtils = new FrescoUtils();
        this.toolBar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        // The stored value defaults to false, so on a first launch the field's initial true is
        // replaced and the mute icon is shown.
        boolean b = SPUtils.getBoolean(this, "Settings", "chat_auto_play", false);
        this.chat_auto_play = b;
        this.autoPlayImg.setImageResource(b ? R.drawable.ic_volume : R.drawable.ic_volume_mute);
        // Returning false stops RecyclerView from scrolling on its own to reveal a focused child.
        // All scrolling in this screen is done explicitly through mScrollTo, setPosition and
        // smoothScrollBy.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean requestChildRectangleOnScreen(RecyclerView parent, View child,
                    Rect rect, boolean immediate, boolean focusedChildVisible) {
                return false;
            }
        };
        // Rows fill from the bottom, so a short conversation sits at the bottom of the screen as
        // in a chat.
        layoutManager.setStackFromEnd(true);
        this.mRec.setLayoutManager(layoutManager);
        this.mAdapter = new ChatAdapter(this.mRec, this.frescoUtils);
        this.mRec.setAdapter(this.mAdapter);
        this.mRec.bindRecUtil();
        this.mRec.setCustomTop(AutoSizeUtils.dp2px(this, 88.0f));
        this.mAdapter.setAnimationEnable(false);
        // The toplam flag on a movie card chooses the target: goToplam when it is set, goDetail
        // otherwise. Both receive the card's id.
        this.mAdapter.setOnChatMovieItemClickListener(new MovieWideItemAdapter4Chat.OnChatMovieItemClickListener() {
            @Override
            public void onItemClick(int i, DataBean dataBean) {
                if (dataBean.toplam) {
                    ChatActivity.this.goToplam(dataBean.id);
                } else {
                    ChatActivity.this.goDetail(dataBean.id);
                }
            }
        });
        this.mAdapter.setOnChatActorItemClickListener(new ActorAdapter4Chat.OnChatActorItemClickListener() {
            @Override
            public void onChatActorItemClick(ActorBean actorBean, int i) {
                ChatActivity.this.goActorDetail(actorBean.id);
            }
        });
        // The header title and the toolbar logo are looked up by name in mipmap. The "_ug" suffix
        // is used when LangManager reports right-to-left, "_zh" otherwise.
        View headerView = LayoutInflater.from(this).inflate(R.layout.chat_header, null);
        ImageView imageView = (ImageView) headerView.findViewById(R.id.titleiImg);
        boolean isRtl = LangManager.getInstance().isRtl();
        imageView.setImageResource(getResources().getIdentifier(
                new StringBuilder().append("chat_title_").append(isRtl ? "ug" : "zh").toString(),
                "mipmap", getPackageName()));
        this.toolbar_logo_img
                .setImageResource(getResources().getIdentifier(new StringBuilder()
                        .append("chat_logo_").append(isRtl ? "ug" : "zh").toString(), "mipmap",
                                getPackageName()));
        this.mAdapter.addHeaderView(headerView);
        // The scroll listener reads this tag to tell when the first visible row is the header.
        this.mAdapter.getHeaderLayout().setTag("header");
        // The intro animation plays once. The listener hides the wave image while an animation
        // starts and brings it back when one ends. The listener stays attached, so the animations
        // loaded later by speakAnim and listeningAnim go through it too.
        this.animView.setAnimation(R.raw.chat_intro);
        this.animView.playAnimation();
        this.animView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ChatActivity.this.bg_img_wave.setAlpha(1.0f);
                ChatActivity.this.animView.setAlpha(0.0f);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                ChatActivity.this.bg_img_wave.setAlpha(0.0f);
                ChatActivity.this.animView.setAlpha(1.0f);
            }
        });
        this.mRec.setStackOnRefreshListener(() -> this.mRec.scrollToPosition(0));
        // Shows the toolbar once the header is no longer the first visible row, or once more than
        // half of the header has scrolled above the top. For example, with a header 300 px tall, a
        // top of -160 gives 160 > 150 and the toolbar shows, while a top of -100 hides it. The
        // "show"/"hide" tag records the state for dispatchKeyEvent. When the header is off screen
        // and the toolbar is already visible, the tag is left unchanged.
        this.mRec.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager2 =
                        (LinearLayoutManager) ChatActivity.this.mRec.getLayoutManager();
                if (layoutManager2 != null) {
                    View fv =
                            layoutManager2.findViewByPosition(layoutManager2.findFirstVisibleItemPosition());
                    if (fv == null || fv.getTag() == null
                            || !fv.getTag().equals("header")) {
                        if (ChatActivity.this.toolBar.getVisibility() != View.VISIBLE) {
                            ChatActivity.this.toolBar.setTag("show");
                            ChatActivity.this.toolBar.setVisibility(View.VISIBLE);
                            return;
                        }
                        return;
                    }
                    int headHeight = fv.getMeasuredHeight();
                    if (Math.abs(fv.getTop()) > headHeight / 2) {
                        ChatActivity.this.toolBar.setTag("show");
                        ChatActivity.this.toolBar.setVisibility(View.VISIBLE);
                    } else {
                        ChatActivity.this.toolBar.setTag("hide");
                        ChatActivity.this.toolBar.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        initVoiceRec("ChatActivity");
        this.backBtn.setOnClickListener(this);
        this.clearBtn.setOnClickListener(this);
        this.autoPlayBtn.setOnClickListener(this);
        // The dialog text and both button labels come from LangManager, so they follow the app's
        // own language setting.
        this.clearDialog =
                initYesNoDialog(LangManager.getString(R.string.clear_msg), LangManager.getString(R.string.hee),
                        LangManager.getString(R.string.yaq));
        this.mAdapter.setOnItemFocusLis((view, i) -> this.mRec.setPosition(view.getTag()));
        this.mAdapter.setOnItemChildClickListener(
                (baseQuickAdapter, view, i) -> onChatItemChildClick(baseQuickAdapter, view, i));
        setOnYesNoClickListener(this);
    }

    /**
     * Handles the two child buttons of a chat row. transBtn toggles a translated copy inserted
     * directly below the row. voiceBtn starts or stops text-to-speech for the row.
     */
    private void onChatItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        final ChatBean chatBean = this.mAdapter.getData().get(position);
        switch (view.getId()) {
            case R.id.transBtn:
                // The row just below, at position + 1, counts as this row's translation when its
                // isChoices is set. For example, with the row at 3 and five items, if item 4 is a
                // choices copy it is removed and the label returns to tarjima. Otherwise a copy
                // with isChoices set is inserted at 4 and the label becomes aslisi.
                int pos = position + 1;
                if (pos < this.mAdapter.getData().size()
                        && this.mAdapter.getData().get(pos).isChoices) {
                    ((TextView) view).setText(LangManager.getString(R.string.tarjima));
                    try {
                        this.mAdapter.removeAt(pos);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                } else {
                    ((TextView) view).setText(LangManager.getString(R.string.aslisi));
                    // The copy keeps choices_text, result and ui_type, so the adapter can render
                    // it like the source. Its to is the source's from.
                    ChatBean translateChatBean = new ChatBean();
                    translateChatBean.choices_text = chatBean.choices_text;
                    translateChatBean.ui_type = chatBean.ui_type;
                    translateChatBean.from = "zh";
                    translateChatBean.to = chatBean.from;
                    translateChatBean.result = chatBean.result;
                    translateChatBean.isChoices = true;
                    addItemData(translateChatBean, pos);
                    return;
                }
            case R.id.voiceBtn:
                if (chatBean != null) {
                    Log.d("ChatActivity::", "onItemClick: " + chatBean);
                    if (chatBean.canPlayTTS()) {
                        // Pressing the row that is speaking or still loading only stops playback.
                        // Pressing any other row starts it, and playTTs stops whatever was playing
                        // before.
                        if (chatBean.isSpeaking() || chatBean.isSpeakLoading()) {
                            stopAudio();
                            return;
                        }
                        // Each callback posts to the static handler before touching the adapter.
                        // onLoading marks this row as loading. onStart and onPlaying clear the
                        // flags on the previously tracked row and mark this row as speaking.
                        // onStop returns the animation to idle, clears the tracked row and forgets
                        // it.
                        MovieDetailAudioController.OnPlayListener listener =
                                new MovieDetailAudioController.OnPlayListener() {
                                    @Override
                                    public void onStop() {
                                        MyLogger.printStr("---onStop---");
                                        ChatActivity.handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!ChatActivity.this.isFinishing()
                                                        && !ChatActivity.this.isDestroyed()) {
                                                    ChatActivity.this.cancelAnim();
                                                    if (ChatActivity.this.lastVoiceClickChatBean != null) {
                                                        ChatActivity.this.lastVoiceClickChatBean
                                                                .setSpeaking(false);
                                                        ChatActivity.this.lastVoiceClickChatBean
                                                                .setSpeakLoading(false);
                                                        ChatActivity.this.mAdapter.setData(
                                                                ChatActivity.this.lastVoiceClickChatBeanPosition,
                                                                ChatActivity.this.lastVoiceClickChatBean);
                                                        ChatActivity.this.lastVoiceClickChatBean = null;
                                                    }
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onStart() {
                                        MyLogger.printStr("---onStart---");
                                        ChatActivity.handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!ChatActivity.this.isFinishing()
                                                        && !ChatActivity.this.isDestroyed()) {
                                                    if (ChatActivity.this.lastVoiceClickChatBean != null) {
                                                        ChatActivity.this.lastVoiceClickChatBean
                                                                .setSpeaking(false);
                                                        ChatActivity.this.lastVoiceClickChatBean
                                                                .setSpeakLoading(false);
                                                        ChatActivity.this.mAdapter.setData(
                                                                ChatActivity.this.lastVoiceClickChatBeanPosition,
                                                                ChatActivity.this.lastVoiceClickChatBean);
                                                    }
                                                    // setData throws when the stored position is no
                                                    // longer in the list, for example after the history
                                                    // was cleared. The exception is only logged, and the
                                                    // row is still remembered below.
                                                    try {
                                                        chatBean.setSpeaking(true);
                                                        chatBean.setSpeakLoading(false);
                                                        ChatActivity.this.mAdapter.setData(position, chatBean);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    ChatActivity.this.lastVoiceClickChatBean = chatBean;
                                                    ChatActivity.this.lastVoiceClickChatBeanPosition = position;
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onPlaying() {
                                        MyLogger.printStr("---onPlaying---");
                                        ChatActivity.handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!ChatActivity.this.isFinishing()
                                                        && !ChatActivity.this.isDestroyed()) {
                                                    if (ChatActivity.this.lastVoiceClickChatBean != null) {
                                                        ChatActivity.this.lastVoiceClickChatBean
                                                                .setSpeaking(false);
                                                        ChatActivity.this.lastVoiceClickChatBean
                                                                .setSpeakLoading(false);
                                                        ChatActivity.this.mAdapter.setData(
                                                                ChatActivity.this.lastVoiceClickChatBeanPosition,
                                                                ChatActivity.this.lastVoiceClickChatBean);
                                                    }
                                                    try {
                                                        chatBean.setSpeaking(true);
                                                        chatBean.setSpeakLoading(false);
                                                        ChatActivity.this.mAdapter.setData(position, chatBean);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    ChatActivity.this.lastVoiceClickChatBean = chatBean;
                                                    ChatActivity.this.lastVoiceClickChatBeanPosition = position;
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onLoading() {
                                        MyLogger.printStr("---onLoading---");
                                        ChatActivity.handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!ChatActivity.this.isFinishing()
                                                        && !ChatActivity.this.isDestroyed()) {
                                                    try {
                                                        chatBean.setSpeaking(false);
                                                        chatBean.setSpeakLoading(true);
                                                        ChatActivity.this.mAdapter.setData(position, chatBean);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    ChatActivity.this.lastVoiceClickChatBean = chatBean;
                                                    ChatActivity.this.lastVoiceClickChatBeanPosition = position;
                                                }
                                            }
                                        });
                                    }
                                };
                        // The spoken text depends on the row. User bubbles (ui_type 1) speak org,
                        // translated copies speak choices_text, and all other rows speak result.
                        String tempOrg = chatBean.ui_type == 1 ? chatBean.org :
                                (chatBean.isChoices ? chatBean.choices_text : chatBean.result);
                        playTTs(tempOrg, chatBean.from, listener);
                        // Marks the row as loading and makes it lastVoiceClickChatBean. onTtsUrl
                        // needs that field set before it will start playback. playTTs has already
                        // posted stopAudio's reset to the same handler, so the previous row is
                        // reset before this row is marked.
                        listener.onLoading();
                        return;
                    }
                    return;
                }
                return;
            default:
        }
    }

    /**
     * Appends a card bubble whose result is the raw JSON array of movies and whose ui_type is the
     * server type (4). The flash animation plays 800 ms after the card is added.
     */
    private void addMoviesData(final String dataStr, final int type) {
        this.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!ChatActivity.this.isFinishing() && !ChatActivity.this.isDestroyed()
                        && ChatActivity.this.mAdapter != null) {
                    ChatBean chatBeanFromRemoteSpeech = new ChatBean();
                    chatBeanFromRemoteSpeech.result = dataStr;
                    chatBeanFromRemoteSpeech.ui_type = type;
                    ChatActivity.this.mAdapter.addData(chatBeanFromRemoteSpeech);
                    ChatActivity.this.uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!ChatActivity.this.isFinishing() && !ChatActivity.this.isDestroyed()) {
                                ChatActivity.this.flashAnimView.setVisibility(View.VISIBLE);
                                ChatActivity.this.flashAnimView.playAnimation();
                            }
                        }
                    }, 800);
                }
            }
        });
    }

    /**
     * Works the same way as addMoviesData but is used for actor arrays, type 5.
     */
    private void addActorsData(final String dataStr, final int type) {
        this.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!ChatActivity.this.isFinishing() && !ChatActivity.this.isDestroyed()
                        && ChatActivity.this.mAdapter != null) {
                    ChatBean chatBeanFromRemoteSpeech = new ChatBean();
                    chatBeanFromRemoteSpeech.result = dataStr;
                    chatBeanFromRemoteSpeech.ui_type = type;
                    ChatActivity.this.mAdapter.addData(chatBeanFromRemoteSpeech);
                    ChatActivity.this.uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!ChatActivity.this.isFinishing() && !ChatActivity.this.isDestroyed()) {
                                ChatActivity.this.flashAnimView.setVisibility(View.VISIBLE);
                                ChatActivity.this.flashAnimView.playAnimation();
                            }
                        }
                    }, 800);
                }
            }
        });
    }

    /**
     * Stops current playback first. The cache key is the MD5 of the text. On a cache hit, audio
     * starts at once with the speaking animation. On a miss, the URL request is kept in
     * cancelableCallback so that stopAudio can abort it.
     */
    private void playTTs(final String org, String from,
            final MovieDetailAudioController.OnPlayListener playListener) {
        stopAudio();
        if (this.ttsUrlMap == null) {
            this.ttsUrlMap = new HashMap<>();
        }
        if (this.ttsUrlMap.containsKey(MD5.md5(org))) {
            speakAnim();
            audioPlay(this.ttsUrlMap.get(MD5.md5(org)), playListener);
            return;
        }
        this.cancelableCallback = ttsPlay(org, from, url -> onTtsUrl(org, playListener, url));
    }

    /**
     * An empty URL puts the animation back to idle and caches nothing. A valid URL is cached even
     * if playback was stopped in the meantime, but audio starts only while lastVoiceClickChatBean
     * is still set, which onStop clears.
     */
    private void onTtsUrl(String org, MovieDetailAudioController.OnPlayListener playListener, String url) {
        Log.d(TAG, "callUrl: " + url);
        if (TextUtils.isEmpty(url)) {
            cancelAnim();
            return;
        }
        this.ttsUrlMap.put(MD5.md5(org), url);
        if (this.lastVoiceClickChatBean == null) {
            return;
        }
        speakAnim();
        audioPlay(url, playListener);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.autoPlayBtn:
                // The stored value is read and inverted instead of the field, so each press flips
                // the persisted setting and the field follows it.
                boolean b = SPUtils.getBoolean(this, "Settings", "chat_auto_play", false);
                this.chat_auto_play = !b;
                SPUtils.saveBoolean(this, "Settings", "chat_auto_play", this.chat_auto_play);
                this.autoPlayImg
                        .setImageResource(this.chat_auto_play ? R.drawable.ic_volume : R.drawable.ic_volume_mute);
                return;
            case R.id.backBtn:
                finish();
                return;
            // Clearing happens only after confirmation, in OnYesNoDialogClick.
            case R.id.clearBtn:
                this.clearDialog.show();
                return;
            default:
                return;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isHide;
        // inKeyDown swallows auto-repeated BACK downs until the key is released.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (this.inKeyDown) {
                    return true;
                }
                stopAudio();
                this.inKeyDown = true;
                // isHide is true only when the toolbar is visible and still tagged "hide", which
                // happens after an earlier BACK made it visible. So while the header is on screen,
                // BACK alternates between showing the toolbar and setting it GONE. When the tag is
                // "show", each BACK moves focus from elsewhere to clearBtn, then to backBtn, and a
                // BACK pressed on backBtn finishes the activity.
                if (this.toolBar.getVisibility() != View.VISIBLE || this.toolBar.getTag() == null
                        || !this.toolBar.getTag().equals("hide")) {
                    isHide = false;
                } else {
                    isHide = true;
                }
                Log.d(TAG, "dispatchKeyEvent: isHide=" + isHide);
                if (isHide) {
                    this.toolBar.setVisibility(View.GONE);
                } else {
                    this.toolBar.setVisibility(View.VISIBLE);
                    if (this.backBtn.isFocused()) {
                        finish();
                        return true;
                    } else if (this.clearBtn.isFocused()) {
                        this.backBtn.requestFocus();
                    } else {
                        this.clearBtn.requestFocus();
                    }
                }
                // The down event returns here without reaching super.dispatchKeyEvent.
                return false;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            this.inKeyDown = false;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Waits lottieTime (200 ms), hides the wave image and loops the speaking animation from frame
     * zero. It is used both for text-to-speech playback and when recording starts.
     */
    private void speakAnim() {
        this.uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!ChatActivity.this.isFinishing() && !ChatActivity.this.isDestroyed()) {
                    ChatActivity.this.bg_img_wave.setAlpha(0.0f);
                    ChatActivity.this.animView.setAlpha(1.0f);
                    ChatActivity.this.animView.setProgress(0.0f);
                    ChatActivity.this.animView.setAnimation(R.raw.chat_speaking);
                    ChatActivity.this.animView.setRepeatCount(LottieDrawable.INFINITE);
                    ChatActivity.this.animView.playAnimation();
                }
            }
        }, (long) this.lottieTime);
    }

    /**
     * Waits lottieTime and then loops the listening animation. chatStopRecording calls it while
     * the recognized text is awaited.
     */
    private void listeningAnim() {
        this.uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!ChatActivity.this.isFinishing() && !ChatActivity.this.isDestroyed()) {
                    ChatActivity.this.bg_img_wave.setAlpha(0.0f);
                    ChatActivity.this.animView.setAlpha(1.0f);
                    ChatActivity.this.animView.setProgress(0.0f);
                    ChatActivity.this.animView.setAnimation(R.raw.chat_listening);
                    ChatActivity.this.animView.setRepeatCount(LottieDrawable.INFINITE);
                    ChatActivity.this.animView.playAnimation();
                }
            }
        }, (long) this.lottieTime);
    }

    /**
     * Posted with no delay, so it runs before any speakAnim or listeningAnim requested at the same
     * moment. It shows the wave image and cancels the animation.
     */
    private void cancelAnim() {
        this.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!ChatActivity.this.isFinishing() && !ChatActivity.this.isDestroyed()) {
                    ChatActivity.this.bg_img_wave.setAlpha(1.0f);
                    ChatActivity.this.animView.setAlpha(0.0f);
                    ChatActivity.this.animView.cancelAnimation();
                }
            }
        });
    }

    /**
     * Appends at the end, except for a user bubble (ui_type 1) with an empty org or a reply
     * (ui_type 0) whose trimmed result is empty. A ui_type 0 bean needs a non-null result because
     * it is trimmed. Other ui_types are appended without any check.
     */
    private void addItemData(ChatBean chatBeanFromRemoteSpeech, boolean isAdd,
            List<ChatBean> temps) {
        if (chatBeanFromRemoteSpeech.ui_type == 1
                && TextUtils.isEmpty(chatBeanFromRemoteSpeech.org)) {
            return;
        }
        if (chatBeanFromRemoteSpeech.ui_type != 0
                || !TextUtils.isEmpty(chatBeanFromRemoteSpeech.result.trim())) {
            this.mAdapter.addData(chatBeanFromRemoteSpeech);
        }
    }

    /**
     * Applies the same filters as the appending overload. A position at or past the end appends.
     * For example, with four items and pos 4 the bean lands at index 4, while pos 2 inserts before
     * the current item 2. The list then scrolls to pos.
     */
    private void addItemData(ChatBean chatBeanFromRemoteSpeech, int pos) {
        if (chatBeanFromRemoteSpeech.ui_type == 1
                && TextUtils.isEmpty(chatBeanFromRemoteSpeech.org)) {
            return;
        }
        if (chatBeanFromRemoteSpeech.ui_type == 0
                && TextUtils.isEmpty(chatBeanFromRemoteSpeech.result.trim())) {
            return;
        }
        if (pos >= this.mAdapter.getData().size()) {
            this.mAdapter.addData(chatBeanFromRemoteSpeech);
        } else {
            this.mAdapter.addData(pos, chatBeanFromRemoteSpeech);
        }
        this.mRec.mScrollTo(pos);
    }

    /**
     * Puts the recognized text where the "..." placeholder was. The loop keeps the index of the
     * last placeholder found. With no placeholder, the bean is appended. When the list ends with a
     * reply (ui_type 0), placeholders are removed and the bean is appended after that reply.
     * Otherwise the placeholder is replaced in place. For example, [reply, "..."] gives first = 1,
     * and index 1 becomes the user text.
     */
    private void updateListeningData(ChatBean targetChatBean) {
        int first = -1;
        boolean isNewListening = true;
        for (int i = 0; i < this.mAdapter.getData().size(); i++) {
            ChatBean chatBeanFromRemoteSpeech = this.mAdapter.getData().get(i);
            if (chatBeanFromRemoteSpeech.ui_type == 1
                    && !TextUtils.isEmpty(chatBeanFromRemoteSpeech.org) && chatBeanFromRemoteSpeech.org
                            .equals(this.listeningDot)) {
                first = i;
                isNewListening = false;
            }
        }
        if (isNewListening) {
            addItemData(targetChatBean, true, null);
        } else if (this.mAdapter.getData().get(this.mAdapter.getData().size() - 1).ui_type == 0) {
            removeListeningData();
            addItemData(targetChatBean, true, null);
        } else {
            this.mAdapter.setData(first, targetChatBean);
            this.mRec.mScrollTo(this.mAdapter.getData().size() - 1);
        }
    }

    /**
     * Nothing is sent when the server URL is empty. After a new connection or a reconnect, the
     * payload is sent from the connect callback. An already open client is sent the payload
     * directly.
     */
    private void initSocket(final String finalParam) {
        if (!TextUtils.isEmpty(Constants.GPT_SERVER_URL)) {
            JWebSocketClient jWebSocketClient = this.client;
            if (jWebSocketClient == null) {
                initWebSocket(() -> sendMsg(finalParam));
            } else if (!jWebSocketClient.isOpen()) {
                reconnectWs(() -> sendMsg(finalParam));
            } else {
                sendMsg(finalParam);
            }
        }
    }

    /**
     * reconnectBlocking waits for the handshake, so it runs on its own thread. The listener is
     * swapped in first, so the pending payload is sent from the connect callback.
     */
    private void reconnectWs(final OnConnectListener onConnectListener) {
        new Thread() {
            @Override
            public void run() {
                if (!ChatActivity.this.isFinishing() && !ChatActivity.this.isDestroyed()) {
                    try {
                        ChatActivity.this.client.setOnConnectListener(onConnectListener);
                        ChatActivity.this.client.reconnectBlocking();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * The socket URI is GPT_SERVER_URL with the current user's id in a userId query. This requires
     * a logged-in user, since user.id is read directly. Only onMessage adds behaviour; onOpen,
     * onError and onClose just call the base class.
     */
    public void initWebSocket(final OnConnectListener onConnectListener) {
        UserModel user = ModelUtils.getInstance().getUser();
        URI uri = URI.create(Constants.GPT_SERVER_URL + "?userId=" + user.id);
        this.client = new JWebSocketClient(uri) {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                if (!ChatActivity.this.isFinishing() && !ChatActivity.this.isDestroyed()) {
                    if (!TextUtils.isEmpty(message)) {
                        try {
                            // This first parse only logs. If the message is malformed, the second
                            // parse below fails as well, and its catch is what ends the turn.
                            MyLogger.printJson(new JSONObject(message).toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            int code = jsonObject.optInt("code", 0);
                            if (code == 200) {
                                int dataType = jsonObject.optInt("type", 0);
                                if (dataType != 3) {
                                    String data = jsonObject.optString("data");
                                    updateData(dataType == 0 ? data : "", jsonObject);
                                } else {
                                    // getJSONArray throws when "data" is missing or not an array.
                                    // The JSONException catch then ends the turn through
                                    // requestingEnd.
                                    endData(jsonObject.getJSONArray("data"));
                                }
                            } else {
                                updateData(jsonObject.optString("message"), jsonObject);
                                endData(null);
                            }
                        } catch (JSONException e2) {
                            MyLogger.printStr("JSONException=");
                            ChatActivity.this.requestingEnd();
                        }
                    }
                }
            }

            // Does nothing while the list is empty. Types 4 and 5 are rewrapped as {"type","data"}
            // and added to the reply's objectExt, where endData later turns them into cards. On
            // the main thread the chunk goes into the last item when it is a reply (ui_type 0).
            // Otherwise a new writing reply is appended and the chunk is added 800 ms later.
            private void updateData(final String dataStr, JSONObject jsonObject) {
                if (ChatActivity.this.mAdapter != null && ChatActivity.this.mAdapter.getData() != null
                        && !ChatActivity.this.mAdapter.getData().isEmpty()) {
                    JSONObject jsonObjectExt = null;
                    // A code other than 200 marks the reply with onError, so the error message
                    // text is shown as a failed reply.
                    final int code = jsonObject != null ? jsonObject.optInt("code") : 200;
                    if (jsonObject != null) {
                        int dataType = jsonObject.optInt("type", 0);
                        // types 4 and 5 carry movie and actor lists
                        if (dataType == 4 || dataType == 5) {
                            jsonObjectExt = new JSONObject();
                            try {
                                jsonObjectExt.put("type", dataType);
                                JSONArray dataArray = jsonObject.optJSONArray("data");
                                jsonObjectExt.put("data", dataArray);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    final JSONObject finalJsonObjectExt = jsonObjectExt;
                    ChatActivity.this.uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ChatBean tempBeanZero =
                                    ChatActivity.this.mAdapter.getData().get(ChatActivity.this.mAdapter.getData().size() - 1);
                            // request already appends an empty writing reply, so this branch
                            // covers a last item that is not a reply, such as a user bubble or a
                            // movie or actor card. The new reply copies from and to from that
                            // item.
                            if (tempBeanZero.ui_type != 0) {
                                ChatBean beanZero = new ChatBean();
                                beanZero.org = "";
                                beanZero.from = tempBeanZero.from;
                                beanZero.to = tempBeanZero.to;
                                beanZero.ui_type = 0;
                                beanZero.result = "";
                                beanZero.onError = code != 200;
                                beanZero.isWriting = true;
                                ChatActivity.this.mAdapter.addData(beanZero);
                                ChatActivity.this.uiHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!ChatActivity.this.isFinishing() && !ChatActivity.this.isDestroyed()
                                                && ChatActivity.this.mAdapter != null
                                                && ChatActivity.this.mAdapter.getData() != null
                                                && !ChatActivity.this.mAdapter.getData().isEmpty()) {
                                            // The last item is read again when the delayed task
                                            // runs, and the chunk is appended to whatever is last
                                            // at that moment.
                                            ChatBean tempBeanZero1 =
                                                    ChatActivity.this.mAdapter.getData().get(ChatActivity.this.mAdapter.getData().size() - 1);
                                            tempBeanZero1.result = tempBeanZero1.result + dataStr;
                                            tempBeanZero1.isWriting = true;
                                            if (finalJsonObjectExt != null) {
                                                if (tempBeanZero1.objectExt == null) {
                                                    tempBeanZero1.objectExt = new JSONArray();
                                                }
                                                tempBeanZero1.objectExt.put(finalJsonObjectExt);
                                            }
                                            ChatActivity.this.mAdapter.setData(ChatActivity.this.mAdapter.getData().size()
                                                    - 1, tempBeanZero1);
                                        }
                                    }
                                }, 800);
                                return;
                            }
                            if (finalJsonObjectExt != null) {
                                if (tempBeanZero.objectExt == null) {
                                    tempBeanZero.objectExt = new JSONArray();
                                }
                                tempBeanZero.objectExt.put(finalJsonObjectExt);
                            }
                            tempBeanZero.onError = code != 200;
                            tempBeanZero.result = tempBeanZero.result + dataStr;
                            tempBeanZero.isWriting = true;
                            ChatActivity.this.mAdapter.setData(ChatActivity.this.mAdapter.getData().size()
                                    - 1, tempBeanZero);
                        }
                    });
                }
            }

            // synchronized (this) locks the client instance, so two end frames on the socket
            // thread are handled one after another. Every assistant-role content is concatenated
            // into org; for example, entries user "a", assistant "b", assistant "c" give "bc". The
            // end of the turn then waits until the adapter has finished typing out the reply.
            // Finally, user-role entries are kept as history.
            private void endData(JSONArray curChatList) {
                synchronized (this) {
                    String org = "";
                    if (curChatList != null) {
                        for (int i = 0; i < curChatList.length(); i++) {
                            JSONObject jsonObject = curChatList.optJSONObject(i);
                            if (jsonObject != null
                                    && jsonObject.optString("role", "").equals("assistant")) {
                                org = org + jsonObject.optString("content");
                            }
                        }
                    }
                    final String finalOrg = org;
                    ChatActivity.this.uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!ChatActivity.this.isFinishing() && !ChatActivity.this.isDestroyed()
                                    && ChatActivity.this.mAdapter != null
                                    && ChatActivity.this.mAdapter.getData() != null
                                    && !ChatActivity.this.mAdapter.getData().isEmpty()) {
                                ChatBean tempBeanZero =
                                        ChatActivity.this.mAdapter.getData().get(ChatActivity.this.mAdapter.getData().size() - 1);
                                ChatActivity.this.setChoiceText(tempBeanZero, finalOrg);
                                ChatActivity.this.mAdapter.setData(ChatActivity.this.mAdapter.getData().size()
                                        - 1, tempBeanZero);
                            }
                        }
                    });
                    // If the adapter has finished typing out the reply, the turn ends once the
                    // listener below is set. Otherwise it ends in onWriteEnd.
                    final ChatAdapter.OnWriteListener writeListener = new ChatAdapter.OnWriteListener() {
                        // onWriteEnd may come both from the adapter and from the check posted
                        // below, so this flag lets only the first call do the work.
                        private boolean ended;

                        @Override
                        public void onWriteEnd() {
                            if (this.ended) {
                                return;
                            }
                            this.ended = true;
                            // The listener detaches itself so that later typing does not end this
                            // turn again.
                            ChatActivity.this.mAdapter.setOnWriteListener(null);
                            ChatActivity.this.requestingEnd();
                            final ChatBean tempBeanZero =
                                    ChatActivity.this.mAdapter.getData().get(ChatActivity.this.mAdapter.getData().size() - 1);
                            // objectExt holds the type 4 and 5 payloads gathered by updateData
                            // during this turn. Movie cards are added at once and the list scrolls
                            // by a third of its height. Actor cards wait for the adapter's movies
                            // animation to end.
                            if (tempBeanZero.objectExt != null && tempBeanZero.objectExt.length() > 0) {
                                for (int i = 0; i < tempBeanZero.objectExt.length(); i++) {
                                    final JSONObject object =
                                            tempBeanZero.objectExt.optJSONObject(i);
                                    if (object != null) {
                                        final int type = object.optInt("type", -1);
                                        if (type == 4) {
                                            JSONArray array = object.optJSONArray("data");
                                            if (array != null) {
                                                ChatActivity.this.addMoviesData(array.toString(),
                                                        type);
                                                ChatActivity.this.mRec.smoothScrollBy(0,
                                                        ChatActivity.this.mRec.getHeight() / 3);
                                            }
                                        } else if (type == 5) {
                                            // actors are shown once the movies animation has finished
                                            ChatActivity.this.mAdapter.setOnAnimationListener(
                                                    new ChatAdapter.OnAnimationListener() {
                                                        @Override
                                                        public void onMoviesAnimationEnd() {
                                                            if (!ChatActivity.this.isFinishing() &&
                                                                    !ChatActivity.this.isDestroyed()) {
                                                                JSONArray array =
                                                                        object.optJSONArray("data");
                                                                if (array != null) {
                                                                    ChatActivity.this.addActorsData(array.toString(),
                                                                            type);
                                                                    // 600 ms after the actor card is posted, a very
                                                                    // large dy scrolls as far as the list allows, which
                                                                    // is to the bottom.
                                                                    ChatActivity.handler.postDelayed(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            if (!ChatActivity.this.isFinishing()
                                                                                    && !ChatActivity.this.isDestroyed()) {
                                                                                ChatActivity.this.mRec.smoothScrollBy(0,
                                                                                        999999);
                                                                            }
                                                                        }
                                                                    }, 600);
                                                                }
                                                            }
                                                        }
                                                    });
                                        }
                                    }
                                }
                            }
                        }
                    };
                    ChatActivity.this.mAdapter.setOnWriteListener(writeListener);
                    // Posted after the choice-text task above, so on the main thread the isWriting
                    // check runs after the last reply has its choices_text.
                    ChatActivity.this.uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!ChatActivity.this.isFinishing() && !ChatActivity.this.isDestroyed()
                                    && !ChatActivity.this.mAdapter.getData().isEmpty()
                                    && !ChatActivity.this.mAdapter.isWriting()) {
                                writeListener.onWriteEnd();
                            }
                        }
                    });
                    // Only user-role entries are stored. The loop removes the oldest entries until
                    // five remain; for example, 4 stored plus 3 new gives 7, so index 0 is removed
                    // twice.
                    if (curChatList != null) {
                        synchronized (ChatActivity.this.chatOriginalList) {
                            for (int i2 = 0; i2 < curChatList.length(); i2++) {
                                JSONObject object = curChatList.optJSONObject(i2);
                                if (object != null && object.optString("role").equals("user")) {
                                    ChatActivity.this.chatOriginalList.add(object);
                                }
                            }
                            while (ChatActivity.this.chatOriginalList.size() > 5) {
                                ChatActivity.this.chatOriginalList.remove(0);
                            }
                        }
                    }
                }
            }

            @Override
            public void onOpen(ServerHandshake handshakedata) {
                super.onOpen(handshakedata);
            }

            @Override
            public void onError(Exception ex) {
                super.onError(ex);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                super.onClose(code, reason, remote);
            }
        };
        this.client.setOnConnectListener(onConnectListener);
        this.client.setConnectionLostTimeout(110000);
        new Thread() {
            @Override
            public void run() {
                if (!ChatActivity.this.isFinishing() && !ChatActivity.this.isDestroyed()) {
                    try {
                        ChatActivity.this.client.connectBlocking();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Wraps the payload as {"type": type, "data": jsonData}. Any exception is dropped and nothing
     * is sent.
     */
    private void sendData(String type, JSONObject jsonData) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", type);
            jsonObject.put("data", jsonData);
            sendMsg(jsonObject.toString());
        } catch (Exception e) {
        }
    }

    private void sendData(JSONObject jsonObject) {
        try {
            sendMsg(jsonObject.toString());
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing when no client exists. A closed client is reconnected on a background thread
     * and the message is sent from the connect callback. The direct send below happens only when
     * the client is already open.
     */
    public void sendMsg(final String msg) {
        if (this.client != null) {
            if (this.client.isClosed()) {
                reconnectWs(new OnConnectListener() {
                    @Override
                    public void onConnect() {
                        ChatActivity.this.sendMsg(msg);
                    }
                });
            }
            Log.e("", "^_^Websocket发送的消息：-----------------------------------^_^\n" + msg);
            if (this.client.isOpen()) {
                this.client.send(msg);
            }
        }
    }

    /**
     * Ends the current turn on the main thread. It clears isWriting on the last item and takes
     * focus away from the "tv" text of the last visible row, making it non-focusable. After 600 ms
     * it gives focus to that row's view instead.
     */
    private void requestingEnd() {
        this.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!ChatActivity.this.isFinishing() && !ChatActivity.this.isDestroyed()
                        && !ChatActivity.this.mAdapter.getData().isEmpty()) {
                    MyLogger.printStr("requestingEnd");
                    final LinearLayoutManager manager =
                            (LinearLayoutManager) ChatActivity.this.mRec.getLayoutManager();
                    ChatBean lastBean = ChatActivity.this.mAdapter.getData().get(ChatActivity.this.mAdapter.getData().size() - 1);
                    lastBean.isWriting = false;
                    ChatActivity.this.mAdapter.setData(ChatActivity.this.mAdapter.getData().size() - 1, lastBean);
                    final View view = manager.findViewByPosition(manager.findLastVisibleItemPosition());
                    if (view != null && view.findViewById(R.id.tv) != null) {
                        TextView textView = (TextView) view.findViewById(R.id.tv);
                        textView.clearFocus();
                        textView.setFocusable(false);
                    }
                    ChatActivity.this.uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!ChatActivity.this.isFinishing() && !ChatActivity.this.isDestroyed() &&
                                    view != null) {
                                view.requestFocus();
                            }
                        }
                    }, 600);
                }
            }
        });
    }

    /**
     * Shows the recognized text as a user bubble in place of the placeholder, then appends an
     * empty writing reply that streamed chunks are added to. The request is then built in a
     * TreeMap, which keeps the keys sorted; that sorted map is what makeChatSign receives and what
     * is serialized. "sign" is computed over all the other keys and added last.
     */
    private void request(String text) {
        UserModel userModel = ModelUtils.getInstance().getUser();
        boolean isRtl = LangManager.getInstance().isRtl();
        String from2 = isRtl ? "ug" : "zh";
        String to2 = isRtl ? "ug" : "zh";
        final ChatBean chatBeanFromRemoteSpeech = new ChatBean();
        chatBeanFromRemoteSpeech.org = text;
        chatBeanFromRemoteSpeech.from = from2;
        chatBeanFromRemoteSpeech.to = to2;
        chatBeanFromRemoteSpeech.ui_type = 1;
        updateListeningData(chatBeanFromRemoteSpeech);
        ChatBean chatBeanFromRemoteSpeech2 = new ChatBean();
        chatBeanFromRemoteSpeech2.org = "";
        chatBeanFromRemoteSpeech2.from = from2;
        chatBeanFromRemoteSpeech2.to = to2;
        chatBeanFromRemoteSpeech2.ui_type = 0;
        chatBeanFromRemoteSpeech2.result = "";
        chatBeanFromRemoteSpeech2.isWriting = true;
        this.mAdapter.addData(chatBeanFromRemoteSpeech2);
        TreeMap params = new TreeMap<>();
        params.put("from", from2);
        // "to" is filled with from2, which always equals to2 because both come from the same isRtl
        // check.
        params.put("to", from2);
        params.put("text", text);
        params.put("session_id", Long.valueOf(System.currentTimeMillis()));
        try {
            JSONArray chatList = new JSONArray();
            synchronized (this.chatOriginalList) {
                for (JSONObject jsonObject : this.chatOriginalList) {
                    chatList.put(jsonObject);
                }
            }
            // The history goes in as the string form of a JSON array, not as a nested array.
            params.put("messages", chatList.toString());
        } catch (Exception e) {
        }
        params.put("userId", userModel.id);
        params.put("appId", String.valueOf(Constants.CHAT_APP_ID));
        params.put("type", 0);
        params.put("timestamp", Long.valueOf(System.currentTimeMillis()));
        params.put("sign", ModelUtils.getInstance().makeChatSign(params));
        // initSocket connects or reconnects first when needed and sends nothing when
        // GPT_SERVER_URL is empty.
        initSocket(GsonUtils.toJsonWithSerializeNulls(params));
    }

    /**
     * Removes every full-width question mark, exclamation mark and full stop, then trims; for
     * example, "Yes！" becomes "Yes". Null or empty text leaves choices_text unchanged.
     */
    private void setChoiceText(ChatBean chatBeanFromRemoteSpeech, String resultText) {
        if (chatBeanFromRemoteSpeech == null) {
            return;
        }
        if (!TextUtils.isEmpty(resultText)) {
            chatBeanFromRemoteSpeech.choices_text =
                    resultText.replace("？", "").replace("！", "").replace("。", "").trim();
        }
    }

    @Override
    public void stopAudio() {
        if (this.cancelableCallback != null) {
            this.cancelableCallback.cancel();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!ChatActivity.this.isFinishing() && !ChatActivity.this.isDestroyed()) {
                    if (ChatActivity.this.lastVoiceClickChatBean != null
                            && (ChatActivity.this.lastVoiceClickChatBean.isSpeaking()
                                    || ChatActivity.this.lastVoiceClickChatBean.isSpeakLoading())) {
                        ChatActivity.this.lastVoiceClickChatBean.setSpeaking(false);
                        ChatActivity.this.lastVoiceClickChatBean.setSpeakLoading(false);
                        ChatActivity.this.mAdapter.setData(ChatActivity.this.lastVoiceClickChatBeanPosition,
                                ChatActivity.this.lastVoiceClickChatBean);
                    }
                }
            }
        });
        super.stopAudio();
    }

    @Override
    protected void chatStartRecording() {
        stopAudio();
        Log.d("RECORDING", "开始录音");
        speakAnim();
        ChatBean tempListening;
        if (this.mAdapter.getData().size() > 0
                && (tempListening = this.mAdapter.getData().get(this.mAdapter.getData().size() - 1)).ui_type == 1
                && tempListening.org.equals(this.listeningDot)) {
            return;
        }
        ChatBean chatBeanFromRemoteSpeech = new ChatBean();
        chatBeanFromRemoteSpeech.org = this.listeningDot;
        chatBeanFromRemoteSpeech.ui_type = 1;
        addItemData(chatBeanFromRemoteSpeech, false, null);
        this.uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!ChatActivity.this.isFinishing() && !ChatActivity.this.isDestroyed()) {
                    ChatActivity.this.mRec.mScrollTo(ChatActivity.this.mAdapter.getData().size() - 1);
                }
            }
        }, 400);
    }

    @Override
    protected void chatStopRecording() {
        Log.d("RECORDING", "停止录音");
        cancelAnim();
        listeningAnim();
    }

    @Override
    protected void chatSendRecordingGetStrResult(String text) {
        Log.d("RECORDING", "获取录音的文字:::" + text);
        if (!TextUtils.isEmpty(text)) {
            request(text);
            return;
        }
        removeListeningData();
        cancelAnim();
    }

    /**
     * Removes every "..." placeholder row and clears the adapter's animTv. Any exception raised
     * during removal is swallowed.
     */
    private void removeListeningData() {
        if (this.mAdapter != null) {
            this.mAdapter.animTv = null;
            try {
                for (int i = 0; i < this.mAdapter.getData().size(); i++) {
                    ChatBean chatBeanFromRemoteSpeech = this.mAdapter.getData().get(i);
                    if (chatBeanFromRemoteSpeech.ui_type == 1
                            && !TextUtils.isEmpty(chatBeanFromRemoteSpeech.org)
                            && chatBeanFromRemoteSpeech.org.equals(this.listeningDot)) {
                        this.mAdapter.remove(chatBeanFromRemoteSpeech);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean OnYesNoDialogClick(boolean isYes) {
        if (isYes) {
            if (this.refreshInfoDialog == null) {
                this.refreshInfoDialog = new LoadingDialog(this);
            }
            if (!isFinishing() && !isDestroyed()) {
                this.refreshInfoDialog.show();
            }
            this.uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!ChatActivity.this.isFinishing() && !ChatActivity.this.isDestroyed()) {
                        ChatActivity.this.mAdapter.animTv = null;
                        ChatActivity.this.mAdapter.getData().clear();
                        ChatActivity.this.mAdapter.notifyDataSetChanged();
                        ChatActivity.this.toolBar.setTag("hide");
                        ChatActivity.this.toolBar.setVisibility(View.INVISIBLE);
                        ChatActivity.this.refreshInfoDialog.dismiss();
                    }
                }
            }, 200);
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        if (this.frescoUtils != null) {
            this.frescoUtils.tryClearMemoryCache();
        }
        cancelAnim();
        stopAudio();
        closeConnect();
        super.onDestroy();
    }

    /**
     * Also removes every callback on the static handler, which every instance shares. The finally
     * block sets client to null even when close throws, so the next request builds a new client.
     */
    private void closeConnect() {
        try {
            if (this.client != null) {
                this.client.close();
            }
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.client = null;
        }
    }

    @Override
    protected boolean isChatAct() {
        return true;
    }
}
