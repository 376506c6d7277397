package com.dorvidor.sinzartv.virtualdpad;

/**
 * 按键注入生命周期门控（纯 Java，无 Android 依赖）。
 *
 * <p>根据宿主 Activity 的生命周期状态与 finishing/destroyed 标志位，
 * 决定是否发起按键注入。{@link VirtualDpadController}
 * 据此门控调用 {@code Activity.dispatchKeyEvent}（ACTION_DOWN + ACTION_UP 成对）。</p>
 */
public final class InjectionGate {

    /**
     * 宿主 Activity 生命周期状态。
     * <ul>
     *   <li>{@link #RESUMED} —— 仅在此状态下 {@code shouldInject} 才可能返回 true。</li>
     *   <li>{@link #DESTROYED} —— Activity 已销毁，注入禁止。</li>
     *   <li>{@link #INITIALIZED} / {@link #CREATED} / {@link #STARTED} —— 未处于前台，注入禁止。</li>
     * </ul>
     */
    public enum LifecycleState {
        /**
         * Only RESUMED allows injection, so adding a new constant here leaves it blocked unless
         * shouldInject is changed.
         */
        INITIALIZED, CREATED, STARTED, RESUMED, DESTROYED
    }

    /**
     * 判断当前是否可以转发按键事件。
     *
     * <p>满足以下全部条件时返回 true，任一不满足则返回 false：</p>
     * <ul>
     *   <li>{@code state} 为 {@link LifecycleState#RESUMED}</li>
     *   <li>{@code finishing} 为 false</li>
     *   <li>{@code destroyed} 为 false</li>
     * </ul>
     *
     * @param state      宿主 Activity 当前生命周期状态
     * @param finishing  {@code Activity.isFinishing()}
     * @param destroyed  {@code Activity.isDestroyed()}
     * @return 是否允许注入按键
     */
    public static boolean shouldInject(LifecycleState state, boolean finishing, boolean destroyed) {
        // All three conditions must hold; a RESUMED state alone is not enough while the activity
        // is finishing or destroyed.
        return state == LifecycleState.RESUMED && !finishing && !destroyed;
    }

    private InjectionGate() {
        // 禁止实例化，仅暴露纯静态方法
    }
}
