/*
 * Runs a two-way speech translation screen driven by the recording hooks it overrides from its
 * base activity. chatStartRecording adds a "..." placeholder row, chatSendRecordingGetStrResult
 * swaps the placeholder for the recognized text, and requestTrans posts that text to the translate
 * endpoint and appends the translated row. Rows live in a ChatAdapter shown by a TalkRecyclerView,
 * and the list's header row drives toolbar visibility as the list scrolls. When auto-play is on,
 * translated rows are spoken through TTS, with audio URLs cached by text hash in ttsUrlMap. A
 * Lottie view switches between the intro, listening and speaking animations and the static wave
 * image, all posted through uiHandler, and isUG sets the translation direction.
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
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorvidor.bean.UserModel;
import com.dorvidor.language.LangManager;
import com.dorvidor.net.RetrofitHelper;
import com.dorvidor.sinzartv.App;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.adapter.ChatAdapter;
import com.dorvidor.sinzartv.audio.MovieDetailAudioController;
import com.dorvidor.sinzartv.bean.ChatBean;
import com.dorvidor.sinzartv.constants.Constants;
import com.dorvidor.sinzartv.model.ModelUtils;
import com.dorvidor.sinzartv.utils.MyLogger;
import com.dorvidor.sinzartv.utils.SPUtils;
import com.dorvidor.sinzartv.view.TalkRecyclerView;
import com.dorvidor.sinzartv.widget.XData;
import com.dorvidor.widget.CustomToast;
import com.dorvidor.widget.MyTransRemoteView;
import com.dorvidor.widget.dialog.LoadingDialog;
import com.dorvidor.widget.utils.FrescoUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.TreeMap;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.body.RequestBody;
import org.xutils.x;

/**
 * Implements OnYesNoClickListener so that the clear-history dialog built in onCreate reports the
 * user's answer to OnYesNoDialogClick.
 */
public class TransActivity extends BaseActivity implements BaseActivity.OnYesNoClickListener {
    private static final String TAG = "TransActivity::";
    @BindView(R.id.mRec)
    TalkRecyclerView mRec;
    @BindView(R.id.animView)
    LottieAnimationView animView;
    @BindView(R.id.bg_img_wave)
    ImageView bg_img_wave;
    @BindView(R.id.toolBar)
    View toolBar;
    @BindView(R.id.toolbar_logo_img)
    ImageView toolbar_logo_img;
    @BindView(R.id.backBtn)
    View backBtn;
    @BindView(R.id.clearBtn)
    View clearBtn;
    @BindView(R.id.autoPlayBtn)
    View autoPlayBtn;
    @BindView(R.id.autoPlayImg)
    ImageView autoPlayImg;

