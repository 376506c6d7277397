package com.dorvidor.widget.section;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * SectionAdapter — 基于声明式分区模型的 RecyclerView.Adapter。
 * <p>
 * 用户需要继承此类，重写以下方法：
 * <ul>
 *   <li>{@link #onCreateSectionViewHolder} — 根据 viewType 创建 ViewHolder</li>
 *   <li>{@link #onBindViewHolder} — 根据 data 绑定 ViewHolder</li>
 *   <li>{@link #onCreateStickyViewHolder} — 从缓存恢复 sticky View 时调用，用于重建 ViewHolder</li>
 *   <li>{@link #isStickyViewType} — 标识哪些 viewType 需要 View 缓存</li>
 * </ul>
 * <p>
 * 同时 Section 的 items 类型由用户决定：
 * <ul>
 *   <li>普通 Section（sticky=false）：items 存放完整的数据 bean，viewType 标识卡片类型</li>
 *   <li>sticky Section：items 存放控件定义 bean，viewType 标识控件类型</li>
 * </ul>
 */
public abstract class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Insertion order of this map is the display order of sections in the flat list.
     */
    private final LinkedHashMap<String, Section> sectionMap = new LinkedHashMap<>();
    private final List<FlatItem> flatList = new ArrayList<>();

    private final SparseArray<View> stickyViewCache = new SparseArray<>();
    /**
     * Filled and emptied together with stickyViewCache, keyed by the same view type.
     */
    private final SparseArray<RecyclerView.ViewHolder> stickyVHCache = new SparseArray<>();
    private int lastFocusedPosition = -1;
    private boolean inTransaction = false;
    /**
     * Sections whose items setItems replaced in the open transaction: their rows read the new items
     * already, so the commit's diff rebinds them.
     */
    private final Set<Section> replacedInTransaction = new HashSet<>();

    private RecyclerView recyclerView;

    // ======================= Public API: Transaction =======================

    /**
     * 结束批量事务，重建扁平链表并通知 RecyclerView 刷新。
     * 若当前不在事务中，此调用无效。
     */
    public void commitTransaction() {
        // Calling this without beginTransaction does nothing, so it is never a full rebuild on its
        // own.
        if (!inTransaction) return;
        inTransaction = false;
        RecyclerView.ItemAnimator savedAnimator = null;
        if (recyclerView != null) {
            // The animator is detached so the batched diff is applied without animating every
            // change.
            savedAnimator = recyclerView.getItemAnimator();
            recyclerView.setItemAnimator(null);
        }
        rebuildFlat();
        replacedInTransaction.clear();
        // If no animator was set before, none is restored.
        if (recyclerView != null && savedAnimator != null) {
            recyclerView.setItemAnimator(savedAnimator);
        }
    }

    // ======================= Section Management =======================

    /**
     * 添加 Section 到末尾，非事务状态下重建展平列表。
     */
    public void addSection(Section section) {
        // Re-adding an existing id replaces that section but keeps its original position in the
        // map.
        sectionMap.put(section.id, section);
        rebuildFlatIfNotInTransaction();
    }

    /**
     * 批量添加 Section（跳过逐 Section 的 flat list 重建，效率更高）。
     */
    public void addSections(List<Section> sections) {
        for (Section s : sections) {
            sectionMap.put(s.id, s);
        }
        rebuildFlatIfNotInTransaction();
    }

    /**
     * 在指定 Section 之前插入新 Section。
     */
    public void insertBefore(String beforeId, Section newSection) {
        // A missing beforeId leaves newSection out entirely; it is not appended.
        LinkedHashMap<String, Section> newMap = new LinkedHashMap<>();
        for (Map.Entry<String, Section> entry : sectionMap.entrySet()) {
            if (entry.getKey().equals(beforeId)) {
                newMap.put(newSection.id, newSection);
            }
            newMap.put(entry.getKey(), entry.getValue());
        }
        sectionMap.clear();
        sectionMap.putAll(newMap);
        rebuildFlatIfNotInTransaction();
    }

    /**
     * 移除 Section。会同时清理 sticky View 缓存。
     */
    public void removeSection(String id) {
        Section removed = sectionMap.remove(id);
        if (removed != null && removed.sticky) {
            // Cached sticky views are keyed by view type, so another sticky section sharing that
            // type loses its cache too.
            stickyViewCache.remove(removed.itemViewType);
            stickyVHCache.remove(removed.itemViewType);
        }
        rebuildFlatIfNotInTransaction();
    }

    /**
     * 获取指定 ID 的 Section。
     */
    public Section getSection(String id) {
        return sectionMap.get(id);
    }

    /**
     * 获取所有 Section。
     */
    public Iterable<Section> getSections() {
        return sectionMap.values();
    }

    /**
     * 显示 Section（插入到扁平列表中，触发 notifyItemRangeInserted）。
     */
    public void showSection(String id) {
        Section s = sectionMap.get(id);
        if (s == null || s.visible) return;
        s.visible = true;
        // In a transaction only the flag changes; the rows appear on commitTransaction.
        if (inTransaction) return;

        int insertPos = calcSectionInsertPosition(s);
        List<FlatItem> items = buildSectionFlatItems(s);
        if (items.isEmpty()) return;

        // Clamp the position so addAll can never throw for an index outside the list.
        if (insertPos < 0) insertPos = flatList.size();
        if (insertPos > flatList.size()) insertPos = flatList.size();
        flatList.addAll(insertPos, items);
        notifyItemRangeInserted(insertPos, items.size());
    }

    /**
     * 隐藏 Section（从扁平列表中移除，触发 notifyItemRangeRemoved）。
     */
    public void hideSection(String id) {
        Section s = sectionMap.get(id);
        if (s == null || !s.visible) return;
        if (inTransaction) {
            // 事务中：只标记隐藏状态，不操作 flatList
            s.visible = false;
            return;
        }

        // A negative start means the section has no rows, so only the flag is updated and nothing
        // is notified.
        int startPos = findSectionStart(s);
        if (startPos < 0) {
            s.visible = false;
            return;
        }

        // Counted before the flag flips, because the rows are still in the flat list at this
        // point.
        int count = countSectionFlatItems(s);
        s.visible = false;
        for (int i = 0; i < count; i++) {
            // Removing at the same index repeatedly works because the section's rows are
            // contiguous.
            flatList.remove(startPos);
        }
        notifyItemRangeRemoved(startPos, count);
    }

    /**
     * 更新 sticky Section 的控件数据。
     * sticky Section 只有一个 FlatItem，不需要重建。
     */
    public void setStickyItems(String sectionId, List<?> items) {
        Section s = sectionMap.get(sectionId);
        if (s == null || !s.sticky) return;
        s.items.clear();
        s.items.addAll(items);
        if (inTransaction) return;

        // The sticky placeholder row is refreshed in place, since its row count never changes.
        int pos = findSectionItemStart(s);
        if (pos >= 0) notifyItemChanged(pos);
    }

    // ======================= Public API: Data Update =======================

    /**
     * 原地更新非 sticky Section 的数据项。
     * 通过 range 通知驱动局部刷新。
     */
    public void setItems(String sectionId, List<?> newItems) {
        Section s = sectionMap.get(sectionId);
        if (s == null || s.sticky) return;

        // Found before the items change, so it reflects rows currently shown to the RecyclerView.
        int startPos = findSectionItemStart(s);
        int oldSize = s.items.size();
        int newSize = newItems.size();

        s.items.clear();
        s.items.addAll(newItems);
        if (inTransaction) {
            replacedInTransaction.add(s);
            return;
        }

        // A negative start can mean the section is hidden; the rebuild then still finds no rows
        // and nothing is notified.
        if (startPos < 0) {
            // 之前扁平列表中没有该 Section 的数据项行，重建后重新查找起始位置
            if (newSize > 0) {
                rebuildFlatSilent();
                startPos = findSectionItemStart(s);
                if (startPos >= 0) {
                    notifyItemRangeInserted(startPos, newSize);
                }
            }
            return;
        }

        // 先刷新已有的 item 范围
        int minSize = Math.min(oldSize, newSize);
        if (minSize > 0) {
            notifyItemRangeChanged(startPos, minSize);
        }
        // 处理新增/删除
        if (newSize > oldSize) {
            // The flat list is rebuilt before the insert notice so getItemCount already matches
            // the new size.
            rebuildFlatSilent();
            notifyItemRangeInserted(startPos + oldSize, newSize - oldSize);
        } else if (oldSize > newSize) {
            rebuildFlatSilent();
            notifyItemRangeRemoved(startPos + newSize, oldSize - newSize);
        }
    }

    /**
     * 追加数据到非 sticky Section 的末尾。
     */
    public void appendItems(String sectionId, List<?> moreItems) {
        Section s = sectionMap.get(sectionId);
        if (s == null || s.sticky || moreItems.isEmpty()) return;

        int startPos = findSectionItemStart(s);
        int oldSize = s.items.size();
        // Rows after the last item, such as the footer, shift down; inserting at startPos +
        // oldSize keeps them in place.
        int insertPos = startPos >= 0 ? startPos + oldSize : -1;

        s.items.addAll(moreItems);
        if (inTransaction) return;

        if (insertPos >= 0) {
            rebuildFlatSilent();
            notifyItemRangeInserted(insertPos, moreItems.size());
        } else {
            rebuildFlatSilent();
            startPos = findSectionItemStart(s);
            if (startPos >= 0) {
                notifyItemRangeInserted(startPos, moreItems.size());
            }
        }
    }

    /**
     * 更新 Section 的 headerData。
     */
    public void setHeaderData(String sectionId, Object data) {
        Section s = sectionMap.get(sectionId);
        if (s == null || !s.hasHeader()) return;
        s.headerData = data;
        if (inTransaction) return;

        // The header, when present, is always the section's first flat row.
        int pos = findSectionStart(s);
        if (pos >= 0) notifyItemChanged(pos);
    }

    // ======================= RecyclerView.Adapter =======================

    /**
     * 返回展平列表的长度。
     */
    @Override
    public int getItemCount() {
        return flatList.size();
    }

    /**
     * 返回展平列表中指定位置的 viewType。
     */
    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions get type 0 rather than throwing.
        if (position < 0 || position >= flatList.size()) return 0;
        return flatList.get(position).getViewType();
    }

    /**
     * 创建 ViewHolder。
     * 若该 viewType 有缓存的 sticky View，从缓存取出并交给 {@link #onCreateStickyViewHolder}，
     * 否则走抽象方法 {@link #onCreateSectionViewHolder}。
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View cached = stickyViewCache.get(viewType);
        if (cached != null) {
            // Each cached view is handed out once; both caches are cleared for the type even if
            // the holder is missing.
            stickyViewCache.remove(viewType);
            RecyclerView.ViewHolder cachedVH = stickyVHCache.get(viewType);
            stickyVHCache.remove(viewType);
            if (cachedVH != null) {
                // The cached view is detached from its old parent so it can be attached again as a
                // new item view.
                if (cached.getParent() instanceof ViewGroup) {
                    ((ViewGroup) cached.getParent()).removeViewInLayout(cached);
                }
                return onCreateStickyViewHolder(cached, viewType);
            }
        }
        // Without a cached holder, a fresh view is built as usual.
        return onCreateSectionViewHolder(parent, viewType);
    }

    /**
     * 绑定 ViewHolder。
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position < 0 || position >= flatList.size()) return;
        // A cached holder bound again, back from the pool, shows its view: it is no longer free
        // for a new holder.
        if (stickyVHCache.get(holder.getItemViewType()) == holder) {
            stickyViewCache.remove(holder.getItemViewType());
            stickyVHCache.remove(holder.getItemViewType());
        }
        onBindViewHolder(holder, position, flatList.get(position));
    }

    /**
     * 缓存 sticky View 并放入 SparseArray。
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        int viewType = holder.getItemViewType();
        if (isStickyViewType(viewType)) {
            // Only one view per type is kept; a later recycle of the same type overwrites the
            // earlier one.
            stickyViewCache.put(viewType, holder.itemView);
            stickyVHCache.put(viewType, holder);
        }
    }

    /**
     * sticky ViewHolder 回收失败时仍强制回收。
     */
    @Override
    public boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
        if (isStickyViewType(holder.getItemViewType())) {
            // Returning true lets the RecyclerView recycle the holder anyway, so it reaches
            // onViewRecycled and the cache.
            return true;
        }
        return super.onFailedToRecycleView(holder);
    }

    /**
     * 记录 RecyclerView 引用用于事务中的 ItemAnimator 处理。
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only the latest attached RecyclerView is kept; commitTransaction toggles its animator.
        this.recyclerView = recyclerView;
    }

    // ======================= Abstract =======================

    /**
     * 创建普通（非 sticky）Section 的 ViewHolder。
     * 子类根据 viewType 实例化 ViewHolder 子类。
     */
    @NonNull
    public abstract RecyclerView.ViewHolder onCreateSectionViewHolder(
            @NonNull ViewGroup parent, int viewType);

    /**
     * 子类重写：绑定 ViewHolder 时填充数据的 View。
     */
    public abstract void onBindViewHolder(
            @NonNull RecyclerView.ViewHolder holder, int position, FlatItem fi);

    // ======================= Sticky =======================

    /**
     * 子类重写：sticky View 从缓存中取出时，将缓存 View 包装为 ViewHolder。
     * <p>
     * 使用者需要根据 viewType 包裹回对应的 ViewHolder 子类。
     * <p>
     * 默认实现直接调用 {@link #onCreateSectionViewHolder(ViewGroup, int)}。
     */
    public RecyclerView.ViewHolder onCreateStickyViewHolder(@NonNull View cachedView, int viewType) {
        // The cached view was just detached in onCreateViewHolder, so the new view takes the
        // list as its parent.
        return onCreateSectionViewHolder(recyclerView, viewType);
    }

    /**
     * 子类重写：标识哪些 viewType 需要在 onViewRecycled 时做 View 缓存。
     * <p>
     * 返回 true 的 viewType，其 ViewHolder 在回收时缓存 itemView 到 SparseArray，
     * 下次 onCreateViewHolder 直接从缓存恢复。
     */
    public boolean isStickyViewType(int viewType) {
        return false;
    }

    // ======================= GridLayoutManager =======================

    /**
     * 创建自定义 SpanSizeLookup。子类可重写。
     */
    @SuppressWarnings("unused")
    public GridLayoutManager.SpanSizeLookup createSpanSizeLookup(int totalSpanCount) {
        // Install this on a GridLayoutManager built with the same totalSpanCount.
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position < 0 || position >= flatList.size()) return totalSpanCount;
                FlatItem fi = flatList.get(position);
                if (fi.isFullSpan()) return totalSpanCount;
                // Example: 6 total spans and spanCount 3 give span size 2, so three cells per row;
                // a spanCount above total still gives 1.
                return Math.max(1, totalSpanCount / fi.section.spanCount);
            }
        };
    }

    // ======================= Public API =======================

    /**
     * 查找 Section 在扁平列表中的起始位置。
     */
    public int findSectionStart(Section section) {
        for (int i = 0; i < flatList.size(); i++) {
            // Sections are matched by identity, not by id.
            if (flatList.get(i).section == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 通过 ID 查找 Section 中第一个数据项（或 sticky 项）的位置。
     */
    public int findSectionItemStart(String sectionId) {
        Section s = sectionMap.get(sectionId);
        if (s == null) return -1;
        return findSectionItemStart(s);
    }

    // ======================= Internal =======================

    /**
     * 查找 Section 中第一个数据项的位置。
     */
    int findSectionItemStart(Section section) {
        for (int i = 0; i < flatList.size(); i++) {
            FlatItem fi = flatList.get(i);
            // Skips the header row, so this is one past the section start when a header exists.
            if (fi.section == section && fi.kind == FlatItem.KIND_ITEM) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 计算某 Section 在扁平列表中的条目数。
     */
    private int countSectionFlatItems(Section section) {
        int count = 0;
        for (FlatItem fi : flatList) {
            if (fi.section == section) count++;
        }
        return count;
    }

    /**
     * 计算新 Section 应该插入的位置（在下一个非空可见 Section 之前）。
     */
    private int calcSectionInsertPosition(Section target) {
        // Scans sections after the target in map order; the first one with rows shown gives the
        // insert point.
        boolean found = false;
        for (Map.Entry<String, Section> entry : sectionMap.entrySet()) {
            if (entry.getValue() == target) {
                found = true;
            } else if (found && entry.getValue().visible) {
                int pos = findSectionStart(entry.getValue());
                if (pos >= 0) return pos;
            }
        }
        // 没有后续 Section → 追加到末尾
        return flatList.size();
    }

    /**
     * 构建单个 Section 的 FlatItem 列表。
     * 数据项只存索引，不生成 Object（dummy）。
     */
    private List<FlatItem> buildSectionFlatItems(Section s) {
        List<FlatItem> items = new ArrayList<>();
        // Returns an empty list for a hidden section, which showSection relies on to skip
        // notifying.
        if (!s.visible) return items;
        if (s.hasHeader()) {
            items.add(new FlatItem(s, FlatItem.KIND_HEADER, -1));
        }
        if (s.sticky) {
            // sticky：只有一个 dummy item，占位
            items.add(new FlatItem(s, FlatItem.KIND_ITEM, 0));
        } else {
            // 普通 section：每个 item 一条 FlatItem
            for (int i = 0; i < s.items.size(); i++) {
                items.add(new FlatItem(s, FlatItem.KIND_ITEM, i));
            }
        }
        if (s.hasFooter()) {
            items.add(new FlatItem(s, FlatItem.KIND_FOOTER, -1));
        }
        return items;
    }

    /**
     * 静默重建扁平列表（不触发 RecyclerView 通知）。
     * 供 setItems / appendItems 使用，数据已更新但 flatList 需要重建来反映新的 items 引用。
     */
    private void rebuildFlatSilent() {
        flatList.clear();
        for (Section s : sectionMap.values()) {
            // Hidden sections add nothing, because buildSectionFlatItems returns empty for them.
            flatList.addAll(buildSectionFlatItems(s));
        }
    }

    /**
     * 重建扁平链表，使用 DiffUtil 计算 diff 并通知 RecyclerView。
     */
    private void rebuildFlat() {
        // Copied first, because rebuildFlatSilent clears and refills the same list the diff must
        // compare against.
        final List<FlatItem> oldList = new ArrayList<>(flatList);
        rebuildFlatSilent();
        final List<FlatItem> newList = flatList;

        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldList.size();
            }

            @Override
            public int getNewListSize() {
                return newList.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPos, int newPos) {
                FlatItem oldItem = oldList.get(oldPos);
                FlatItem newItem = newList.get(newPos);
                // Identity is section, kind and index, so a row keeps its identity while its data
                // bean is replaced.
                return oldItem.section == newItem.section
                        && oldItem.kind == newItem.kind
                        && oldItem.localIndex == newItem.localIndex;
            }

            @Override
            public boolean areContentsTheSame(int oldPos, int newPos) {
                FlatItem oldItem = oldList.get(oldPos);
                FlatItem newItem = newList.get(newPos);
                // 普通数据项：只检查数据引用是否相同
                if (oldItem.kind == FlatItem.KIND_ITEM && !oldItem.section.sticky) {
                    Object oldData = oldItem.getData();
                    Object newData = newItem.getData();
                    // Only a reference change counts as new content; a bean mutated in place is
                    // not rebound by the diff. Both rows read the current items, so the rows of a
                    // section that setItems replaced in the transaction count as changed.
                    return oldData == newData && !replacedInTransaction.contains(oldItem.section);
                }
                // sticky / header / footer：与 areItemsTheSame 结果一致
                return areItemsTheSame(oldPos, newPos);
            }
        });
        // flatList already holds the new rows when the updates are dispatched, as the adapter
        // requires.
        result.dispatchUpdatesTo(this);
    }

    /**
     * 非事务状态下重建扁平列表；事务状态下不做处理，留待 commitTransaction 重建。
     */
    private void rebuildFlatIfNotInTransaction() {
        if (!inTransaction) {
            rebuildFlat();
        }
    }

    /**
     * 清空 sticky View 缓存。
     */
    public void clearStickyCache() {
        stickyViewCache.clear();
        stickyVHCache.clear();
    }

    /**
     * 开始批量事务。事务内的 show/hide/setItems 只修改 data model，
     * 不触发 RecyclerView 通知，调用 {@link #commitTransaction()} 后一次性重建列表。
     */
    @SuppressWarnings("unused")
    public void beginTransaction() {
        // Nested calls do not stack; one commitTransaction ends the batch.
        inTransaction = true;
    }

    /**
     * 当前是否处于事务中。
     */
    @SuppressWarnings("unused")
    public boolean isInTransaction() {
        return inTransaction;
    }
}
