/*
 * Shows a looping vertical list of TV channels beside an embedded video preview and drives it from
 * the remote, voice commands and activity results. When a channel gains focus, playback of that
 * channel is scheduled 200 ms later, and a newer focus change cancels a switch still waiting. A
 * state listener shows the video once it is prepared and marks the fragment ready one second
 * later. Enter or center is ignored until then and afterwards opens the full-screen channel screen
 * through the host activity. The shared fields playingQanalIndex, lastLeaveFocusView and
 * isSwitchingFullscreen carry the selected position, focus and pending full-screen state between
 * these paths.
 */
package com.dorvidor.sinzartv.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solvirio.loopinglayout.library.LoopingLayoutManager;
import com.dorvidor.bean.AppConfig;
import com.dorvidor.language.LangManager;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.activity.BaseActivity;
import com.dorvidor.sinzartv.activity.MainActivityNew;
import com.dorvidor.sinzartv.activity.SideMenu;
import com.dorvidor.sinzartv.adapter.TVChannelListAdapter;
import com.dorvidor.sinzartv.bean.TVChannelBean;
import com.dorvidor.sinzartv.receiver.VolumeChangeObserver;
import com.dorvidor.sinzartv.view.TvRecyclerView;
import com.dorvidor.sinzartv.voice.VoiceCommand;
import com.dorvidor.widget.CustomToast;

import java.io.Serializable;

import kotlin.Unit;

import me.jessyan.autosize.utils.AutoSizeUtils;

import xyz.doikki.videoplayer.player.VideoView;

public class TVBeautyChannelFragment extends TVBaseChannelFragment implements DialogInterface.OnDismissListener, VolumeChangeObserver.VolumeChangeListener {
    // 最大滚动尝试次数
    private static final int MAX_SCROLL_ATTEMPTS = 3;
    private View contentView;
    private TvRecyclerView recyclerView;
    private View listLoadingView;
    /**
     * Position last located by DPAD_DOWN or focused in the list; enterFocus returns focus to it.
     */
    private int playingQanalIndex = 0;
    /**
     * Set to true one second after the first STATE_PREPARED and never reset in this class; it
     * gates the center key and the voice full-screen command.
     */
    private boolean isInitializationDone = false;
    /**
     * Created on the first deferred play and then reused for every later switch.
     */
    private VideoView.OnStateChangeListener readyStateChangeListener;
    /**
     * The deferred play of the most recently focused channel, kept so a newer focus change can
     * remove it from the handler.
     */
    private Runnable pendingPlayTask;
    /**
     * View that had focus at the last channel switch; onResume gives focus back to it.
     */
    private View lastLeaveFocusView = null;
    private TextView tipsView;

    @Override
    protected int loadingLayoutRes() {
        return R.layout.tv_channel_video_loading_view;
    }

    @Override
    protected int contentViewRes() {
        return R.layout.fragment_tv_channel_beauty;
    }

    @Override
    public void onNewParams(Bundle bundle) {
        super.onNewParams(bundle);
        // Re-shows the host's title whenever new parameters arrive, but only when the host is
        // MainActivityNew.
        if (getActivity() instanceof MainActivityNew) {
            ((MainActivityNew) getActivity()).handleTitleVisible(true);
        }
    }

