/*
 * Shows a title's comments in a RecyclerView. There are two modes. In top-level mode, adapter
 * position 0 is a tips row that opens the add-comment screen, and each later position maps to
 * commentList index minus one. In child mode, turned on by setInChild, there is no tips row and
 * positions map directly to list indices. A comment that has replies gets a new child-mode
 * instance of this same adapter for its nested childList, so reply threads render recursively.
 * Clicks on comment rows reach the OnItemClickListener with the list index stored in the view tag,
 * and focus changes record that index. setInChild must be called before the adapter is attached,
 * because it changes the item count, the view types and the row layout.
 */
package com.dorvidor.sinzartv.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvidor.bean.Comment;
import com.dorvidor.language.LangManager;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.activity.DetailActivity;
import com.dorvidor.sinzartv.utils.TimeUtils;
import com.dorvidor.widget.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class DetailCommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Cap on how many comments are kept; addNewData drops the oldest entries beyond it.
     */
    private static final int MAX_COMMENTS = 500;

    /**
     * Filled from the constructor's list rather than holding it, so later changes to the caller's
     * list do not appear here; getCommentList hands out this internal list.
     */
    private List<Comment> commentList = new ArrayList<>();
    private Context context;
    /**
     * List index, not adapter position, of the comment row that most recently gained focus; stays
     * -1 until some comment row is focused.
     */
    private int focusPosition = -1;
    private OnItemClickListener onItemClickListener;

    //第一项，发表评论
    private static final int ITEM_TYPE_TIPS = 0;
    //普通项，评论项
    private static final int ITEM_TYPE_NORMAL = 1;

    /**
     * True for nested reply lists: no tips row, the compact row layout, and positions equal to
     * list indices.
     */
    private boolean inChild = false;

    public DetailCommentsAdapter(Context context, List<Comment> commentList) {
        this.commentList.addAll(commentList);
        this.context = context;
    }

    /**
     * Appends a page after the existing comments. With 490 held and 20 arriving, the size becomes
     * 510, so the ten oldest are cut and the whole list refreshed because every position shifted.
     * Otherwise only an insert is reported; in top-level mode with 10 held and 5 new, the rows go
     * in at adapter positions 11 to 15, because offset 1 skips the tips row.
     */
    public void addNewData(List<Comment> comments) {
        int currentSize = commentList.size();
        commentList.addAll(comments);

        if (commentList.size() > MAX_COMMENTS) {
            int removeCount = commentList.size() - MAX_COMMENTS;
            // Clearing the subList view removes that leading range from commentList itself.
            commentList.subList(0, removeCount).clear();
            notifyDataSetChanged();
        } else {
            int offset = inChild ? 0 : 1;
            notifyItemRangeInserted(currentSize + offset, comments.size());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_TIPS) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_comment_tips, parent, false);
            return new TipsViewHolder(inflate);
        } else {
            // Replies use the smaller row layout; top-level comments use the full one.
            View inflate = LayoutInflater.from(parent.getContext()).inflate(inChild ? R.layout.layout_item_comment_small : R.layout.layout_item_comment, parent, false);
            return new ViewHolder(inflate);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int itemType = holder.getItemViewType();
        switch (itemType) {
            case ITEM_TYPE_NORMAL:
                // In top-level mode the tips row occupies position 0, so position 5 reads list
                // index 4.
                if (!inChild) {
                    position--;
                }
                ViewHolder h = (ViewHolder) holder;
                final Comment comment = commentList.get(position);
                h.nameTv.setText(comment.getName());
                // A comment flagged as first gets a language-specific label image placed before
                // its text.
                if (comment.isFirst()) {
                    //加图标
                    boolean isUg = LangManager.getInstance().isUg();
                    Drawable drawable = ContextCompat.getDrawable(context, isUg ? R.drawable.ic_first_comment_label_ug : R.drawable.ic_first_comment_label_cn);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                    // The image span covers only the first of the three leading spaces; the
                    // remaining two leave a gap between the label and the text.
                    SpannableString spannableString = new SpannableString("   " + comment.getContent());
                    spannableString.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    h.contentTv.setText(spannableString);
                } else {
                    h.contentTv.setText(comment.getContent());
                }
                h.zanTv.setText(String.valueOf(comment.getZan()));
                h.timeTv.setText(TimeUtils.timeBefore(comment.getTime()));
                h.vipIv.setVisibility(comment.isVip() ? View.VISIBLE : View.GONE);
                // Status 0 shows the pending-review label; any other status hides it and clears
                // its text.
                h.statusTv.setVisibility(comment.getStatus() == 0 ? View.VISIBLE : View.GONE);
                h.statusTv.setText(comment.getStatus() == 0 ? LangManager.getString(R.string.shenhezhong) : "");
                GlideUtils.load(h.avatar, comment.getAvatar(), 0, 128, 128, 64);
                if (comment.isIsLike()) {
                    h.zanIv.setSelected(true);
                } else {
                    h.zanIv.setSelected(false);
                }
                // The comment and its list index (already shifted past the tips row) are stored
                // for onClick and onFocusChange, which read them back by these ids.
                h.itemView.setTag(R.id.value, comment);
                h.itemView.setTag(R.id.position, position);
                h.itemView.setOnClickListener(this);
                h.itemView.setOnFocusChangeListener(this);
                if (comment.getChilds() != null && !comment.getChilds().isEmpty()) {
                    //子评论
                    DetailCommentsAdapter adapter = new DetailCommentsAdapter(context, comment.getChilds());
                    adapter.setInChild(true);
                    h.childList.setNestedScrollingEnabled(true);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                    layoutManager.setRecycleChildrenOnDetach(true);
                    layoutManager.setSmoothScrollbarEnabled(false);
                    h.childList.setLayoutManager(layoutManager);
                    h.childList.setAdapter(adapter);
                } else {
                    // A recycled holder may still show another comment's replies, so its adapter
                    // is dropped and leftover child views are cleared on the next frame.
                    if (h.childList.getAdapter() != null) {
                        h.childList.setAdapter(null);
                    }
                    h.childList.post(() -> {
                        if (h.childList == null) {
                            return;
                        }
                        h.childList.removeAllViews();
                    });
                }
                break;
            case ITEM_TYPE_TIPS:
                holder.itemView.setOnClickListener(this);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only top-level mode has the tips row, and only at position 0.
        if (position == 0 && !inChild) {
            return ITEM_TYPE_TIPS;
        }
        return ITEM_TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        if (commentList == null) {
            return inChild ? 0 : 1;
        }
        // Top-level mode adds one slot for the tips row, so an empty comment list still shows that
        // row.
        return commentList.size() + (inChild ? 0 : 1);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView avatar;
        private TextView nameTv;
        private TextView zanTv;
        private AppCompatImageView zanIv;
        private TextView timeTv;
        private TextView contentTv;
        private RecyclerView childList;
        private AppCompatImageView vipIv;
        private TextView statusTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatarIv);
            nameTv = itemView.findViewById(R.id.nameTv);
            zanTv = itemView.findViewById(R.id.zanTv);
            zanIv = itemView.findViewById(R.id.zanIv);
            timeTv = itemView.findViewById(R.id.timeTv);
            contentTv = itemView.findViewById(R.id.contentTv);
            childList = itemView.findViewById(R.id.childList);
            vipIv = itemView.findViewById(R.id.vipIv);
            statusTv = itemView.findViewById(R.id.statusTv);
        }
    }

    protected class TipsViewHolder extends RecyclerView.ViewHolder {
        public TipsViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onClick(View v) {
        // The tips row is recognised by its view id. It only opens the add-comment screen when the
        // context is a DetailActivity; otherwise the click does nothing.
        if (v.getId() == R.id.comment_item_tips) {
            if (context instanceof DetailActivity) {
                ((DetailActivity) context).goCommentAdd();
            }
        } else {
            // Any other click comes from a comment row, whose tag holds the list index set during
            // binding.
            int position = (int) v.getTag(R.id.position);
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, position);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == null)
            return;
        // Losing focus leaves the last position in place. The tips row has no position tag, so
        // focusing it does not change focusPosition either.
        if (!hasFocus)
            return;
        if (v.getTag(R.id.position) == null)
            return;
        focusPosition = (int) v.getTag(R.id.position);
    }

    public List<Comment> getCommentList() {
        return commentList;
    }

    public int getFocusedItemPosition() {
        return focusPosition;
    }

    public void setInChild(boolean inChild) {
        this.inChild = inChild;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * An image span that centres its drawable vertically on the text line instead of sitting on
     * the baseline.
     */
    public class CenterImageSpan extends ImageSpan {

        public CenterImageSpan(Drawable drawable) {
            super(drawable);
        }

        /**
         * Rewrites the line's font metrics so its ascent and descent span the drawable, centred on
         * the text's midpoint; the width returned is the drawable's right bound. Example: with a
         * text top of -30 and bottom of 10, textHeight is 40 and centerDistance is -10, so a
         * 24-pixel drawable gives an ascent of -22 and a descent of 2.
         */
        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end,
                           @Nullable Paint.FontMetricsInt fm) {
            Drawable drawable = getDrawable();
            Rect rect = drawable.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                // drawable 高度
                int drHeight = rect.bottom - rect.top;
                // 行间距高度
                int textHeight = fmPaint.bottom - fmPaint.top;
                // drawable 中心和行间距的距离
                int centerDistance = fmPaint.top + textHeight / 2;
                fm.ascent = centerDistance - drHeight / 2;
                fm.descent = centerDistance + drHeight / 2;
                fm.top = fm.ascent;
                fm.bottom = fm.descent;
            }
            return rect.right;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                         int top, int y, int bottom, Paint paint) {
            Drawable drawable = getDrawable();
            // Saving and restoring the canvas keeps the translation from shifting whatever is
            // drawn after the span.
            canvas.save();
            // Centres the drawable in the line box. With top 0, bottom 40 and a drawable bottom of
            // 24, transY = (40 - 0 - 24) / 2 + 0 = 8. The bounds' bottom stands in for the height,
            // assuming the bounds start at 0.
            int transY = (bottom - top - drawable.getBounds().bottom) / 2 + top;
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }


}
