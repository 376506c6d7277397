package com.dorvidor.sinzartv.virtualdpad;

/**
 * 点击/拖动二态判定器（纯 Java，无 Android 依赖）。
 *
 * <p>根据按下坐标 (startX, startY) 与后续移动坐标 (currentX, currentY) 计算欧氏距离，
 * 超过阈值时切换至 {@link VirtualDpadConstants.TouchState#DRAGGING}；抬起时只有仍处于
 * {@link VirtualDpadConstants.TouchState#PRESSED} 且按下时命中按键才视为有效点击，由 {@link #onUp()}
 * 返回 true。</p>
 */
public final class TapDragClassifier {

    // ---- 状态字段 --------------------------------------------------------

    /** 按下点 x 坐标。 */
    private float downX;

    /** 按下点 y 坐标。 */
    private float downY;

    /** 拖动判定阈值。 */
    private final float touchSlop;

    /** 当前状态机状态。 */
    private VirtualDpadConstants.TouchState state = VirtualDpadConstants.TouchState.IDLE;

    /** 当前按下的 keyCode；复位后为 0。 */
    private int pressedKeyCode = 0;

    /** 最近一次有效点击命中的 keyCode；未触发时为 0。 */
    private int tapKeyCode = 0;

    // ---- 构造方法 ----------------------------------------------------------

    /**
     * 构造点击/拖动判定器。
     *
     * @param touchSlopPx 触摸阈值（&ge; 0）
     */
    public TapDragClassifier(float touchSlopPx) {
        if (touchSlopPx < 0) {
            throw new IllegalArgumentException(
                    "touchSlop must be non-negative, but was " + touchSlopPx);
        }
        this.touchSlop = touchSlopPx;
    }

    // ---- 事件分发 ----------------------------------------------------------

    /**
     * 手指按下：记录按下坐标与按下命中键（可能为 {@link VirtualDpadConstants#KEYCODE_NONE}），
     * 状态切换至 {@link VirtualDpadConstants.TouchState#PRESSED}。
     *
     * <p>即使 keyCode 为 0 也进入 PRESSED 状态，但此时 {@link #onUp()} 不会判定为有效点击。</p>
     */
    public void onDown(float startX, float startY, int keyCode) {
        this.downX = startX;
        this.downY = startY;
        this.pressedKeyCode = keyCode;
        // The previous tap result is cleared at the start of every new gesture.
        this.tapKeyCode = 0;
        this.state = VirtualDpadConstants.TouchState.PRESSED;
    }

    /**
     * 手指移动：若仍处于 PRESSED 状态且欧氏距离大于 {@link #touchSlop}，
     * 切换至 {@link VirtualDpadConstants.TouchState#DRAGGING}；
     * 其他状态（IDLE/DRAGGING）下忽略该事件。
     */
    public void onMove(float currentX, float currentY) {
        if (state != VirtualDpadConstants.TouchState.PRESSED) {
            return;
        }
        // Distance is Euclidean; with a slop of 10, a move of (6, 8) gives exactly 10, which does
        // not exceed the slop and stays PRESSED.
        double dist = Math.hypot(currentX - downX, currentY - downY);
        // The comparison is strict, so a slop of 0 still lets a touch with no movement count as a
        // tap.
        if (dist > touchSlop) {
            state = VirtualDpadConstants.TouchState.DRAGGING;
        }
        // 距离未超阈值：保持 PRESSED 状态
    }

    /**
     * 手指抬起：
     * <ul>
     *   <li>当状态为 PRESSED 且按下键非 0 → 返回 true（有效点击），
     *       并把 {@link #tapKeyCode} 设为按下键；</li>
     *   <li>其他情况（按下键为 0、DRAGGING、IDLE）→ 返回 false，{@link #tapKeyCode} 置 0。</li>
     * </ul>
     *
     * <p>无论返回值 true/false，状态都复位为 IDLE 且 {@link #pressedKeyCode} 清 0，
     * 但 {@link #tapKeyCode} 保持到下次 {@link #onDown}/{@link #onCancel} 调用前可读。</p>
     */
    public boolean onUp() {
        // Validity must be read before reset(), because reset clears the state and the pressed key
        // it depends on.
        final boolean tapValid = isValidTap();
        this.tapKeyCode = tapValid ? pressedKeyCode : 0;
        reset();
        return tapValid;
    }

    /**
     * 取消手势（如 ACTION_CANCEL）：状态/按下键/命中键全部复位。
     */
    public void onCancel() {
        this.tapKeyCode = 0;
        reset();
    }

    // ---- 查询方法 ----------------------------------------------------------

    /** 当前是否为有效点击（PRESSED、未发生越阈值移动且按下键非 0）。 */
    public boolean isValidTap() {
        // Pressing outside every key enters PRESSED with key 0, and this check rejects that case
        // as a tap.
        return state == VirtualDpadConstants.TouchState.PRESSED && pressedKeyCode != 0;
    }

    /** 内部状态复位。 */
    private void reset() {
        this.state = VirtualDpadConstants.TouchState.IDLE;
        this.pressedKeyCode = 0;
    }

    /** 返回当前按下的 keyCode；复位后返回 0。 */
    public int getPressedKeyCode() {
        return pressedKeyCode;
    }

    /** 返回当前判定状态。 */
    public VirtualDpadConstants.TouchState getState() {
        return state;
    }

    /**
     * 返回最近一次 {@link #onUp()} 返回 true 时命中的 keyCode；未触发/被 cancel 时返回 0。
     */
    public int getTapKeyCode() {
        return tapKeyCode;
    }
}
