package com.dorvidor.sinzartv.virtualdpad;

import java.util.List;

/**
 * 触摸坐标命中测试器（纯 Java，无 Android 依赖）。
 *
 * <p>将触摸坐标（x, y）转换为对应的虚拟按键 keyCode。
 * 触摸点未命中任何按键时返回 {@link VirtualDpadConstants#KEYCODE_NONE}（0），
 * 调用方据此跳过注入。</p>
 *
 * <p>调用约定：触摸坐标与 keyRects 列表中各 KeyRect 的坐标须位于同一坐标系。</p>
 *
 * <p>判定规则：半开区间 left ≤ x &lt; right && top ≤ y &lt; bottom。
 * 矩形重叠时归属先出现者（即 keyRects 列表中较早的元素）。</p>
 */
public final class HitTester {

    /**
     * 虚拟按键矩形数据类（纯 Java 内部类，不依赖 Android API）。
     *
     * <p>命中测试使用的坐标约定：left ≤ x &lt; right &amp;&amp; top ≤ y &lt; bottom
     * 才视为命中（半开区间，避免相邻按键共享边界时重复命中）。</p>
     */
    public static final class KeyRect {
        public final int   keyCode;
        public final float left;
        public final float top;
        public final float right;
        public final float bottom;

        public KeyRect(int keyCode, float left, float top, float right, float bottom) {
            this.keyCode = keyCode;
            this.left    = left;
            this.top     = top;
            this.right   = right;
            this.bottom  = bottom;
        }
    }

    // ---- 静态方法：命中测试 ----------------------------------------------

    /**
     * 将触摸坐标转换为对应的 keyCode。
     *
     * @param x        触摸点 x 坐标
     * @param y        触摸点 y 坐标
     * @param keyRects 当前 D-Pad 各按键的坐标矩形列表
     * @return         命中的 keyCode；未命中任何按键或列表为 null 返回 0
     */
    public static int hitTest(float x, float y, List<KeyRect> keyRects) {
        if (keyRects == null) {
            return 0;
        }
        // Rectangles are tested in list order and the first match wins, so overlapping keys
        // resolve to the earlier entry and list order is part of the contract.
        for (KeyRect rect : keyRects) {
            // Null entries are skipped rather than failing, so a partly filled list still resolves
            // the keys it has.
            if (rect == null) {
                continue;
            }
            // 半开区间：left ≤ x < right && top ≤ y < bottom
            if (x >= rect.left && x < rect.right && y >= rect.top && y < rect.bottom) {
                return rect.keyCode;
            }
        }
        // No hit yields 0, the same value as KEYCODE_NONE; an empty list behaves like a miss.
        return 0;
    }

    private HitTester() {
        // 禁止实例化
    }
}
