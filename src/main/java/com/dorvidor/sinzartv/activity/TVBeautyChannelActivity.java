/*
 * Runs a TV channel screen: a vertical looping list of channels beside a video preview, framed by
 * light effects, a volume dial, a channel dial and a key display that TvChannelControlModel drives
 * through data binding. When focus moves in the list, the channel dial turns and, after a
 * one-second debounce, playback is released and restarted. One shared state listener then shows
 * the video, hides the loading layer and sets isInitializationDone, which gates entry into full
 * screen. Centre or Enter, the slide button or a voice command switches to full screen; Back
 * leaves full screen or runs exit, which fades the decor and finishes. Most steps run as handler
 * posts or delays, and each of them checks again that the activity is still alive before it
 * touches views.
 */
package com.dorvidor.sinzartv.activity;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvirio.loopinglayout.library.LoopingLayoutManager;
import com.dorvidor.bean.AppConfig;
import com.dorvidor.language.LangManager;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.adapter.TVChannelListAdapter;
import com.dorvidor.sinzartv.bean.TVChannelBean;
import com.dorvidor.sinzartv.databinding.ActivityTvChannelBinding;
import com.dorvidor.sinzartv.receiver.VolumeChangeObserver;
import com.dorvidor.sinzartv.variable.TvChannelControlModel;
import com.dorvidor.sinzartv.view.TvRecyclerView;
import com.dorvidor.sinzartv.view.WaveView;
import com.dorvidor.sinzartv.voice.VoiceCommand;
import com.dorvidor.widget.CustomToast;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;

import java.io.IOException;

import me.jessyan.autosize.utils.AutoSizeUtils;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * Receives volume changes through VolumeChangeObserver and passes each one to setVolumeVal. The
 * dialog dismiss callback does nothing.
 */
public class TVBeautyChannelActivity extends TVBaseChannelActivity<ActivityTvChannelBinding> implements DialogInterface.OnDismissListener, VolumeChangeObserver.VolumeChangeListener {
    /**
     * On TV boxes, slideLightAnimator pulses this view together with slideBtnOn. On other devices
     * channelVideoInit sets it to full opacity once.
     */
    @BindView(R.id.fullScreenLight)
    View fullScreenLight;
    /**
     * Only the TV-box branch of channelVideoInit creates this animator, so it stays null on other
     * devices and every use checks for null. It is cancelled when full screen begins or exit runs,
     * and started again when the player leaves full screen or Back returns from it.
     */
    private ViewAnimator slideLightAnimator;

    @BindView(R.id.waveView)
    WaveView waveView;

    @BindView(R.id.tips)
    TextView tipsView;

    /**
     * The player listener sets this list's block-key-scroll flag while the player is in full
     * screen. The key handlers then skip their list and control-model work and go straight to the
     * superclass.
     */
    @BindView(R.id.listview)
    TvRecyclerView recyclerView;

    @BindView(R.id.timeView)
    TextView timeView;

    @BindView(R.id.listLight)
    View listLight;

    @BindView(R.id.televisionBorderOn)
    View borderOnView;

    @BindView(R.id.listLightOn)
    View listLightOnView;

    @BindView(R.id.loading)
    SimpleDraweeView loadingView;

    /**
     * setVolumeVal turns this view between 0 and 300 degrees in proportion to the current music
     * volume.
     */
    @BindView(R.id.volumeCircle)
    View volumeCircle;

    /**
     * onChannelFocusChange turns this view backwards in proportion to the focused position, up to
     * almost 180 degrees.
     */
    @BindView(R.id.channelCircle)
    View channelCircle;

    @BindView(R.id.slideBtnOn)
    View slideBtnOn;

    @BindView(R.id.slideBtnOff)
    View slideBtnOff;

    @BindView(R.id.televisionLight)
    View televisionLight;

    /**
     * initView binds this model to the layout. The key handlers set and clear its press and
     * visibility flags, so the layout shows which remote key is held.
     */
    private TvChannelControlModel channelControlModel = new TvChannelControlModel();

    private VolumeChangeObserver mVolumeChangeObserver;

