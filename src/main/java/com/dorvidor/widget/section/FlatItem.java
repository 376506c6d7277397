/*
 * One row of a flattened section list: a Section, a row kind and an item index. View type, data,
 * span and focus are read from the section on each call, so later changes to its items or
 * header/footer data show through.
 */
package com.dorvidor.widget.section;

/**
 * FlatItem — 展平列表的单行。
 * <p>
 * 展平包括每个分区的：头部行 + 每个数据项行 + 尾部行。
 */
public class FlatItem {

    public static final int KIND_HEADER = 0;
    public static final int KIND_ITEM = 1;
    public static final int KIND_FOOTER = 2;

    public final Section section;
    public final int kind;
    /**
     * 分区内的数据项索引（卡片类型），哨兵值为 -1
     */
    public final int localIndex;

    FlatItem(Section section, int kind, int localIndex) {
        this.section = section;
        this.kind = kind;
        this.localIndex = localIndex;
    }

    public int getViewType() {
        switch (kind) {
            case KIND_HEADER:
                return section.headerViewType;
            case KIND_FOOTER:
                return section.footerViewType;
            default:
                return section.itemViewType;
        }
    }

    public Object getData() {
        switch (kind) {
            case KIND_HEADER:
                return section.headerData;
            case KIND_FOOTER:
                return section.footerData;
            default:
                // Sticky rows have no per-item bean and return null; an index outside the current
                // items, such as 3 after the list shrank to 2, also returns null.
                return section.sticky ? null : (localIndex >= 0 && localIndex < section.items.size() ? section.items.get(localIndex) : null);
        }
    }

    public boolean isFullSpan() {
        return kind == KIND_HEADER || kind == KIND_FOOTER || section.sticky;
    }

    public boolean isFocusable() {
        return section.focusable;
    }

    public String getSectionId() {
        return section.id;
    }
}
