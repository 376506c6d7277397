/*
 * Full-screen overlay with one focusable replay button that is visible only in the completed play
 * state; any other state hides it. On completion it brings itself to the front and focuses the
 * button, so a remote's OK press lands on the button. A click hides the overlay and asks the
 * control wrapper to replay.
 */
package xyz.doikki.videocontroller.component;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dorvidor.language.LangManager;

import me.jessyan.autosize.utils.AutoSizeUtils;

import xyz.doikki.videocontroller.R;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * 播放完成View: covers the picture once playback has completed and offers to play the video
 * again from the start. Any other play state hides it.
 */
public class CompleteView extends BaseView implements IControlComponent, View.OnClickListener {

    private final TextView replayBtn;

    public CompleteView(@NonNull Context context) {
        super(context);
        // Hidden until onPlayStateChanged reports completion.
        setVisibility(GONE);
        // Dims the finished picture and keeps touches from reaching the views below.
        setBackgroundColor(Color.parseColor("#99000000"));
        setClickable(true);

        replayBtn = new TextView(context);
        replayBtn.setText(LangManager.getString(R.string.play_from_start));
        // The sp size is converted through AutoSizeUtils and set in pixels, so it follows the
        // screen adaptation.
        replayBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.sp2px(context, 18f));
        replayBtn.setTextColor(ContextCompat.getColorStateList(context, R.color.new_focus_text_color));
        replayBtn.setBackgroundResource(R.drawable.new_focus_circle_bg);
        int padH = AutoSizeUtils.dp2px(context, 24f);
        int padV = AutoSizeUtils.dp2px(context, 10f);
        replayBtn.setPadding(padH, padV, padH, padV);
        replayBtn.setGravity(Gravity.CENTER);
        replayBtn.setFocusable(true);
        replayBtn.setFocusableInTouchMode(true);
        replayBtn.setOnClickListener(this);
        addView(replayBtn, new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        // 5: playback completed
        if (playState == VideoView.STATE_PLAYBACK_COMPLETED) {
            setVisibility(VISIBLE);
            // Keeps the overlay above the other components in the same parent.
            bringToFront();
            replayBtn.requestFocus();
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // mControlWrapper is null until this component is attached, so a click before that does
        // nothing.
        if (v == replayBtn && mControlWrapper != null) {
            // Hidden at once rather than waiting for the next play-state change.
            setVisibility(GONE);
            mControlWrapper.replay(true);
        }
    }
}