    /**
     * Becomes true one second after the first STATE_PREPARED, and nothing in this class sets it
     * back to false. Until then, Centre, Enter, the voice full-screen command and Back's
     * full-screen branch are held back.
     */
    private boolean isInitializationDone = false;
    /**
     * Created on the first pending playback and kept afterwards, so later focus changes reuse the
     * same listener instead of adding another one each time.
     */
    private VideoView.OnStateChangeListener readyStateChangeListener;
    /**
     * The playback restart that is currently scheduled. It is kept so that a newer focus change
     * can remove it from the handler before it runs.
     */
    private Runnable pendingPlayTask;

    /**
     * The list item that last received focus. onResume asks it for focus again.
     */
    private View lastLeaveFocusView = null;

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    @Override
    protected int contentViewRes() {
        return R.layout.activity_tv_channel;
    }

    @Override
    protected int loadingLayoutRes() {
        return R.layout.tv_channel_video_loading_view;
    }

    @Override
    protected void initView() {
        // The model is bound before any key arrives, so every flag change afterwards reaches the
        // layout.
        dataBinding.setControl(channelControlModel);
        // The observer is only created here. Its receiver is registered in onResume and
        // unregistered in onPause.
        mVolumeChangeObserver = new VolumeChangeObserver(this);
        mVolumeChangeObserver.setVolumeChangeListener(this);
        initLoadingViewSrc();
        // setCompoundDrawables draws the drawable with the bounds it already has, so the 40 dp
        // square must be set first. For example, where 1 dp is 2 px the icon becomes 80 by 80 px.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.dpad_center_icon);
        int width = AutoSizeUtils.dp2px(this, 40);
        drawable.setBounds(0, 0, width, width);
        // In right-to-left layouts the icon goes on the right side, so it still comes before the
        // text in reading order.
        if (LangManager.getInstance().isRtl()) {
            tipsView.setCompoundDrawables(null, null, drawable, null);
        } else {
            tipsView.setCompoundDrawables(drawable, null, null, null);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /**
     * Loads an animated WebP from the app assets and plays it automatically while the loading
     * layer is visible.
     */
    private void initLoadingViewSrc() {
        Uri uri = Uri.parse("asset:///tv_video_loading.webp");
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();
        loadingView.setController(controller);
    }


    /**
     * Scrolls the list until the item at the given position is attached, then hands that item to
     * the list's own DPAD_DOWN. If the layout has not created the item, findViewByPosition returns
     * null; the method then scrolls down by a third of the list height and checks again, repeating
     * until the item appears.
     */
    private void DPAD_DOWN(int position) {
        View view = recyclerView.getLayoutManager().findViewByPosition(position);
        if (view == null) {
            recyclerView.scrollBy(0, getRecyclerView().getHeight() / 3);
            DPAD_DOWN(position);
        } else {
            recyclerView.DPAD_DOWN(view, 0);
        }
    }

    private TvRecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    /**
     * Turns the volume dial. It does nothing once the activity is finishing or destroyed, or
     * before initView has created the observer.
     */
    private void setVolumeVal() {
        if (this.isFinishing() || this.isDestroyed() || mVolumeChangeObserver == null) {
            return;
        }
        int maxMusicVolume = mVolumeChangeObserver.getMaxMusicVolume();
        int currentMusicVolume = mVolumeChangeObserver.getCurrentMusicVolume();
        // The sum is computed in integers and only then widened to float, so the result is whole
        // degrees. For example, volume 7 of a maximum of 15 gives 7 * 300 = 2100 and 2100 / 15 =
        // 140 degrees; full volume gives 300.
        float endValue = currentMusicVolume * 300 / maxMusicVolume;
        // On TV boxes the dial rotates to the new angle over one second; on other devices it jumps
        // there at once.
        if (isTvBox()) {
            ViewAnimator.animate(volumeCircle)
                    .rotation(endValue)
                    .duration(1000)
                    .start();

        } else {
            volumeCircle.setRotation(endValue);
        }
    }

    /**
     * Sets up the channel list and, once the list has had time to lay out, moves focus to the
     * channel stored in the app config.
     */
    @Override
    protected void initChannelList() {
        if (this.isFinishing() || this.isDestroyed()) {
            return;
        }
        recyclerView.setHasFixedSize(true);
        LoopingLayoutManager loopingLayoutManager = new LoopingLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(loopingLayoutManager);
        // The adapter reports focus moves back to this activity's onChannelFocusChange, which
        // starts the debounced playback.
        TVChannelListAdapter channelListAdapter = new TVChannelListAdapter(this.tvChannelBeanList, this);
        channelListAdapter.setOnChannelFocusChangeListener(this);
        recyclerView.setAdapter(channelListAdapter);
        // The 200 ms delay gives the list time to lay out its first items before DPAD_DOWN
        // searches them.
        this.recyclerView.postDelayed(() -> {

            if (this.isFinishing() || this.isDestroyed() || this.recyclerView == null) {
                return;
            }
            // If no config is loaded yet, a fresh AppConfig is used, so the lookup below still has
            // an id to compare.
            if (appConfig == null) {
                appConfig = new AppConfig();
            }
            // The channel is matched by id, not by index. For example, with channel ids 3, 8 and
            // 12 and QANAL_ID 8, the loop stops at position 1.
            int lastPlayId = appConfig.QANAL_ID;

            // Stays 0 when no channel has the stored id, so the first channel is focused.
            int lastPosition = 0;
            for (int i = 0; i < this.tvChannelBeanList.size(); i++) {
                TVChannelBean channelBean = this.tvChannelBeanList.get(i);
                if (channelBean.getId() == lastPlayId) {
                    lastPosition = i;
                    break;
                }
            }
            DPAD_DOWN(lastPosition);
        }, 200);
    }

    /**
     * Does work only when super.exit() returns true, but always returns true, so the caller treats
     * the event as handled. The close runs in two steps: first the loading layer is swapped for
     * the video, then after 400 ms the decor fades out.
     */
    @Override
    public boolean exit() {
        if (super.exit()) {
            try {
                // The pulse is cancelled first so that it does not keep raising the alpha of views
                // that are being faded out.
                if (isTvBox() && slideLightAnimator != null) {
                    slideLightAnimator.cancel();
                }
                handler.post(() -> {
                    if (this.isDestroyed()) {
                        return;
                    }
                    if (loadingLayout != null && videoView != null) {
                        videoView.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                    }
                });
                // 400 ms later the list, the lights, the clock and the borders are hidden.
                handler.postDelayed(() -> {
                    if (this.isDestroyed()) {
                        return;
                    }
                    if (videoView == null) {
                        return;
                    }
                    if (this.isTvBox()) {
                        ViewAnimator.animate(recyclerView)
                                .alpha(0).duration(200)
                                .andAnimate(televisionLight, listLight)
                                .alpha(0).scale(0)
                                .start();

                        if (slideLightAnimator != null) {
                            this.slideLightAnimator.cancel();
                        }
                        ViewAnimator.animate(fullScreenLight, slideBtnOn)
                                .alpha(0).duration(200).start();

                        ViewAnimator.animate(timeView)
                                .alpha(0).duration(200).start();

                        ViewAnimator.animate(listLightOnView)
                                .alpha(0).duration(200).start();

                        // finish is called when this 200 ms fade stops. It was started together
                        // with the other fades, so the screen closes as they end.
                        ViewAnimator.animate(borderOnView)
                                .alpha(0).duration(200)
                                .onStop(new AnimationListener.Stop() {
                                    @Override
                                    public void onStop() {
                                        finish();
                                    }
                                })
                                .start();
                    } else {
                        // This branch sets the alpha values directly and does not call finish.
                        recyclerView.setAlpha(0);
                        televisionLight.setAlpha(0);
                        listLight.setAlpha(0);
                        fullScreenLight.setAlpha(0);
                        slideBtnOn.setAlpha(0);
                        timeView.setAlpha(0);
                        listLightOnView.setAlpha(0);
                        borderOnView.setAlpha(0);
                    }
                }, 400);
            } catch (Exception e) {
                // If anything throws while the close is being scheduled, the activity finishes at
                // once without the fades.
                e.printStackTrace();
                finish();
            }
        }
        return true;
    }

    @Override
    public void onVoiceCommand(int command, Object data) {
        // The superclass handles the command first; this class then adds channel switching and
        // full screen.
        super.onVoiceCommand(command, data);
        switch (command) {
            // next channel
            case VoiceCommand.NEXT_PAGE: {
                if (this.recyclerView == null) {
                    break;
                }
                CustomToast.makeText(this, LangManager.getString(R.string.switching_to_next_channel), Toast.LENGTH_SHORT).show();
                // A synthetic DPAD-down press on the list moves focus exactly as the remote would,
                // so the change goes through onChannelFocusChange and its debounce.
                recyclerView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
                break;
            }
            // previous channel
            case VoiceCommand.PREV_PAGE: {
                if (this.recyclerView == null) {
                    break;
                }
                CustomToast.makeText(this, LangManager.getString(R.string.switching_to_prev_channel), Toast.LENGTH_SHORT).show();
                recyclerView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
                break;
            }
            // full screen
            case VoiceCommand.FULL_SCREEN_MODE:
                // Uses the same guards as the Centre key: the command is ignored while a switch is
                // in progress or before the first channel has been prepared.
                if (!isSwitchingFullscreen && isInitializationDone) {
                    if (videoView != null && !videoView.isFullScreen()) {
                        // The flag is raised before the 200 ms slide, so repeated commands are
                        // ignored until startFullScreen clears it.
                        isSwitchingFullscreen = true;
                        if (slideLightAnimator != null) {
                            slideLightAnimator.cancel();
                        }
                        // Both slide buttons move right by 30 dp while slideBtnOn fades out. Only
                        // after that does full screen start.
                        int width = AutoSizeUtils.dp2px(TVBeautyChannelActivity.this, 30);
                        ViewAnimator.animate(slideBtnOn)
                                .alpha(1, 0)
                                .translationX(0, width)
                                .duration(200).andAnimate(slideBtnOff)
                                .translationX(0, width).duration(200).onStop(new AnimationListener.Stop() {
                            @Override
                            public void onStop() {
                                if (TVBeautyChannelActivity.this.isFinishing() || TVBeautyChannelActivity.this.isDestroyed()) {
                                    return;
                                }
                                if (videoView == null) {
                                    return;
                                }
                                startFullScreen();
                            }
                        }).start();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * In full screen after initialization, Back returns to the windowed list. Otherwise it runs
     * exit.
     */
    @Override
    public void _onBackPressed() {
        // This checks the isFinishing field, not the method of the same name.
        if (isFinishing) {
            return;
        }
        if (videoView != null && videoView.isFullScreen() && isInitializationDone) {
            if (infoLayout != null) {
                infoLayout.setVisibility(View.GONE);
            }
            videoView.stopFullScreen();
            if (subtitleViewSimple != null) {
                // Windowed mode uses half-size subtitles; startFullScreen sets them back to 1.
                subtitleViewSimple.setFontSizeScale(0.5f);
            }
            // After one second, focus goes back to the list item at lastPosition. This is the
            // inherited field, not the local variable of the same name in initChannelList.
            handler.postDelayed(() -> DPAD_DOWN(lastPosition), 1000);
            if (isTvBox()) {
                //重置滑动开启状态
                ViewAnimator.animate(slideBtnOff, slideBtnOn)
                        .translationX(0)
                        .duration(200)
                        .onStop(() -> {
                            // The pulse starts again only after both slide buttons have slid back
                            // to their start position.
                            if (slideLightAnimator != null) {
                                slideLightAnimator.start();
                            }
                        })
                        .start();
            }
        } else {
            exit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVolumeChangeObserver != null) {
            // Volume changes reach the dial only between onResume and onPause.
            mVolumeChangeObserver.registerReceiver();
        }
        // Focus is restored in a posted task, so it runs after resume has finished and the views
        // can take focus.
        handler.post(() -> {
            if (this.isFinishing() || this.isDestroyed() || lastLeaveFocusView == null) {
                return;
            }
            lastLeaveFocusView.requestFocus();
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVolumeChangeObserver != null) {
            // Unregisters the receiver that onResume registered, so each register is paired with
            // an unregister.
            mVolumeChangeObserver.unregisterReceiver();
        }
    }

    /**
     * Focus moving to a channel shows the loading layer at once. Playback is released and
     * restarted one second later; a newer focus change cancels the restart still pending.
     */
    @Override
    public void onChannelFocusChange(TVChannelBean itemInfo, int position, View view) {
        super.onChannelFocusChange(itemInfo, position, view);
        // Remembered so that onResume can give focus back to this item.
        lastLeaveFocusView = view;
        handler.post(() -> {
            if (this.isFinishing() || this.isDestroyed()) {
                return;
            }
            if (videoView == null) {
                return;
            }
            // The loading layer covers the preview straight away, before the debounced restart
            // runs.
            videoView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            if (channelCircle == null) {
                return;
            }
            // Float division spreads the 180 degrees evenly over the channels, so with 7 channels
            // position 6 gives about 154 degrees. The callback only fires for an existing item, so
            // the list is not empty here.
            float endValue = 180f / tvChannelBeanList.size() * position;
            channelCircle.setRotation(-endValue);
        });

        // Only the latest focus change leads to playback. For example, if focus moves over three
        // items within 400 ms, only the third restart runs, one second after the third move.
        if (pendingPlayTask != null) {
            handler.removeCallbacks(pendingPlayTask);
        }
        pendingPlayTask = () -> {
            if (this.isFinishing() || this.isDestroyed()) {
                return;
            }
            if (videoView == null) {
                return;
            }
            // The current stream is released before the newly selected channel is played.
            videoView.release();
            if (this.readyStateChangeListener == null) {
                readyStateChangeListener = new VideoView.OnStateChangeListener() {
                    @Override
                    public void onPlayerStateChanged(int playerState) {
                        // In full screen, the list's key scrolling is blocked and the pulse is
                        // stopped. Any other player state unblocks the list and starts the pulse
                        // again.
                        if (playerState == VideoView.PLAYER_FULL_SCREEN) {
                            if (recyclerView != null) {
                                recyclerView.setBlockKeyScroll(true);
                                if (slideLightAnimator != null) {
                                    slideLightAnimator.cancel();
                                }
                            }
                        } else {
                            if (TVBeautyChannelActivity.this.recyclerView != null) {
                                TVBeautyChannelActivity.this.recyclerView.setBlockKeyScroll(false);

                                if (TVBeautyChannelActivity.this.slideLightAnimator != null) {
                                    TVBeautyChannelActivity.this.slideLightAnimator.start();
                                }
                            }
                        }
                    }

                    @Override
                    public void onPlayStateChanged(int playState) {
                        // The video becomes visible at once, but the loading layer is removed only
                        // one second later, so the first frames appear underneath it before it
                        // goes.
                        if (playState == VideoView.STATE_PREPARED) {
                            handler.post(() -> {
                                if (TVBeautyChannelActivity.this.isFinishing() || TVBeautyChannelActivity.this.isDestroyed()) {
                                    return;
                                }
                                if (videoView == null) {
                                    return;
                                }
                                videoView.setVisibility(View.VISIBLE);
                            });

                            handler.postDelayed(() -> {
                                if (TVBeautyChannelActivity.this.isFinishing() || TVBeautyChannelActivity.this.isDestroyed()) {
                                    return;
                                }
                                if (loadingLayout == null) {
                                    return;
                                }
                                loadingLayout.setVisibility(View.GONE);
                                // From this point on, full screen and Back's full-screen branch
                                // are allowed.
                                isInitializationDone = true;
                            }, 1000);

                        }
                        // On an error only the loading layer is hidden; the video view keeps the
                        // visibility it had.
                        if (playState == VideoView.STATE_ERROR) {
                            handler.post(() -> {
                                if (TVBeautyChannelActivity.this.isFinishing() || TVBeautyChannelActivity.this.isDestroyed()) {
                                    return;
                                }
                                if (loadingLayout == null) {
                                    return;
                                }
                                loadingLayout.setVisibility(View.GONE);
                            });
                        }
                    }
                };
                videoView.addOnStateChangeListener(readyStateChangeListener);
            }
            // Plays the channel that was captured when this focus change happened, even if the
            // task runs a second later.
            playSelectedItem(itemInfo);
        };
        // The one-second delay is the debounce window described above.
        handler.postDelayed(pendingPlayTask, 1000);
    }


    /**
     * Routes remote keys. The info layer may consume a key first; then a Centre or Enter release
     * goes through the payment, resume and full-screen checks; finally the control-model flags are
     * updated unless the list is blocked.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // When the info layer consumes an event, the event goes no further.
        if (infoLayout != null && infoLayout.dispatchKeyEvent(event)) {
            return true;
        }

        final int keyCode = event.getKeyCode();

        if (event.getAction() == KeyEvent.ACTION_UP) {
            // Inside this release branch the argument is always false, so the control light is
            // hidden.
            channelControlModel.setControlLightShown((event.getAction() == KeyEvent.ACTION_DOWN));
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                channelControlModel.setDpadCenterPress(false);
                if (videoView != null) {
                    // If the payment prompt is showing, Centre opens the VIP screen with
                    // need_finish_after_pay set to true and consumes the key.
                    if (channelVideoController.isShownRequirePay()) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("need_finish_after_pay", true);
                        goVip(bundle);
                        return true;
                    } else {
                        // Centre on a paused video resumes it and does nothing else.
                        if (videoView.getCurrentPlayState() == VideoView.STATE_PAUSED) {
                            videoView.resume();
                            return true;
                        }
                        // The key is consumed but ignored while a full-screen switch is running or
                        // before the first channel has been prepared.
                        if (isSwitchingFullscreen || !isInitializationDone) {
                            return true;
                        }

                        if (!videoView.isFullScreen()) {
                            isSwitchingFullscreen = true;
                            // Devices that are not TV boxes skip the slide animation and start
                            // full screen directly.
                            if (!isTvBox()) {
                                startFullScreen();
                            } else {
                                if (slideLightAnimator != null) {
                                    slideLightAnimator.cancel();
                                }
                                int width = AutoSizeUtils.dp2px(TVBeautyChannelActivity.this, 30);
                                ViewAnimator.animate(slideBtnOn)
                                        .alpha(1, 0)
                                        .translationX(0, width)
                                        .duration(200).andAnimate(slideBtnOff)
                                        .translationX(0, width).duration(200).onStop(new AnimationListener.Stop() {
                                    @Override
                                    public void onStop() {
                                        if (TVBeautyChannelActivity.this.isFinishing() || TVBeautyChannelActivity.this.isDestroyed()) {
                                            return;
                                        }
                                        if (videoView == null) {
                                            return;
                                        }
                                        startFullScreen();
                                    }
                                }).start();
                            }
                            return true;
                        } else {
                            // When already in full screen, the release is passed to the video
                            // controller, and its result becomes this method's result.
                            if (channelVideoController != null) {
                                return channelVideoController.dispatchKeyEvent(event);
                            }

                        }
                    }
                }
            }
        }

        // While the player is in full screen the list is blocked, so the press flags below are
        // left as they are.
        if (recyclerView == null || recyclerView.isBlockKeyScroll()) {
            return super.dispatchKeyEvent(event);
        }
        // The control light stays on while any key is down and goes off when it is released.
        channelControlModel.setControlLightShown(event.getAction() == KeyEvent.ACTION_DOWN);
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP: {
                    channelControlModel.setDpadUpPress(true);
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    channelControlModel.setDpadDownPress(true);
                    break;
                }
                // Page keys are turned into DPAD presses on the list. The original event still
                // reaches the superclass at the end of this method.
                case KeyEvent.KEYCODE_PAGE_DOWN: {
                    if (recyclerView != null) {
                        recyclerView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
                    }
                    break;
                }
                case KeyEvent.KEYCODE_PAGE_UP: {
                    if (recyclerView != null) {
                        recyclerView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
                    }
                    break;
                }
                case KeyEvent.KEYCODE_VOLUME_MUTE: {
                    channelControlModel.setMutePress(true);
                    break;
                }
            }
        }
        // Clears press flags on release. The volume flags are set in onKeyDown but cleared here.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP: {
                    channelControlModel.setVolumeUpPress(false);
                    break;
                }
                case KeyEvent.KEYCODE_VOLUME_DOWN: {
                    channelControlModel.setVolumeDownPress(false);
                    break;
                }
                case KeyEvent.KEYCODE_VOLUME_MUTE: {
                    channelControlModel.setMutePress(false);
                    break;
                }

                case KeyEvent.KEYCODE_DPAD_UP: {
                    channelControlModel.setDpadUpPress(false);
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    channelControlModel.setDpadDownPress(false);
                    break;
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Enters full screen after 200 ms, then clears the switching flag, shows the info layer and
     * restores full-size subtitles. Both the slide animation and the slide button's click lead
     * here.
     */
    private void startFullScreen() {
        handler.postDelayed(() -> {
            if (this.isFinishing() || this.isDestroyed()) {
                return;
            }
            if (videoView == null) {
                return;
            }
            videoView.startFullScreen();
            isSwitchingFullscreen = false;
            if (infoLayout != null) {
                infoLayout.show();
            }
            if (subtitleViewSimple != null) {
                subtitleViewSimple.setFontSizeScale(1f);
            }
        }, 200);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back flag is set before the blocked-list check, so the key display shows it even in
        // full screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            channelControlModel.setBackPress(true);
        }
        if (recyclerView == null || recyclerView.isBlockKeyScroll()) {
            return super.onKeyDown(keyCode, event);
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER: {
                channelControlModel.setDpadCenterPress(true);
                break;
            }
            case KeyEvent.KEYCODE_ENTER: {
                channelControlModel.setDpadCenterPress(true);
                break;
            }
            case KeyEvent.KEYCODE_PAGE_UP: {
                channelControlModel.setPageUpPress(true);
                break;
            }
            case KeyEvent.KEYCODE_PAGE_DOWN: {
                channelControlModel.setPageDownPress(true);
                break;
            }
            case KeyEvent.KEYCODE_EXPLORER: {
                channelControlModel.setCalendarPress(true);
                break;
            }
            case KeyEvent.KEYCODE_MENU: {
                channelControlModel.setMenuPress(true);
                break;
            }
            case KeyEvent.KEYCODE_HOME: {
                channelControlModel.setHomePress(true);
                break;
            }
            case KeyEvent.KEYCODE_VOLUME_UP: {
                channelControlModel.setVolumeUpPress(true);
                break;
            }
            // While the search key is held, the voice flag is shown and the clock is hidden.
            // onKeyUp reverses both.
            case KeyEvent.KEYCODE_SEARCH: {
                channelControlModel.setVoicePress(true);
                channelControlModel.setTimeViewShown(false);
                break;
            }
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                channelControlModel.setVolumeDownPress(true);
                break;
            }
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                channelControlModel.setDpadLeftPress(true);
                break;
            }
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                channelControlModel.setDpadRightPress(true);
                break;
            }
            case KeyEvent.KEYCODE_VOLUME_MUTE: {
                channelControlModel.setMutePress(true);
                break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled before the blocked-list check, because in full screen the list is
        // blocked and Back must still leave full screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            channelControlModel.setBackPress(false);
            _onBackPressed();
        }
        if (recyclerView == null || recyclerView.isBlockKeyScroll()) {
            return super.onKeyUp(keyCode, event);
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                channelControlModel.setBackPress(false);
                break;
            }
            case KeyEvent.KEYCODE_DPAD_CENTER: {
                channelControlModel.setDpadCenterPress(false);
                break;
            }
            case KeyEvent.KEYCODE_ENTER: {
                channelControlModel.setDpadCenterPress(false);
                break;
            }
            case KeyEvent.KEYCODE_PAGE_UP: {
                channelControlModel.setPageUpPress(false);
                break;
            }
            case KeyEvent.KEYCODE_PAGE_DOWN: {
                channelControlModel.setPageDownPress(false);
                break;
            }
            case KeyEvent.KEYCODE_EXPLORER: {
                channelControlModel.setCalendarPress(false);
                break;
            }
            case KeyEvent.KEYCODE_MENU: {
                channelControlModel.setMenuPress(false);
                break;
            }
            case KeyEvent.KEYCODE_HOME: {
                channelControlModel.setHomePress(false);
                break;
            }
            case KeyEvent.KEYCODE_SEARCH: {
                channelControlModel.setVoicePress(false);
                // Releasing the search key shows the clock again.
                channelControlModel.setTimeViewShown(true);
                break;
            }
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                channelControlModel.setDpadLeftPress(false);
                break;
            }
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                channelControlModel.setDpadRightPress(false);
                break;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The wave animation is stopped before the superclass tears the activity down.
        if (waveView != null) {
            waveView.stopAnim();
            waveView.destroyDrawingCache();
        }
        super.onDestroy();
    }

    @Override
    public void onVolumeChanged(int volume) {
        setVolumeVal();
    }

    /**
     * Clicking the slide button enters full screen directly. It skips the slide animation and the
     * isSwitchingFullscreen and initialization checks.
     */
    @OnClick({R.id.slideBtnOn})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.slideBtnOn: {
                startFullScreen();
                break;
            }
        }
    }

    /**
     * Points the player at an asset file and sets whether it loops.
     */
    private void setChimChimSrc(String name, boolean isLoop) {
        if (videoView == null) {
            return;
        }
        AssetManager am = this.getResources().getAssets();
        AssetFileDescriptor afd = null;
        try {
            afd = am.openFd(name);
        } catch (IOException e) {
            e.printStackTrace();
        }
        videoView.setLooping(isLoop);
        videoView.setAssetFileDescriptor(afd);
    }

    @Override
    protected void onVoiceStart() {
        super.onVoiceStart();
        // Shows the voice wave and starts its animation, then sets a fixed volume of 50 after 200
        // ms if the activity is still alive.
        if (waveView != null) {
            waveView.setVisibility(View.VISIBLE);
            waveView.startAnim();
            handler.postDelayed(() -> {
                if (this.isFinishing() || this.isDestroyed()) {
                    return;
                }
                if (this.waveView == null) {
                    return;
                }
                waveView.setVolume(50);
            }, 200);
        }
    }

    @Override
    protected void onVoiceStop() {
        super.onVoiceStop();
        // Hides the wave and stops its animation when voice input ends.
        if (waveView != null) {
            waveView.setVisibility(View.GONE);
            waveView.stopAnim();
        }
    }

    @Override
    protected void channelVideoInit() {
        super.channelVideoInit();
        // 400 ms after the base setup, the list and its decor appear. TV boxes fade and scale them
        // in over 100 ms and start the endless 3000 ms pulse, which goes from 0 to 1 and back to 0
        // and then reverses each cycle. Other devices set full opacity and scale at once. In both
        // cases the volume dial is updated last.
        handler.postDelayed(() -> {
            if (this.isFinishing() || this.isDestroyed()) {
                return;
            }
            if (recyclerView == null) {
                return;
            }
            if (isTvBox()) {
                ViewAnimator.animate(recyclerView)
                        .alpha(0, 1).duration(100)
                        .andAnimate(televisionLight, listLight)
                        .alpha(0, 1).scale(0, 1)
                        .start();
                slideLightAnimator = ViewAnimator.animate(fullScreenLight, slideBtnOn)
                        .alpha(0, 1, 0).duration(3000)
                        .repeatCount(ValueAnimator.INFINITE).repeatMode(ValueAnimator.REVERSE)
                        .start();
                ViewAnimator.animate(timeView).alpha(0, 1).duration(100).start();

                ViewAnimator.animate(borderOnView).alpha(0, 1).duration(100).start();
                ViewAnimator.animate(listLightOnView)
                        .alpha(0, 1).duration(100).start();
            } else {
                televisionLight.setAlpha(1);
                televisionLight.setScaleX(1);
                televisionLight.setScaleY(1);
                listLight.setAlpha(1);
                listLight.setScaleX(1);
                listLight.setScaleY(1);
                recyclerView.setAlpha(1);
                fullScreenLight.setAlpha(1);
                slideBtnOn.setAlpha(1);
                timeView.setAlpha(1);
                borderOnView.setAlpha(1);
                listLightOnView.setAlpha(1);
            }
            setVolumeVal();
        }, 400);
    }
}
