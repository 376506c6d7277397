package com.dorvidor.sinzartv.virtualdpad;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 虚拟按键 View ID 到 keyCode 的映射器（纯 Java，仅依赖 JDK）。
 *
 * <p>装配期一次性注册 7 个虚拟按键的 View ID，之后用 {@link #map(int)} 还原对应 keyCode。</p>
 *
 * <p>{@link #map(int)} 对任何未注册的 viewId 返回 {@link VirtualDpadConstants#KEYCODE_NONE}（0）。</p>
 *
 * <p>hide 按键映射为独立 keyCode {@link VirtualDpadConstants#KEYCODE_HIDE_OVERLAY}。</p>
 *
 * <p>构造仅由内部 {@link Builder} 完成；构造时校验 7 个 View ID 两两互异。</p>
 */
public final class KeyMapper {

    private final Map<Integer, Integer> viewIdToKeyCode;

    private KeyMapper(Map<Integer, Integer> viewIdToKeyCode) {
        // 防御性拷贝并封装为不可修改视图
        this.viewIdToKeyCode = Collections.unmodifiableMap(new HashMap<>(viewIdToKeyCode));
    }

    /**
     * 按虚拟按键 View 的资源 ID 解析对应 keyCode。
     *
     * @param viewId 目标 View 的 resource id
     * @return 注册过的 keyCode；未注册返回
     *         {@link VirtualDpadConstants#KEYCODE_NONE}
     */
    public int map(int viewId) {
        Integer keyCode = viewIdToKeyCode.get(viewId);
        // Unregistered view IDs fall back to KEYCODE_NONE instead of null, so callers can compare
        // against 0 directly.
        return keyCode != null ? keyCode : VirtualDpadConstants.KEYCODE_NONE;
    }

    /** 已注册的虚拟按键数量。 */
    public int size() {
        return viewIdToKeyCode.size();
    }

    /** 创建一个新的 Builder 实例。 */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * KeyMapper 的 Builder。
     *
     * <p>要求 7 个 setter 全部调用后再调用 {@link #build()}：缺任一项抛
     * {@link IllegalStateException}；任意两个 View ID 相同亦抛
     * {@link IllegalStateException}（由 HashMap 大小校验检出）。</p>
     */
    public static final class Builder {

        private Integer upId;
        private Integer downId;
        private Integer leftId;
        private Integer rightId;
        private Integer okId;
        private Integer backId;
        private Integer hideId;

        private Builder() {}

        public Builder setUpId(int resId)    { this.upId    = Integer.valueOf(resId); return this; }
        public Builder setDownId(int resId)  { this.downId  = Integer.valueOf(resId); return this; }
        public Builder setLeftId(int resId)  { this.leftId  = Integer.valueOf(resId); return this; }
        public Builder setRightId(int resId) { this.rightId = Integer.valueOf(resId); return this; }
        public Builder setOkId(int resId)    { this.okId    = Integer.valueOf(resId); return this; }
        public Builder setBackId(int resId)  { this.backId  = Integer.valueOf(resId); return this; }
        public Builder setHideId(int resId)  { this.hideId  = Integer.valueOf(resId); return this; }

        /**
         * 校验并构造 {@link KeyMapper}。
         *
         * @throws IllegalStateException 7 个 View ID 任一未 set，或任意两个 View ID 重复
         */
        public KeyMapper build() {
            // Every setter must have been called; the boxed Integer fields stay null until set,
            // which makes a missing key detectable.
            if (upId == null || downId == null || leftId == null || rightId == null
                    || okId == null || backId == null || hideId == null) {
                throw new IllegalStateException(
                        "All 7 virtual keys (up/down/left/right/ok/back/hide) "
                                + "must be registered before build().");
            }
            // Each view ID becomes a map key, so a duplicate ID overwrites the earlier entry and
            // shrinks the map below 7.
            Map<Integer, Integer> m = new HashMap<>();
            m.put(upId,    Integer.valueOf(VirtualDpadConstants.KEYCODE_UP));
            m.put(downId,  Integer.valueOf(VirtualDpadConstants.KEYCODE_DOWN));
            m.put(leftId,  Integer.valueOf(VirtualDpadConstants.KEYCODE_LEFT));
            m.put(rightId, Integer.valueOf(VirtualDpadConstants.KEYCODE_RIGHT));
            m.put(okId,    Integer.valueOf(VirtualDpadConstants.KEYCODE_OK));
            m.put(backId,  Integer.valueOf(VirtualDpadConstants.KEYCODE_BACK));
            m.put(hideId,  Integer.valueOf(VirtualDpadConstants.KEYCODE_HIDE_OVERLAY));
            // 7 个 setter 全部 non-null，若 HashMap 大小 < 7 说明存在重复 ViewID（自然去重）
            if (m.size() != 7) {
                throw new IllegalStateException(
                        "Virtual key View IDs must be distinct; found duplicates among "
                                + "up/down/left/right/ok/back/hide.");
            }
            return new KeyMapper(m);
        }
    }
}
