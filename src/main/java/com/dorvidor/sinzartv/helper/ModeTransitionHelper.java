/*
 * Plays a short full-screen clip when the saved app mode is kids or elder, then runs the callback
 * r. For any other mode, r runs at once. A black overlay goes on top of the activity's content
 * view. It takes focus and swallows key events, so remote-control input does not reach the UI
 * below while the clip plays. Completion, a playback error, or a 5-second timer each call
 * endTransition. That call stops the shared TvPlayerManager player, fades the overlay out, and
 * only then removes it and runs r.
 */
package com.dorvidor.sinzartv.helper;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.dorvidor.language.LangManager;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.manager.AppModeManager;
import com.dorvidor.sinzartv.manager.TvPlayerManager;

public class ModeTransitionHelper {

    /**
     * The clip is picked from the stored mode and the language: isUg selects the ug variant,
     * otherwise the zh one.
     */
    public static void checkAndShowTransition(Activity activity, Runnable r) {
        boolean isUg = LangManager.getInstance().isUg();
        int rawId = 0;
        int currentMode = AppModeManager.getCurrentMode(activity);
        if (currentMode == AppModeManager.MODE_KIDS) {
            //1:标准模式，2：儿童模式，4：老年模式
            rawId = isUg ? R.raw.mode_2_ug : R.raw.mode_2_zh;
        } else if (currentMode == AppModeManager.MODE_ELDER) {
            rawId = isUg ? R.raw.mode_4_ug : R.raw.mode_4_zh;
        }
        // rawId stays 0 for MODE_STANDARD or any other stored value, so no overlay is built and r
        // runs immediately.
        if (rawId == 0) {
            r.run();
            return;
        }

        // 1. 创建一个全屏的黑色遮罩
        FrameLayout overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(Color.BLACK);
        // 核心：拦截操纵遥控器所有动作，防止穿透
        overlay.setClickable(true);
        overlay.setFocusable(true);
        overlay.setFocusableInTouchMode(true);
        // Returning true consumes every key event while the overlay holds focus.
        overlay.setOnKeyListener((v, keyCode, event) -> true);

        // The overlay is added last to the activity's content frame, so it draws above everything
        // already there.
        ViewGroup root = activity.findViewById(android.R.id.content);
        root.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Focus has to move to the overlay for its key listener to receive the remote's keys.
        overlay.requestFocus();

        // 2. 纯原生的 VideoView 播放动画
        VideoView nativeVideoView = new VideoView(activity);
        overlay.addView(nativeVideoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        nativeVideoView.setVideoURI(Uri.parse("android.resource://" + activity.getPackageName() + "/" + rawId));

        // 播放完毕，退出并通知 Activity 切换 UI
        nativeVideoView.setOnCompletionListener(mp -> endTransition(root, overlay, r));

        // 【核心防错点】：如果过渡动画加载失败，立即丢弃动画，直接切换 UI，防止卡死！
        nativeVideoView.setOnErrorListener((mp, what, extra) -> {
            // Returning true marks the error as handled, so the platform VideoView does not show
            // its own error dialog.
            endTransition(root, overlay, r);
            return true;
        });

        nativeVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts only after the media reports it is prepared.
                nativeVideoView.start();
            }
        });

        // 看门狗：兜底机制，5 秒后遮罩仍在则强制结束过渡
        overlay.postDelayed(() -> {
            // If the overlay is still attached after 5000 ms, for example because a clip stalled
            // without completing or failing, the transition is forced to end.
            if (overlay.getParent() != null) {
                endTransition(root, overlay, r);
            }
        }, 5000);
    }


    /**
     * The shared player is stopped first. The overlay then fades to alpha 0 over 300 ms, drawn
     * through a hardware layer. Removal and r run only in the end action, so the UI below switches
     * once the overlay is fully transparent.
     */
    private static void endTransition(ViewGroup root, FrameLayout overlay, Runnable r) {
        // 在遮罩层接管期间，停止并移除单例中的全局播放器
        TvPlayerManager.getInstance().stopAndDetach();
        // 淡出
        overlay.animate().alpha(0f).setDuration(300).withLayer().withEndAction(() -> {
            root.removeView(overlay);
            r.run();
        }).start();
    }
}
