package com.dorvidor.sinzartv.virtualdpad;

/**
 * 空闲自动隐藏计时器（纯 Java，无 Android 依赖）。
 *
 * <p>在最近一次 {@link #reset()} 之后经过 {@link #timeoutMs} 毫秒，
 * {@link #shouldHide()} 返回 true。</p>
 *
 * <p>计时基准通过 {@link Clock} 接口注入，便于单元测试与生产代码共用同一实现。</p>
 *
 * <p>典型使用：</p>
 * <pre>
 * IdleTimer timer = new IdleTimer(new IdleTimer.Clock() {
 *     {@code @Override public long nowMillis() { return SystemClock.uptimeMillis(); }}
 * });
 * // 发生交互：timer.reset()
 * // 每次计时检查：if (timer.shouldHide()) { hideOverlay(); timer.cancel(); }
 * </pre>
 */
public final class IdleTimer {

    /** 毫秒级时钟抽象，测试可注入可控时钟。 */
    public interface Clock {
        long nowMillis();
    }

    /** 默认超时时间（毫秒），取自 {@link VirtualDpadConstants#IDLE_TIMEOUT_MS}。 */
    private static final long DEFAULT_TIMEOUT_MS = VirtualDpadConstants.IDLE_TIMEOUT_MS;

    /** 无待执行隐藏计时时使用的哨兵值。 */
    public static final long NO_PENDING_HIDE = -1L;

    private final Clock clock;
    private final long   timeoutMs;

    /** 下次计划隐藏的绝对时间；{@link #NO_PENDING_HIDE} 表示当前无待执行隐藏。 */
    private long nextHideTime = NO_PENDING_HIDE;

    /**
     * 创建一个使用默认超时（{@link VirtualDpadConstants#IDLE_TIMEOUT_MS}）的计时器。
     *
     * @param clock 时钟来源，不得为 {@code null}
     */
    public IdleTimer(Clock clock) {
        this(clock, DEFAULT_TIMEOUT_MS);
    }

    /**
     * 创建一个指定超时时间的计时器。
     *
     * @param clock     时钟来源，不得为 {@code null}
     * @param timeoutMs 超时毫秒数
     */
    public IdleTimer(Clock clock, long timeoutMs) {
        // The clock is checked eagerly so that reset() and shouldHide() never need a null check
        // later.
        if (clock == null) {
            throw new IllegalArgumentException("clock must not be null");
        }
        this.clock     = clock;
        this.timeoutMs = timeoutMs;
    }

    /**
     * 重置空闲计时：在当前时间基础上延长 {@link #getTimeoutMs()} 毫秒。
     */
    public void reset() {
        // The deadline is absolute, so each reset pushes it out by the full timeout from now; with
        // timeout 5000 and now 1200 the hide falls due at 6200.
        nextHideTime = clock.nowMillis() + timeoutMs;
    }

    /**
     * 判断当前是否已到达或超过待执行的隐藏时间。
     * <p>返回 true 时调用方应隐藏浮窗并调用 {@link #cancel()}。</p>
     */
    public boolean shouldHide() {
        return isExpiredAt(clock.nowMillis());
    }

    /**
     * 取消所有待执行的隐藏计时。
     */
    public void cancel() {
        nextHideTime = NO_PENDING_HIDE;
    }

    // ---- 查询方法 ----------------------------------------------------------

    /** 返回待执行的隐藏时间；{@link #NO_PENDING_HIDE} 表示当前无待执行。 */
    public long getNextHideTime() {
        return nextHideTime;
    }

    /** 返回配置的超时毫秒数。 */
    public long getTimeoutMs() {
        return timeoutMs;
    }

    /** 返回当前是否存在待执行的隐藏计时。 */
    public boolean hasPendingHide() {
        return nextHideTime != NO_PENDING_HIDE;
    }

    /** 判断在给定时间 {@code now} 上隐藏计时是否已过期。 */
    public boolean isExpiredAt(long now) {
        // The sentinel check must come first, otherwise any now of -1 or more would compare as
        // expired after cancel().
        if (nextHideTime == NO_PENDING_HIDE) {
            return false;
        }
        // The deadline instant itself counts as expired; at now 6200 with a deadline of 6200 this
        // returns true.
        return now >= nextHideTime;
    }
}
