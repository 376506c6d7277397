/*
 * Attaches a remote-control overlay to a host Activity's content view, shows it when the host is
 * touched, and hides it after IDLE_TIMEOUT_MS without overlay interaction, using one reusable
 * Runnable on a main-thread Handler. Taps reported by the overlay arrive in onVirtualKey: the hide
 * key only hides, and every other key is sent to the host as a DOWN/UP pair through
 * KeyEventInjector, gated on the host's lifecycle. hideScheduled records whether hideRunnable is
 * posted, and every path that cancels or runs it clears the flag. attach must come first; detach
 * drops the overlay and host so attach can run again.
 */
package com.dorvidor.sinzartv.virtualdpad;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public class VirtualDpadController implements VirtualDpadOverlay.OnVirtualKeyListener,
VirtualDpadOverlay.OnInteractionListener{

    private static final long IDLE_TIMEOUT_MS = VirtualDpadConstants.IDLE_TIMEOUT_MS;

    private VirtualDpadOverlay overlay;
    private Activity host;
    /**
     * The main looper makes hideRunnable run on the UI thread, where the overlay's visibility may
     * be changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideScheduled = false;
            hide();
        }
    };
    private boolean hideScheduled = false;
    private boolean resumed = false;

    public void attach(Activity host) {
        if (host == null) {
            return;
        }
        // While the overlay is still in a view tree, a second attach returns early and keeps the
        // first host.
        if (overlay != null && overlay.getParent() != null) {
            return;
        }
        this.host = host;
        VirtualDpadOverlay v = new VirtualDpadOverlay(host);
        // The overlay starts GONE and becomes visible only through show(), for example on the
        // first onHostTouch.
        v.setVisibility(View.GONE);
        v.setOnVirtualKeyListener(this);
        v.setOnInteractionListener(this);
        // 初始定位在宿主内容区右下角
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.END;
        // addContentView places the overlay in a FrameLayout parent, so the BOTTOM|END gravity
        // puts it in the bottom-right corner.
        host.addContentView(v, lp);
        v.bringToFront();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            v.setElevation(1000f);
        }
        overlay = v;
    }

    /**
     * 拆除 overlay：取消待执行的隐藏，从父 ViewGroup 中移除并清空引用。
     */
    public void detach() {
        // A null token removes every pending callback and message on this handler, including
        // hideRunnable.
        handler.removeCallbacksAndMessages(null);
        hideScheduled = false;
        if (overlay != null && overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
        host = null;
    }

    public void show() {
        if (overlay == null) {
            return;
        }
        // The timer restarts even if the overlay is already visible, so each call gives a fresh
        // 5000 ms window.
        if (overlay.getVisibility() != View.VISIBLE) {
            overlay.setVisibility(View.VISIBLE);
        }
        resetIdleTimer();
    }

    /**
     * 隐藏 overlay，并取消任何待执行的自动隐藏。
     */
    public void hide() {
        if (overlay != null) {
            overlay.setVisibility(View.GONE);
        }
        handler.removeCallbacks(hideRunnable);
        hideScheduled = false;
    }

    public void resetIdleTimer() {
        // Removing before posting keeps a single pending hide: interactions at 0 ms and 3000 ms
        // hide the overlay at 8000 ms, not at 5000 ms.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, IDLE_TIMEOUT_MS);
        hideScheduled = true;
    }

    /**
     * 主机 Activity 的触屏事件入口。
     * <p>overlay 隐藏时显示 overlay 并开始空闲计时；已可见时不做处理。</p>
     */
    public void onHostTouch() {
        // Once the overlay is visible, host touches do not extend the timer; only overlay
        // interactions do.
        if (isHidden()) {
            show();
        }
    }

    public boolean isHidden() {
        // An overlay that was never attached or has been detached counts as hidden.
        return overlay == null || overlay.getVisibility() != View.VISIBLE;
    }

    /** overlay 上发生交互时重置空闲计时。 */
    @Override
    public void onInteraction() {
        resetIdleTimer();
    }

    /** 方向/确定/返回键点击回调：注入对应 keyCode；KEYCODE_HIDE_OVERLAY 仅隐藏 overlay。 */
    @Override
    public void onVirtualKey(int keyCode) {
        if (keyCode == VirtualDpadConstants.KEYCODE_HIDE_OVERLAY) {
            hide();
            return;
        }
        injectKey(keyCode);
    }

    public void pauseTimer() {
        resumed = false;
        // Only the auto-hide is cancelled; a visible overlay stays visible while paused.
        handler.removeCallbacks(hideRunnable);
        hideScheduled = false;
    }

    public void resumeState() {
        resumed = true;
        if (overlay != null && overlay.getVisibility() == View.VISIBLE) {
            resetIdleTimer();
        }
    }

    public void injectKey(int keyCode) {
        // 通过宿主 Activity.dispatchKeyEvent 成对派发 DOWN/UP 键事件
        final Activity a = host;
        // After detach the host is null, so taps are dropped.
        if (a == null) {
            return;
        }
        InjectionGate.LifecycleState state = currentLifecycleState(a);
        // Both events share one timestamp as downTime and eventTime, with repeat and metaState 0;
        // when the gate refuses, nothing is dispatched and the false result is ignored.
        KeyEventInjector.injectIfAllowed(keyCode, SystemClock.uptimeMillis(),
                state, a.isFinishing(), isActivityDestroyed(a),
                (action, code, eventTime) -> a.dispatchKeyEvent(
                        new KeyEvent(eventTime, eventTime, action, code, 0, 0)));
    }

    private InjectionGate.LifecycleState currentLifecycleState(Activity activity) {
        // The resumed flag set by pauseTimer and resumeState is used only for hosts that are not
        // LifecycleOwners.
        if (activity instanceof LifecycleOwner) {
            return mapLifecycleState(((LifecycleOwner) activity).getLifecycle().getCurrentState());
        }
        return resumed
                ? InjectionGate.LifecycleState.RESUMED
                : InjectionGate.LifecycleState.STARTED;
    }

    static InjectionGate.LifecycleState mapLifecycleState(Lifecycle.State state) {
        switch (state) {
            case RESUMED:
                return InjectionGate.LifecycleState.RESUMED;
            case STARTED:
                return InjectionGate.LifecycleState.STARTED;
            case CREATED:
                return InjectionGate.LifecycleState.CREATED;
            case DESTROYED:
                return InjectionGate.LifecycleState.DESTROYED;
            case INITIALIZED:
            default:
                return InjectionGate.LifecycleState.INITIALIZED;
        }
    }

    private static boolean isActivityDestroyed(Activity activity) {
        return activity.isDestroyed();
    }

    public VirtualDpadOverlay getOverlay() { return overlay; }

    public boolean hasScheduledHide() { return hideScheduled; }
}
