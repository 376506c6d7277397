package com.dorvidor.sinzartv.virtualdpad;

/**
 * 按键成对注入调度器（纯 Java，无 Android 依赖）。
 *
 * <p>将 keyCode 通过 {@link Dispatcher} 回调拆分为 ACTION_DOWN / ACTION_UP 成对注入，
 * 且严格先 DOWN 后 UP（同一 eventTime）。生命周期门控由
 * {@link #injectIfAllowed} 通过 {@link InjectionGate#shouldInject} 实现。</p>
 */
public final class KeyEventInjector {

    /**
     * 注入派发回调接口。
     *
     * <p>{@link VirtualDpadController} 中的实现
     * 每次回调构造 {@link android.view.KeyEvent} 并调用 {@code Activity.dispatchKeyEvent(event)}。</p>
     */
    public interface Dispatcher {
        /**
         * 派发一次按键动作。
         *
         * @param action    {@link android.view.KeyEvent#ACTION_DOWN} 或 {@link android.view.KeyEvent#ACTION_UP}
         * @param keyCode   目标注入 keyCode（{@link VirtualDpadConstants#KEYCODE_UP} 等）
         * @param eventTime 事件发生时间（DOWN/UP 配对共用同一值）
         */
        void dispatch(int action, int keyCode, long eventTime);
    }

    // ---- 动作常量 ----------------------------------------------------------

    /** 按键按下动作码（等价于 {@link android.view.KeyEvent#ACTION_DOWN}）。 */
    public static final int ACTION_DOWN = 0;

    /** 按键抬起动作码（等价于 {@link android.view.KeyEvent#ACTION_UP}）。 */
    public static final int ACTION_UP = 1;

    // ---- 静态方法：注入逻辑 ----------------------------------------------

    /**
     * 成对注入按键（严格先 DOWN 后 UP，同一 eventTime）。
     *
     * <p>{@code eventTime} 由调用方传入（通常取 {@code SystemClock.uptimeMillis()}）。</p>
     *
     * @param keyCode   目标注入 keyCode（{@link VirtualDpadConstants#KEYCODE_UP} 等）
     * @param eventTime 事件发生时间（毫秒）
     * @param dispatcher 注入派发回调，不得为 {@code null}
     * @throws IllegalArgumentException 当 {@code dispatcher} 为 {@code null}
     */
    public static void inject(int keyCode, long eventTime, Dispatcher dispatcher) {
        // The null check runs before any dispatch, so a bad call never sends a DOWN without its
        // matching UP.
        if (dispatcher == null) {
            throw new IllegalArgumentException("dispatcher must not be null");
        }
        // DOWN is always dispatched before UP with the same eventTime, so the receiver sees a
        // complete, zero-length press.
        dispatcher.dispatch(ACTION_DOWN, keyCode, eventTime);
        dispatcher.dispatch(ACTION_UP, keyCode, eventTime);
    }

    /**
     * 仅在生命周期允许时执行成对注入。
     *
     * <p>判定委托给 {@link InjectionGate#shouldInject}：
     * 当且仅当 {@code state == RESUMED && !finishing && !destroyed} 时注入 DOWN+UP 后返回 true，
     * 否则返回 false 且不调用 {@code dispatcher}。</p>
     *
     * @param keyCode   目标注入 keyCode
     * @param eventTime 事件发生时间（毫秒）
     * @param state     宿主 Activity 生命周期状态
     * @param finishing {@code Activity.isFinishing()}
     * @param destroyed {@code Activity.isDestroyed()}
     * @param dispatcher 注入派发回调，允许注入时不得为 {@code null}
     * @return 是否已执行注入（RESUMED 且未 finishing/destroyed 时为 true）
     * @throws IllegalArgumentException 允许注入但 {@code dispatcher} 为 {@code null} 时
     */
    public static boolean injectIfAllowed(int keyCode, long eventTime,
                                          InjectionGate.LifecycleState state,
                                          boolean finishing,
                                          boolean destroyed,
                                          Dispatcher dispatcher) {
        // When blocked, the dispatcher is never touched, so a null dispatcher only throws on the
        // allowed path.
        if (!InjectionGate.shouldInject(state, finishing, destroyed)) {
            return false;
        }
        inject(keyCode, eventTime, dispatcher);
        return true;
    }

    private KeyEventInjector() {
        // 禁止实例化，仅暴露纯静态方法
    }
}