    /**
     * Text of the placeholder row shown while listening. updateListeningData and
     * removeListeningData find placeholder rows by comparing a row's org with this value, so any
     * source row whose org equals it is treated as a placeholder.
     */
    private String listeningDot = "...";
    private ChatAdapter mAdapter;
    private Dialog clearDialog;
    /**
     * Maps the MD5 of a spoken text to its TTS audio URL, so playing the same text again skips the
     * TTS request. It is created lazily in playTTs and is not cleared anywhere in this class.
     */
    private HashMap<String, String> ttsUrlMap;
    /**
     * Mirrors the "trans_auto_play" flag in the "Settings" preferences. While it is true,
     * addItemData speaks each translated row as soon as it is added.
     */
    private boolean trans_auto_play = true;
    private FrescoUtils frescoUtils;
    /**
     * True when the speaker talks "ug" and the text is translated into "zh", false for the
     * reverse. It starts from the app language in onCreate and is flipped by the menu key.
     */
    private boolean isUG = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trans_layout);
        isUG=LangManager.getInstance().isUg();
        ButterKnife.bind(this);
        frescoUtils=new FrescoUtils();
        // Forces the toolbar to lay out left to right whatever the layout direction of the current
        // locale.
        toolBar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        // The default of true matches the field's initial value, so auto-play stays on until the
        // user turns it off.
        trans_auto_play = SPUtils.getBoolean(this, "Settings", "trans_auto_play", true);
        autoPlayImg.setImageResource(trans_auto_play ? R.drawable.ic_volume : R.drawable.ic_volume_mute);
        // Returning false from requestChildRectangleOnScreen stops the list from scrolling by
        // itself when a row takes focus. Scrolling is left to TalkRecyclerView's setPosition and
        // mScrollTo.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
                return false;
            }
        };
        mRec.setLayoutManager(layoutManager);
        mAdapter = new ChatAdapter(mRec,frescoUtils);
        mRec.setAdapter(mAdapter);
        mRec.bindRecUtil();
        // 8 * 11 = 88 dp, converted to pixels for the current screen, is passed as the list's
        // custom top.
        mRec.setCustomTop(AutoSizeUtils.dp2px(this, 8 * 11));
        mAdapter.setAnimationEnable(false);
        // Inflated with a null parent because the adapter attaches it to its own header layout.
        View headerView = LayoutInflater.from(this).inflate(R.layout.trans_header, null);
        MyTransRemoteView myTransRemoteView = headerView.findViewById(R.id.remoteView);
        myTransRemoteView.setStr(LangManager.getString(R.string.change_lang_msg));
        mAdapter.addHeaderView(headerView);
        // The scroll listener below checks for this "header" tag to tell the header row apart from
        // chat rows.
        mAdapter.getHeaderLayout().setTag("header");

        // The intro plays once when the screen opens. The listener stays attached, so it also runs
        // for the looping listening and speaking animations set later: it hides the wave image
        // whenever an animation starts and shows it again on end or cancel.
        animView.setAnimation(R.raw.trans_intro);
        animView.playAnimation();
        animView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                bg_img_wave.setVisibility(View.VISIBLE);
                animView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                bg_img_wave.setVisibility(View.VISIBLE);
                animView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                bg_img_wave.setVisibility(View.GONE);
                animView.setVisibility(View.VISIBLE);
            }
        });
        mRec.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRec.getLayoutManager();
                        if (linearLayoutManager != null) {
                            // Example: with a 400 px header whose top sits at -250, 250 > 200, so
                            // the toolbar is shown. With the top at -150 the toolbar stays
                            // invisible. Once the first visible row is no longer the header, the
                            // toolbar is shown regardless.
                            int i = linearLayoutManager.findFirstVisibleItemPosition();
                            View v = linearLayoutManager.findViewByPosition(i);
                            if (v != null && v.getTag() != null && v.getTag().equals("header")) {
                                int height = v.getMeasuredHeight();
                                int top = Math.abs(v.getTop());
                                if (top > height / 2) {
                                    // The "show" and "hide" tags record the scroll state, and
                                    // dispatchKeyEvent reads them to decide what the back key
                                    // does.
                                    toolBar.setTag("show");
                                    toolBar.setVisibility(View.VISIBLE);
                                } else {
                                    toolBar.setTag("hide");
                                    toolBar.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                if (toolBar.getVisibility()!=View.VISIBLE) {
                                    toolBar.setTag("show");
                                    toolBar.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
        );
        initVoiceRec("");
        backBtn.setOnClickListener(this);
        clearBtn.setOnClickListener(this);
        autoPlayBtn.setOnClickListener(this);

        clearDialog = initYesNoDialog(LangManager.getString(R.string.clear_trans_msg), LangManager.getString(R.string.hee), LangManager.getString(R.string.yaq));
        mAdapter.setOnItemFocusLis(new ChatAdapter.OnItemFocusLis() {
            @Override
            public void onFocusChange(View view, int pos) {
                // The focused row's view tag is handed to the list so that TalkRecyclerView can
                // position that row itself. The layout manager above refuses to scroll on focus.
                mRec.setPosition(view.getTag());
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                ChatBean chatBean = mAdapter.getData().get(position);
                Log.d(TAG, "onItemClick: " + chatBean.toString());
                // A source row (ui_type 1) speaks its org text in its from language. A translated
                // row speaks its choices_text in its to language.
                playTTs(chatBean.ui_type == 1 ? chatBean.org : chatBean.choices_text,  chatBean.ui_type == 1 ? chatBean.from : chatBean.to);
            }
        });
        setOnYesNoClickListener(this);
    }

    /**
     * Set on the first back-key ACTION_DOWN and cleared on any ACTION_UP, so a held back key that
     * repeats ACTION_DOWN is acted on only once.
     */
    boolean keyDownded = false;

    /**
     * Back key hides the toolbar or moves focus through its buttons; menu key switches the spoken language.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (keyDownded)
                    return true;
                keyDownded = true;
                boolean showState = false;
                // Example: with the header in view, the toolbar is invisible and tagged "hide".
                // The first back press makes it visible and moves focus. The next press finds it
                // visible with the "hide" tag and removes it with GONE.
                if (toolBar.getVisibility() == View.VISIBLE && (toolBar.getTag() != null && toolBar.getTag().equals("hide"))) {
                    showState = true;
                }
                Log.d(TAG, "dispatchKeyEvent: isHide=" + showState);
                if (showState) {
                    toolBar.setVisibility(View.GONE);
                } else {
                    // Otherwise the back key walks focus forward: from any other view to clearBtn,
                    // then to backBtn. A press while backBtn holds focus finishes the activity.
                    toolBar.setVisibility(View.VISIBLE);
                    if (backBtn.isFocused()) {
                        finish();
                        return true;
                    } else if (clearBtn.isFocused()) {
                        backBtn.requestFocus();
                    } else {
                        clearBtn.requestFocus();
                    }
                }
                // This returns without calling super, so the default back handling never runs. The
                // activity closes only through the backBtn branch.
                return false;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            keyDownded = false;
            if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                // Only the release of the menu key flips the direction. The toast fills speak_msg
                // with the ug or zh string for the new source language.
                isUG = !isUG;
                CustomToast.makeText(this, String.format(LangManager.getString(R.string.speak_msg), isUG ? LangManager.getString(R.string.ug) : LangManager.getString(R.string.zh)), Toast.LENGTH_SHORT).show();
            }
        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.autoPlayBtn:
                // The new value is the inverse of the stored preference, not of the field. It is
                // then written back and mirrored in both the field and the icon.
                trans_auto_play = !SPUtils.getBoolean(this, "Settings", "trans_auto_play", true);
                SPUtils.saveBoolean(this, "Settings", "trans_auto_play", trans_auto_play);
                autoPlayImg.setImageResource(trans_auto_play ? R.drawable.ic_volume : R.drawable.ic_volume_mute);
                break;
            case R.id.clearBtn:
                clearDialog.show();
                break;
        }
    }

    @Override
    protected String getFrom() {
        // Reported to the base activity as the speech language. Because it follows isUG, a
        // menu-key toggle takes effect on the next call.
        return isUG ? "ug" : "zh";
    }

    @Override
    protected boolean isChatAct() {
        return true;
    }

    @Override
    protected void chatStartRecording() {
        // Any TTS audio that is playing is stopped first, so it does not overlap the new
        // recording.
        stopAudio();
        Log.d("RECORDING", "开始录音");
        // If the last row is already a listening placeholder, nothing is added and the speaking
        // animation is not restarted. Repeated start calls therefore leave a single placeholder at
        // the end.
        if (mAdapter.getData().size() > 0) {
            ChatBean lastData = mAdapter.getData().get(mAdapter.getData().size() - 1);
            if (lastData.ui_type == 1 && lastData.org.equals(listeningDot)) {
                return;
            }
        }
        ChatBean chatBean = new ChatBean(true);
        chatBean.org = listeningDot;
        chatBean.ui_type = 1;
        addItemData(chatBean);
        speakAnim();
    }

    @Override
    protected void chatStopRecording() {
        Log.d("RECORDING", "停止录音");
        // cancelAnim is posted at once while listeningAnim waits lottieTime, so the stop runs
        // before the listening animation starts. The listening animation then runs while the
        // result is awaited.
        cancelAnim();
        listeningAnim();
    }

    @Override
    protected void chatSendRecordingGetStrResult(String strValue) {
        Log.d("RECORDING", "获取录音的文字:::" + strValue);
        // An empty result drops the placeholder and resets the animation instead of sending a
        // request.
        if (!TextUtils.isEmpty(strValue)) {
            requestTrans(strValue);
        } else {
            removeListeningData();
            cancelAnim();
        }
    }

    private void requestTrans(final String text) {
        requestTrans(text, false);
    }

    /**
     * retry is true only when the request is resent after a new token is fetched, which keeps the
     * source row from being written a second time.
     */
    private void requestTrans(final String text, final boolean retry) {
        TreeMap<String, Object> map = new TreeMap<>();
        // from and to are fixed at call time and captured by the callback. A menu-key toggle
        // during the request therefore does not change the languages of this row or its
        // translation.
        final String from = isUG ? "ug" : "zh";
        final String to = isUG ? "zh" : "ug";
        map.put("from", from);
        map.put("to", to);
        ChatBean chatBean = new ChatBean(true);
        chatBean.org = text;
        chatBean.from = from;
        chatBean.to = to;
        chatBean.ui_type = 1;
        // On the first attempt, the recognized text replaces the placeholder before the request is sent.
        if (!retry) {
            updateListeningData(chatBean);
        }
        map.put("src", text);
        // XData.encode returns a map that carries appId, sign and timeStamp, which go into the
        // query string, and x-data, which becomes the request body.
        map = XData.encode(map);
        final String url = Constants.getBaseServerUrl(this) + "/translate/v3/mt/i0?appId=" + map.get("appId") + "&sign=" + map.get("sign") + "&timeStamp=" + map.get("timeStamp");
        String data = map.get("x-data").toString();
        org.xutils.http.RequestParams requestParams = new org.xutils.http.RequestParams(url);
        UserModel mUser = ModelUtils.getInstance().getUser();
        // Without a logged-in user, userId and vipToken are sent empty and isVip is "0".
        requestParams.addHeader("userId", mUser == null ? "" : mUser.id + "");
        requestParams.addHeader("isVip", mUser != null && mUser.isVip() ? "1" : "0");
        requestParams.addHeader("vipToken", mUser == null ? "" : mUser.token);
        requestParams.addHeader("token", Constants.ADIL_TOKEN);
        // 60 * 1000 = 60000 ms, used for both the connect and read timeouts.
        requestParams.setConnectTimeout(60 * 1000);
        requestParams.setReadTimeout(60 * 1000);
        requestParams.setBodyContent(data);
        try {
            // The body's content type is replaced with application/x-data. getRequestBody can
            // throw IOException, which is caught below and resets the animation and drops the
            // placeholder.
            RequestBody body = requestParams.getRequestBody();
            body.setContentType("application/x-data");
            requestParams.setRequestBody(body);
            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // The response is decoded with XData before parsing. JSON that cannot be
                    // parsed leaves jsonObject null, and the placeholder is then dropped.
                    result = XData.decode(result);
                    MyLogger.printJson(TAG, result);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject == null) {
                        removeListeningData();
                        return;
                    }
                    // optInt yields 0 when status is absent, so a reply without a status takes the
                    // success branch.
                    int status = jsonObject.optInt("status");
                    switch (status) {
                        case 0:
                            JSONObject dataJson = jsonObject.optJSONObject("result");
                            if (dataJson != null) {
                                // The translation is read from result.result and added as a
                                // ui_type 0 row. addItemData skips the row if it is blank and
                                // speaks it if auto-play is on.
                                String choices = dataJson.optString("result");
                                String src_pinyin = dataJson.optString("srcPinYin");
                                ChatBean chatBean = new ChatBean(true);
                                chatBean.choices_text = choices;
                                chatBean.isChoices = true;
                                chatBean.src_pinyin = src_pinyin;
                                chatBean.from = from;
                                chatBean.to = to;
                                chatBean.ui_type = 0;
                                addItemData(chatBean);
                            } else {
                                removeListeningData();
                            }
                            break;
                        case 4018:
                            // token expired: clear it, fetch a new one and retry
                            Constants.ADIL_TOKEN = "";
                            // Both the in-memory token and the copy stored under tts_token in
                            // app_config are emptied. The retry passes true, so the source row
                            // already on screen is not added again.
                            SPUtils.saveString(App.getInstance(), "app_config", "tts_token", "");
                            RetrofitHelper.getInstance(App.getInstance()).getAdilToken(new RetrofitHelper.SimpleCallBack() {
                                @Override
                                public void onSuccess() {
                                    requestTrans(text, true);
                                }

                                @Override
                                public void onFailure() {

                                }
                            });
                            break;
                        default:
                            removeListeningData();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    removeListeningData();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    removeListeningData();

                }

                @Override
                public void onFinished() {
                    // xUtils calls onFinished after success, error or cancel, so the listening
                    // animation stops whichever way the request ends.
                    cancelAnim();
                }
            });
        } catch (IOException e) {
            cancelAnim();
            removeListeningData();
            e.printStackTrace();
        }
    }

    /**
     * Blank rows are dropped: a source row needs a non-empty org and a translated row needs a
     * non-blank choices_text. Each row that is added scrolls the list to the new last position,
     * and a translated row is spoken when auto-play is on.
     */
    private void addItemData(ChatBean chatBean) {
        if (chatBean.ui_type == 1 && TextUtils.isEmpty(chatBean.org)) {
            return;
        }
        if (chatBean.ui_type == 0 && TextUtils.isEmpty(chatBean.choices_text.trim())) {
            return;
        }
        mAdapter.addData(chatBean);
        mRec.mScrollTo(mAdapter.getData().size() - 1);
        if (trans_auto_play && chatBean.ui_type == 0) {
            playTTs(chatBean.choices_text, chatBean.to);
        }
    }

    /**
     * Inserts the row at pos, or appends it when pos is at or past the end, then scrolls to pos.
     * Unlike the other overload, this one never starts TTS.
     */
    private void addItemData(ChatBean chatBean, int pos) {
        if (chatBean.ui_type == 1 && TextUtils.isEmpty(chatBean.org)) {
            return;
        }
        if (chatBean.ui_type == 0 && TextUtils.isEmpty(chatBean.result.trim())) {
            return;
        }
        if (pos >= mAdapter.getData().size()) {
            mAdapter.addData(chatBean);
        } else {
            mAdapter.addData(pos, chatBean);
        }
        mRec.mScrollTo(pos);
    }

    /**
     * Finds the last placeholder row. With no placeholder, the row is simply appended.
     */
    private void updateListeningData(ChatBean chatBean) {
        boolean np = true;
        int lastIndex = -1;
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            ChatBean data = mAdapter.getData().get(i);
            if (data.ui_type == 1 && !TextUtils.isEmpty(data.org) && data.org.equals(listeningDot)) {
                lastIndex = i;
                np = false;
            }
        }
        if (np) {
            addItemData(chatBean);
        } else {
            ChatBean lastData = mAdapter.getData().get(mAdapter.getData().size() - 1);
            // Example: with rows [placeholder, translation], the list ends in a translated row, so
            // the placeholder is removed and the new row is appended after the translation. With
            // rows [translation, placeholder], the placeholder at index 1 is replaced in place.
            if (lastData.ui_type == 0) {
                removeListeningData();
                addItemData(chatBean);
            } else {
                mAdapter.setData(lastIndex, chatBean);
                mRec.mScrollTo(mAdapter.getData().size() - 1);
            }
        }
    }

    /**
     * Clears the adapter's animTv reference, then removes rows that are ui_type 1 with org equal
     * to listeningDot. Any exception raised during the removal is ignored.
     */
    private void removeListeningData() {
        if (mAdapter != null) {
            mAdapter.animTv = null;
            try {
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    ChatBean data = mAdapter.getData().get(i);
                    if (data.ui_type == 1 && !TextUtils.isEmpty(data.org) && data.org.equals(listeningDot)) {
                        mAdapter.remove(data);
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * A URL already cached for the text's MD5 is played directly. Otherwise ttsPlay fetches a URL,
     * which is cached and then played. The speaking animation starts before playback and is
     * cancelled when playback stops or when no URL comes back.
     */
    private void playTTs(final String text, final String from) {
        if (ttsUrlMap == null) {
            ttsUrlMap = new HashMap<>();
        }
        if (ttsUrlMap.containsKey(MD5.md5(text))) {
            speakAnim();
            audioPlay(ttsUrlMap.get(MD5.md5(text)), new MovieDetailAudioController.OnPlayListener() {
                @Override
                public void onStop() {
                    cancelAnim();
                }
            });
        } else {
            ttsPlay(text, from, new TTsCall() {
                @Override
                public void callUrl(String url) {
                    Log.d(TAG, "callUrl: " + url);
                    if (!TextUtils.isEmpty(url)) {
                        ttsUrlMap.put(MD5.md5(text), url);
                        speakAnim();
                        audioPlay(url, new MovieDetailAudioController.OnPlayListener() {
                            @Override
                            public void onStop() {
                                cancelAnim();
                            }
                        });
                    } else {
                        cancelAnim();
                    }
                }
            });
        }
    }

    /**
     * Delay in ms (200) before the speaking and listening animations start. A cancelAnim posted at
     * the same moment has no delay, so it runs before them.
     */
    private int lottieTime = 200;
    /**
     * Created during construction on the main thread, so every posted runnable changes the views
     * on the UI thread.
     */
    Handler uiHandler = new Handler();

    /**
     * Each switch resets progress to 0, loads the new raw animation and repeats it indefinitely
     * until cancelAnim runs. Exceptions from the views are ignored.
     */
    private void speakAnim() {
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    bg_img_wave.setVisibility(View.INVISIBLE);
                    animView.setVisibility(View.VISIBLE);
                    animView.setProgress(0);
                    animView.setAnimation(R.raw.trans_speak);
                    animView.setRepeatCount(LottieDrawable.INFINITE);
                    animView.playAnimation();
                } catch (Exception e) {
                }
            }
        }, lottieTime);
    }

    private void listeningAnim() {
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    bg_img_wave.setVisibility(View.INVISIBLE);
                    animView.setVisibility(View.VISIBLE);
                    animView.setProgress(0);
                    animView.setAnimation(R.raw.trans_listening);
                    animView.setRepeatCount(LottieDrawable.INFINITE);
                    animView.playAnimation();
                } catch (Exception e) {
                }
            }
        }, lottieTime);
    }

    /**
     * Posted without delay. Cancelling the animation fires onAnimationCancel, whose listener from
     * onCreate also shows the wave image and hides animView.
     */
    private void cancelAnim() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    bg_img_wave.setVisibility(View.VISIBLE);
                    animView.setVisibility(View.INVISIBLE);
                    animView.setProgress(0);
                    animView.cancelAnimation();

                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public boolean OnYesNoDialogClick(boolean isOK) {
        // On yes, the loading dialog is shown only while the activity is neither finishing nor
        // destroyed. 200 ms later the rows are cleared, the toolbar is hidden and tagged "hide" to
        // match a list back at its header, and the dialog is dismissed.
        if (isOK) {
            if (refreshInfoDialog == null) {
                refreshInfoDialog = new LoadingDialog(this);
            }
            if (!isFinishing() && !isDestroyed()) {
                refreshInfoDialog.show();
            }
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAdapter.animTv = null;
                    // The backing list is cleared directly, so the full notifyDataSetChanged is
                    // needed to refresh the list. The header stays because it is held in the
                    // header layout, not in the data list.
                    mAdapter.getData().clear();
                    mAdapter.notifyDataSetChanged();
                    toolBar.setTag("hide");
                    toolBar.setVisibility(View.INVISIBLE);
                    refreshInfoDialog.dismiss();
                }
            }, 200);

        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // The image memory cache in frescoUtils is cleared before super. After super, an animation
        // reset is posted and any TTS audio is stopped.
        if (frescoUtils!=null)
            frescoUtils.tryClearMemoryCache();
        super.onDestroy();
        cancelAnim();
        stopAudio();

    }
}