    @Override
    public boolean _onBackPressed() {
        // 先检查Fragment状态
        if (!isFragmentAlive()) {
            return false;
        }
        // Back is consumed only to leave full screen; otherwise false lets the caller handle it.
        if (videoView != null && videoView.isFullScreen()) {
            if (infoLayout != null) {
                infoLayout.setVisibility(View.GONE);
            }
            videoView.stopFullScreen();
            if (subtitleViewSimple != null) {
                subtitleViewSimple.setFontSizeScale(0.5F);
            }
            // The one-second delay lets the list settle after leaving full screen before
            // lastPosition is located again, without clicking it or moving focus.
            handler.postDelayed(() -> {
                //全屏退下来之后再定位到指定的频道
                DPAD_DOWN(lastPosition, false, false);
            }, 1000);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The view fields are assigned before calling super, so they are already set if the base
        // class's onViewCreated reaches initView or initChannelList, both of which read them.
        this.recyclerView = view.findViewById(R.id.listview);
        this.listLoadingView = view.findViewById(R.id.list_loading_view);
        this.tipsView = view.findViewById(R.id.tips);
        this.contentView = view.findViewById(R.id.content_view);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initView() {
        if (getContext() == null) {
            //未关联到Context
            return;
        }
        //根据语言方向放置中央按键图标
        Drawable keyCenter = ContextCompat.getDrawable(requireContext(), R.drawable.dpad_center_icon);
        //setCompoundDrawables 需要先设置 bounds
        int width = AutoSizeUtils.dp2px(requireContext(), 40);
        // The icon is a 40 dp square converted to pixels for the current screen.
        keyCenter.setBounds(0, 0, width, width);
        // setCompoundDrawables takes left, top, right, bottom, so right-to-left languages put the
        // icon on the right side of the tip and the others on the left.
        if (LangManager.getInstance().isRtl()) {
            tipsView.setCompoundDrawables(null, null, keyCenter, null);
        } else {
            tipsView.setCompoundDrawables(keyCenter, null, null, null);
        }
    }

    /**
     * Starts a locate attempt with the counter at zero.
     */
    private void DPAD_DOWN(int position, boolean click, boolean requestFocus) {
        DPAD_DOWN(position, click, requestFocus, 0); // 初始尝试次数为0
    }

    private void DPAD_DOWN(int position, boolean click, boolean requestFocus, int attemptCount) {
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        // 检查是否达到上限
        if (attemptCount >= MAX_SCROLL_ATTEMPTS) {
            // 已达上限，立即返回，不执行任何操作
            return;
        }
        // Any exception while locating is swallowed, so a failed lookup leaves selection and focus
        // unchanged.
        try {
            View childAt = recyclerView.getLayoutManager().findViewByPosition(position);
            if (childAt == null) {
                // When the row is not laid out, the list scrolls by a third of its height and
                // tries again. With a 900 px list, counts 0, 1 and 2 each scroll 300 px, and count
                // 3 stops, so there are at most three lookups.
                recyclerView.scrollBy(0, recyclerView.getHeight() / 3);
                // 递归调用，并增加尝试计数
                DPAD_DOWN(position, click, requestFocus, attemptCount + 1);
            } else {
                // Recorded only when the row is actually found.
                playingQanalIndex = position;
                if (click) {
                    childAt.performClick();
                }
                // Moves the list's own selection or focus to the row; focus is requested only when
                // requestFocus is true.
                recyclerView.DPAD_DOWN(childAt, 0, requestFocus);
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    protected void initChannelList() {
        //初始化频道列表
        if (!isAdded() || getView() == null) {
            return;
        }
        this.recyclerView.setHasFixedSize(true);
        // The looping manager lets the list wrap from the last channel back to the first.
        LoopingLayoutManager loopingLayoutManager = new LoopingLayoutManager(requireContext(), RecyclerView.VERTICAL, false);
        this.recyclerView.setLayoutManager(loopingLayoutManager);
        TVChannelListAdapter tvChannelListAdapter = new TVChannelListAdapter(tvChannelBeanList, requireContext());
        tvChannelListAdapter.setOnChannelFocusChangeListener(this);
        this.recyclerView.setAdapter(tvChannelListAdapter);
        // Deferred 200 ms so the new adapter has rows laid out before findViewByPosition is used.
        // Every step re-checks attachment because the fragment may be detached by then.
        this.recyclerView.postDelayed(() -> {
            if (!isAdded() || getView() == null) {
                return;
            }
            if (recyclerView == null) {
                return;
            }
            if (appConfig == null) {
                appConfig = new AppConfig();
            }
            int startPlayId = appConfig.QANAL_ID;
            int startPlayIndex = 0;
            // Finds the row whose id equals appConfig.QANAL_ID. With no match or an empty list,
            // startPlayIndex stays 0.
            for (int i = 0; i < tvChannelBeanList.size(); i++) {
                TVChannelBean tvChannelBean = tvChannelBeanList.get(i);
                if (tvChannelBean.getId() == startPlayId) {
                    startPlayIndex = i;
                    break;
                }
            }
            // Clicks the start row without taking focus.
            DPAD_DOWN(startPlayIndex, true, false);
        }, 200);
        // Hidden at once, before the delayed start-channel selection runs.
        if (listLoadingView != null) {
            listLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean exit() {
        // Reports the exit as handled whatever the base class returns.
        super.exit();
        return true;
    }

    @Override
    public Unit showPageContent() {
        super.showPageContent();
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
        // Kotlin's Unit return type is satisfied with null here.
        return null;
    }

    @Override
    public void onVoiceCommand(int position_, @Nullable Object data) {
        super.onVoiceCommand(position_, data);
        switch (position_) {
            case VoiceCommand.PREV_PAGE:
                //上一个频道
                if (recyclerView == null) {
                    return;
                }
                CustomToast.makeText(requireContext(), LangManager.getString(R.string.switching_to_prev_channel), Toast.LENGTH_SHORT).show();
                // Voice navigation sends only a key-down event to the list, the same as a remote
                // arrow press.
                recyclerView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
                break;
            case VoiceCommand.NEXT_PAGE:
                //下一个频道
                if (recyclerView == null) {
                    return;
                }
                CustomToast.makeText(requireContext(), LangManager.getString(R.string.switching_to_next_channel), Toast.LENGTH_SHORT).show();
                recyclerView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
                break;
            case VoiceCommand.FULL_SCREEN_MODE:
                //全屏播放
                if (!isSwitchingFullscreen && isInitializationDone && videoView != null && !videoView.isFullScreen()) {
                    // The flag is raised before startFullScreen so a repeated command cannot open
                    // full screen twice.
                    isSwitchingFullscreen = true;
                    startFullScreen();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted so that focus is restored after onResume returns. It is skipped while hidden or
        // when no channel switch has recorded a view.
        handler.post(() -> {
            if (!isAdded() || getView() == null || isHidden()) {
                return;
            }
            if (lastLeaveFocusView == null) {
                return;
            }
            lastLeaveFocusView.requestFocus();
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    public void onChannelFocusChange(TVChannelBean tvChannelBean, int pos, View currentFocusView) {
        super.onChannelFocusChange(tvChannelBean, pos, currentFocusView);
        playingQanalIndex = pos;
        // Identity comparison: refocusing the bean already playing neither restarts playback nor
        // updates lastLeaveFocusView.
        if (currPlayingChannelBean == tvChannelBean) {
            //与上次播放一样的不用重新播放
            return;
        }
        this.lastLeaveFocusView = currentFocusView;
        // Playback is deferred 200ms so fast scrolling through channels does not start each one;
        // a newer switch cancels the one still pending.
        if (pendingPlayTask != null) {
            handler.removeCallbacks(pendingPlayTask);
        }
        pendingPlayTask = () -> {
            if (!isAdded() || getView() == null) {
                return;
            }
            if (videoView == null) {
                return;
            }
            // The current stream is released before the next one starts.
            videoView.release();
            if (readyStateChangeListener == null) {
                readyStateChangeListener = new VideoView.OnStateChangeListener() {
                    @Override
                    public void onPlayerStateChanged(int playerState) {
                        // While the player is full screen, key scrolling of the list is blocked.
                        // Any other player state unblocks it.
                        switch (playerState) {
                            case VideoView.PLAYER_FULL_SCREEN:
                                if (recyclerView != null) {
                                    recyclerView.setBlockKeyScroll(true);
                                }
                                break;
                            default:
                                if (recyclerView != null) {
                                    recyclerView.setBlockKeyScroll(false);
                                }
                                break;
                        }
                    }

                    @Override
                    public void onPlayStateChanged(int playState) {
                        switch (playState) {
                            // Only STATE_PREPARED is acted on. The view is shown through the
                            // handler, and readiness is set one second later so an early center
                            // press cannot open full screen.
                            case VideoView.STATE_PREPARED:
                                //视频准备完成，设置为visible
                                handler.post(() -> {
                                    if (!isAdded() || getView() == null) {
                                        return;
                                    }
                                    if (videoView == null) {
                                        return;
                                    }
                                    videoView.setVisibility(View.VISIBLE);
                                });
                                //1秒后标记初始化完成
                                handler.postDelayed(() -> isInitializationDone = true, 1000);
                                break;
                        }
                    }
                };
            }
            // Registered on every deferred play, just before the selected channel is started.
            videoView.addOnStateChangeListener(readyStateChangeListener);
            playSelectedItem(tvChannelBean);
        };
        // Example: focusing channels A, B and C within 200 ms removes A's and B's tasks, so only C
        // plays.
        handler.postDelayed(pendingPlayTask, 200);
    }

    @Override
    public void onVolumeChanged(int volume) {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // 确保Fragment的视图和Activity都存在
        if (getView() == null) {
            return false;
        }
        if (getActivity() == null) {
            return false;
        }
        // Events are skipped when focus is outside this fragment's view. A null focus still
        // passes, and infoLayout gets the first chance to consume any event.
        View currentFocus = getActivity().getCurrentFocus();
        // 当前焦点不在本Fragment内部时不处理事件
        if (currentFocus != null && !isDescendantOf(getView(), currentFocus)) {
            return false;
        }
        // --- 安全检查结束 ---
        if (infoLayout != null && infoLayout.dispatchKeyEvent(event)) {
            return true;
        }
        int keyCode = event.getKeyCode();
        // Only the key-up of Enter or center is handled here; its key-down and all other keys go
        // to the base class.
        if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
            View currentView = getActivity() != null ? getActivity().getCurrentFocus() : null;
            if (currentView == null || isHidden()) {
                return true;
            }
            if (videoView != null && channelVideoController != null) {
                // With a pay prompt showing, center opens the VIP flow with need_finish_after_pay
                // set, provided the host is a BaseActivity.
                if (channelVideoController.isShownRequirePay()) {
                    Bundle temp = new Bundle();
                    temp.putBoolean("need_finish_after_pay", true);
                    if (getActivity() instanceof BaseActivity) {
                        ((BaseActivity) getActivity()).goVip(temp);
                        return true;
                    }
                }
                int currentPlayState = videoView.getCurrentPlayState();
                // The checks run in order: a paused video is resumed, then a pending switch or an
                // unready player consumes the key. Only after that does the key open full screen,
                // or, when already full screen, go to the controller.
                if (currentPlayState == VideoView.STATE_PAUSED) {
                    videoView.resume();
                    return true;
                }
                if (isSwitchingFullscreen) {
                    //正在跳转全屏，此处不处理
                    return true;
                }
                if (!isInitializationDone) {
                    //视频未初始化完成时不响应中央键，避免误触
                    return true;
                }
                if (!videoView.isFullScreen()) {
                    //非全屏状态，跳转全屏
                    isSwitchingFullscreen = true;
                    startFullScreen();
                    return true;
                } else {
                    if (channelVideoController != null) {
                        //全屏状态交给控制器处理
                        return channelVideoController.dispatchKeyEvent(event);
                    }
                }
            }
        }
        // Reached for unhandled keys, and also when videoView or channelVideoController is null.
        return super.dispatchKeyEvent(event);
    }

    private void startFullScreen() {
        if (getActivity() == null) {
            return;
        }
        // With any other host activity nothing happens, and isSwitchingFullscreen is not cleared.
        if (getActivity() instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            Bundle bundle = new Bundle();
            if (currPlayingChannelBean != null) {
                // Without a current channel, goTVChannel receives an empty bundle.
                bundle.putSerializable("data", currPlayingChannelBean);
            }
            baseActivity.goTVChannel(bundle);
            // The preview player is released right after handing off, and any release error is
            // ignored.
            isSwitchingFullscreen = false;
            try {
                videoView.release();
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void channelVideoInit() {
        super.channelVideoInit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (tvChannelBeanList == null) {
            return;
        }
        if (data == null) {
            return;
        }
        // Only results for request code 988 that carry a TVChannelBean under "data" are applied.
        if (requestCode != 988) {
            return;
        }
        //返回结果中携带频道数据
        Bundle extras = data.getExtras();
        if (extras == null) {
            return;
        }
        Serializable data_ = extras.getSerializable("data");
        if (data_ != null && data_ instanceof TVChannelBean) {
            TVChannelBean tempTVChannelBean = (TVChannelBean) data_;
            // contains and indexOf match by equals, so a bean returned from another screen still
            // finds its list entry.
            if (tvChannelBeanList.contains(tempTVChannelBean)) {
                int pos = tvChannelBeanList.indexOf(tempTVChannelBean);
                // Passing a null view schedules the channel's playback. It also clears
                // lastLeaveFocusView unless the bean is the one already playing.
                onChannelFocusChange(tempTVChannelBean, pos, null);
                //定位到返回的频道
                DPAD_DOWN(pos, false, true);
            }
        }
    }

    @Override
    public void enterFocus() {
        super.enterFocus();
        if (mRootView == null) {
            return;
        }
        View btnRetry = mRootView.findViewById(R.id.btn_retry);
        // While the content is not visible, focus goes to the retry button when the layout has
        // one; otherwise it goes to the selected channel row.
        if (btnRetry != null && (contentView == null || contentView.getVisibility() != View.VISIBLE)) {
            btnRetry.requestFocus();
            return;
        }
        DPAD_DOWN(playingQanalIndex, false, true);
    }

    @Override
    public boolean dispatchHomeMenuClick(SideMenu whichMenu) {
        // The click is always reported as consumed, but full screen opens only when this fragment
        // is visible and not in a transaction.
        if (!isHidden() && !isInTransaction()) {
            //未隐藏的Fragment才能接收菜单按钮的点击
            startFullScreen();
        }
        return true;
    }
}
