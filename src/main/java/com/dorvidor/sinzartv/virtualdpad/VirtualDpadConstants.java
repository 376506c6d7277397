package com.dorvidor.sinzartv.virtualdpad;

/**
 * 虚拟遥控器核心常量集中定义（纯 Java，无 Android 依赖）。
 *
 * <p>键值直接作为 Android {@code dispatchKeyEvent} 的参数，不经转换层。</p>
 */
public final class VirtualDpadConstants {

    // ---- 键码常量定义 ------------------------------------------------------

    /** 无按键命中：未落在任何按键内的触摸事件不触发注入。 */
    public static final int KEYCODE_NONE = 0;

    /** 方向上：KeyEvent.KEYCODE_DPAD_UP。 */
    public static final int KEYCODE_UP = 19;

    /** 方向下：KeyEvent.KEYCODE_DPAD_DOWN。 */
    public static final int KEYCODE_DOWN = 20;

    /** 方向左。 */
    public static final int KEYCODE_LEFT = 21;

    /** 方向右。 */
    public static final int KEYCODE_RIGHT = 22;

    /** 确定：KeyEvent.KEYCODE_DPAD_CENTER。 */
    public static final int KEYCODE_OK = 23;

    /** 返回：KeyEvent.KEYCODE_BACK。 */
    public static final int KEYCODE_BACK = 4;

    /**
     * 收起键：负值，不与其他键混淆。
     * <p>由 {@link VirtualDpadController#onVirtualKey} 拦截，
     * 不调用 Activity.dispatchKeyEvent，仅隐藏 overlay。</p>
     */
    public static final int KEYCODE_HIDE_OVERLAY = -100;

    // ---- 自动收起参数 ------------------------------------------------------

    /** 浮窗超时自动隐藏时间（毫秒）。 */
    public static final long IDLE_TIMEOUT_MS = 5000L;

    // ---- 触摸状态枚举 ------------------------------------------------------

    /**
     * 点击 / 拖动二态判定状态机枚举。
     * <p>触摸开始 PRESSED，位移超阈值 DRAGGING，抬起或取消归 IDLE。</p>
     */
    public enum TouchState { IDLE, PRESSED, DRAGGING }

    // ---- 私有构造器 -------------------------------------------------------

    private VirtualDpadConstants() {}
}
