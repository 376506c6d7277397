/*
 * A self-hiding overlay of round buttons (play, replay, previous, next) for a fullscreen player.
 * The constructor reads a stored flag once; when it is off, no layout is inflated and the
 * overridden setVisibility refuses to make the view visible. Showing the overlay goes through
 * setVisibility, which checks the playback context, sets up the episode buttons, focuses play and
 * starts the auto-hide timer. Key events restart that timer. Clicks and voice commands are passed
 * to the controllers held by the base class. Some play states hide the overlay at once.
 */
package xyz.doikki.videocontroller.component;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;

import com.dorvidor.bean.disk.FileType;
import com.dorvidor.language.LangManager;
import com.dorvidor.sinzartv.utils.SPUtils;
import com.dorvidor.sinzartv.voice.OnVoiceCommandListener;
import com.dorvidor.sinzartv.voice.VoiceCommand;
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.ScaleTextView;
import com.github.florent37.viewanimator.ViewAnimator;

import xyz.doikki.videocontroller.LocalVideoController;
import xyz.doikki.videocontroller.R;
import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videoplayer.controller.BaseVideoController;
import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.player.VideoView;

public class CircleButtonsView extends CircleButtonsViewKt implements View.OnClickListener, OnVoiceCommandListener,
        ScaleLinearLayout.OnMyFocusChangeListener {

    /**
     * Milliseconds before the overlay fades out after it is shown or after the last key event.
     */
    private static final int DEFAULT_HIDE_DELAY = 3500;
    private ScaleTextView playButton, replayButton;
    private ScaleTextView nextPlayButton;
    private ScaleTextView prevPlayButton;

    /**
     * When false, the four button fields stay null, and setVisibility returns before touching them
     * for any VISIBLE request, so they are never used.
     */
    boolean canShown;
    /**
     * Fades alpha from 1 to 0 over 200 ms, then sets GONE. Both steps return early when the
     * context is null.
     */
    private final Runnable hideRun;

    public CircleButtonsView(Context context) {
        super(context);
        // Runs before canShown and the buttons are assigned. GONE skips every branch of the
        // override, so only the superclass call runs.
        setVisibility(GONE);
        // True is passed as the fallback, so the buttons are on unless the stored flag turns them
        // off.
        canShown = SPUtils.getBoolean(getContext(), "app_config", "circle_buttons_shown", true);
        if (canShown) {
            LayoutInflater.from(getContext()).inflate(R.layout.layout_circle_buttons, this, true);
            setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.circle_buttons_layout_bg));
            // Fixes the left-to-right order so previous and next are not swapped under
            // right-to-left locales.
            setLayoutDirection(LAYOUT_DIRECTION_LTR);

            playButton = findViewById(R.id.playTv);
            replayButton = findViewById(R.id.replayTv);
            nextPlayButton = findViewById(R.id.nextTv);
            prevPlayButton = findViewById(R.id.prevTv);

            playButton.setOnClickListener(this);
            replayButton.setOnClickListener(this);
            nextPlayButton.setOnClickListener(this);
            prevPlayButton.setOnClickListener(this);

            playButton.setMyFocusChangeListener(this);
            replayButton.setMyFocusChangeListener(this);
            nextPlayButton.setMyFocusChangeListener(this);
            prevPlayButton.setMyFocusChangeListener(this);
        }
        hideRun = () -> {
            if (getContext() == null) {
                return;
            }
            ViewAnimator.animate(CircleButtonsView.this)
                    .onStop(() -> {
                        if (getContext() == null) {
                            return;
                        }
                        setVisibility(GONE);
                    })
                    .duration(200)
                    .alpha(1, 0)
                    .start();
        };
    }


    @Override
    public void attach(ControlWrapper controlWrapper, BaseVideoController videoController) {
        super.attach(controlWrapper, videoController);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Until a controller is available, and while the pay screen is up, keys pass through
        // without restarting the hide timer.
        if (standardVideoController == null) {
            return super.dispatchKeyEvent(event);
        }
        if (standardVideoController.isShownRequirePay()) {
            return super.dispatchKeyEvent(event);
        }
        // Any key, down or up, restarts the 3500 ms countdown.
        hideDelayed();
        switch (event.getKeyCode()) {
            // With a focused child, centre or enter goes to that button so its click fires. With
            // nothing focused, it falls through so the press moves focus to play instead.
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                View view = findFocus();
                if (view != null) {
                    return super.dispatchKeyEvent(event);
                }
                break;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back is consumed here: a zero delay starts the fade on the next message loop.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                hideDelayed(0);
                return true;
            }
            View view = findFocus();
            // A view with the no_focus id counts as no focus. The first key then only moves focus
            // to play, and is consumed only when the buttons exist.
            if (view == null || view.getId() == R.id.no_focus) {
                if (playButton != null) {
                    playButton.requestFocus();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        // These states hide the overlay at once, without the fade. Other states, such as paused,
        // leave it as it is.
        if (playState == VideoView.STATE_ERROR || playState == VideoView.STATE_IDLE
                || playState == VideoView.STATE_PLAYING || playState == VideoView.STATE_PLAYBACK_COMPLETED) {
            setVisibility(GONE);
        }
    }

    private void hideDelayed(long delay) {
        // Removing first keeps at most one hide pending, so each call restarts the countdown.
        removeCallbacks(hideRun);
        postDelayed(hideRun, delay);
    }

    private void hideDelayed() {
        hideDelayed(DEFAULT_HIDE_DELAY);
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks while this view or any ancestor is not visible.
        if (!isShown()) return;
        int id = v.getId();
        if (id == R.id.playTv) {
            firstInit = false;
            if (standardVideoController != null) {
                standardVideoController.setInitPlayPosition(0);
            }
            togglePlay();
        } else if (id == R.id.replayTv) {
            // 重新播放
            lastPlayPosition = 0;
            // A local controller replays from 0 directly. Otherwise the start position is reset,
            // playback is toggled, and 200 ms later the URL is played again from 0 as a retry.
            if (baseMyVideoController instanceof LocalVideoController) {
                ((LocalVideoController) baseMyVideoController).play(0, true);
            } else {
                standardVideoController.setInitPlayPosition(0);
                mControlWrapper.togglePlay();
                handler.postDelayed(() -> {
                    if (getContext() == null) {
                        return;
                    }
                    standardVideoController.playUrl(0, true, StandardVideoController.PlayFrom.RETRY);
                }, 200);
            }
        } else if (id == R.id.nextTv) {
            // 下一集
            firstInit = false;
            // Without kisim the button does nothing except clear firstInit.
            if (standardVideoController.hasKisim()) {
                standardVideoController.getSelectListView().jumpNextSet(false);
            }
        } else if (id == R.id.prevTv) {
            // 上一集
            firstInit = false;
            if (standardVideoController.hasKisim()) {
                standardVideoController.getSelectListView().jumpPrevSet();
            }
        }
    }

    @Override
    public void onVoiceCommand(int command, Object extra) {
        switch (command) {
            case VoiceCommand.PLAY:
                // Each command toggles only when the state differs, so saying play twice leaves
                // playback running.
                if (!mControlWrapper.isPlaying()) mControlWrapper.togglePlay();
                break;
            case VoiceCommand.PAUSE:
                if (mControlWrapper.isPlaying()) mControlWrapper.togglePlay();
                break;
            case VoiceCommand.NEXT_SET:
                // With kisim, next/previous commands run the episode button actions; the 10004/10005
                // pair runs them only when there is no kisim, so each command pair covers one
                // case.
                if (standardVideoController.hasKisim()) jumpSet(true);
                break;
            case VoiceCommand.PREV_SET:
                if (standardVideoController.hasKisim()) jumpSet(false);
                break;
            case VoiceCommand.NEXT_PART:
                if (!standardVideoController.hasKisim()) {
                    jumpSet(true);
                }
                break;
            case VoiceCommand.PREV_PART:
                if (!standardVideoController.hasKisim()) {
                    jumpSet(false);
                }
                break;
        }
    }

    private void jumpSet(boolean next) {
        // firstInit is cleared even when no jump follows. From the part commands, which run only
        // without kisim, that is all this method does.
        firstInit = false;
        if (standardVideoController.hasKisim()) {
            if (next) {
                standardVideoController.getSelectListView().jumpNextSet(false);
            } else {
                standardVideoController.getSelectListView().jumpPrevSet();
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // A disabled overlay can never become visible, whatever the caller.
        if (visibility == View.VISIBLE && !canShown) {
            return;
        }
        // Setup runs only on a GONE-to-VISIBLE change. INVISIBLE-to-VISIBLE or repeated VISIBLE
        // calls go straight to the superclass without refocusing or restarting the timer.
        if (getVisibility() == View.GONE && visibility == View.VISIBLE) {
            if (baseMyVideoController instanceof LocalVideoController) {
                LocalVideoController localVideoController = ((LocalVideoController) baseMyVideoController);
                if (localVideoController != null
                        && localVideoController.getFileInfo().getFileType() == FileType.AUDIO) {
                    return;
                }
            }
            if (isHetlik()) {
                return;
            }
            if (standardVideoController.isActivityFinishing()) {
                return;
            }
            // The overlay is only shown in fullscreen. In windowed mode the request is dropped.
            if (!standardVideoController.getVideoView().isFullScreen()) {
                return;
            }
            // hideRun leaves alpha at 0, so it must be restored before the view is shown again.
            setAlpha(1);
            // Labels are read from LangManager on every show. Each episode button appears only
            // when a matching set exists.
            if (standardVideoController.hasKisim()) {
                nextPlayButton.setText(LangManager.getString(R.string.play_next));
                prevPlayButton.setText(LangManager.getString(R.string.play_prev));
                nextPlayButton.setVisibility(standardVideoController.hasNextSet() ? View.VISIBLE : View.GONE);
                prevPlayButton.setVisibility(standardVideoController.hasPrevSet() ? View.VISIBLE : View.GONE);
            } else {
                nextPlayButton.setVisibility(View.GONE);
                prevPlayButton.setVisibility(View.GONE);
            }
            // Raises the overlay above its siblings, gives play the initial focus and starts the
            // 3500 ms countdown.
            bringToFront();
            playButton.requestFocus();
            hideDelayed();
        }
        super.setVisibility(visibility);
    }

    /**
     * Required by the focus listener interface. Focus changes on the buttons have no effect here.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }
}
