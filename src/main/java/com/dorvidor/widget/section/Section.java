/*
 * Holds one section's configuration and data. The Builder collects settings with defaults (no
 * header or footer, span 1, visible, not sticky, focusable), and build() copies them into a
 * Section, which puts the items into a new list it owns. View types, span and flags are final
 * after construction, while items, header/footer data and visibility stay mutable for package
 * code. flatCount() reports how many flat rows the section occupies under those settings.
 */
package com.dorvidor.widget.section;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Section — 声明式分区模型（不可变配置 + 可变数据列表）。
 * <p>
 * 用户在代码中创建 Section 对象，然后交给 SectionAdapter 管理。
 * SectionAdapter 内部将所有可见 Section 展平为一个扁平 Item 列表，
 * 并提供增量更新方法（addSection / removeSection / setItems 等）。
 * <p>
 * 创建方式：
 * <pre>{@code
 * Section section = new Section.Builder("id", ITEM_TYPE)
 *     .items(myList)
 *     .headerType(HEADER_TYPE)
 *     .footerType(FOOTER_TYPE)
 *     .spanCount(1)
 *     .sticky(false)
 *     .build();
 * }</pre>
 */
public class Section {

    public final String id;
    public final int itemViewType;
    public final int headerViewType;
    public final int footerViewType;
    public final int spanCount;
    public final boolean focusable;
    public final boolean sticky;
    /**
     * getItems() returns this same list, so a caller's edits change the section directly.
     */
    final List<Object> items;
    Object headerData;
    Object footerData;
    /**
     * When false, flatCount() returns 0 and the section contributes no rows.
     */
    boolean visible;

    View stickyView;

    Section(Builder b) {
        this.id = b.id;
        this.itemViewType = b.itemViewType;
        this.headerViewType = b.headerViewType;
        this.footerViewType = b.footerViewType;
        this.spanCount = b.spanCount;
        this.visible = b.visible;
        this.sticky = b.sticky;
        this.focusable = b.focusable;
        // A fresh list is made, so later changes to the list passed to Builder.items() don't reach
        // this section; a null list leaves it empty.
        this.items = new ArrayList<>();
        if (b.items != null) {
            this.items.addAll(b.items);
        }
        this.headerData = b.headerData;
        this.footerData = b.footerData;
    }

    /**
     * 创建 FlatItem 条目的总数。
     */
    int flatCount() {
        if (!visible) return 0;
        int count = 0;
        if (hasHeader()) count++;
        // A sticky section takes exactly one row whatever its item count: header + 5 sticky items
        // + footer gives 3, while the same section non-sticky gives 7.
        count += sticky ? 1 : items.size();
        if (hasFooter()) count++;
        return count;
    }

    // ======================= Public API =======================

    public Object getFooterData() {
        return footerData;
    }

    public Object getHeaderData() {
        return headerData;
    }

    public List<Object> getItems() {
        return items;
    }

    public boolean hasFooter() {
        // -1 is the Builder's default and means no footer row; any other value, including 0, is
        // treated as a real view type.
        return footerViewType != -1;
    }

    public boolean hasHeader() {
        return headerViewType != -1;
    }

    public boolean isVisible() {
        return visible;
    }

    // ======================= Builder =======================

    public static class Builder {
        final String id;
        final int itemViewType;
        List<?> items;
        int headerViewType = -1;
        int footerViewType = -1;
        int spanCount = 1;
        boolean visible = true;
        boolean sticky = false;
        boolean focusable = true;
        Object headerData;
        Object footerData;

        public Builder(String id, int itemViewType) {
            this.id = id;
            this.itemViewType = itemViewType;
        }

        public Section build() {
            return new Section(this);
        }

        public Builder focusable(boolean v) {
            this.focusable = v;
            return this;
        }

        public Builder footerData(Object d) {
            this.footerData = d;
            return this;
        }

        public Builder footerType(int t) {
            this.footerViewType = t;
            return this;
        }

        public Builder headerData(Object d) {
            this.headerData = d;
            return this;
        }

        public Builder headerType(int t) {
            this.headerViewType = t;
            return this;
        }

        public Builder items(List<?> d) {
            this.items = d;
            return this;
        }

        public Builder spanCount(int n) {
            this.spanCount = n;
            return this;
        }

        public Builder sticky(boolean v) {
            this.sticky = v;
            return this;
        }

        public Builder visible(boolean v) {
            this.visible = v;
            return this;
        }
    }
}
