/*
 * A horizontally scrolling row of tab labels built from a JSON array. init inflates a
 * HorizontalScrollView whose child with id box holds the tabs, and setData replaces box's children
 * with one ScaleTextView per item, wiring click and key listeners. A click or setFocusIndex marks
 * one tab selected and remembers it in oldScaleTextView so the previous tab can be cleared; only a
 * click reports the position to OnMySelectListener. Both listeners are cleared when the view
 * detaches from its window, so they must be set again after it is reattached.
 */
package com.dorvidor.sinzartv.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleTextView;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class TabScrollSlider extends FrameLayout {
    /**
     * The last selected tab; after setData removes the old tabs it can still point at one of them
     * until the next selection replaces it.
     */
    private ScaleTextView oldScaleTextView;
    private OnMySelectListener onMySelectListener;
    private OnKeyListener childOnKeyListener;
    private HorizontalScrollView scrollView;
    private LinearLayout box;
    private ViewTreeObserver.OnGlobalLayoutListener boxLayoutListener;

    public TabScrollSlider(Context context) {
        super(context);
        init(context);
    }

    public TabScrollSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TabScrollSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Clipping is turned off here and on the scroll view so children may draw outside these
        // containers' bounds.
        setClipChildren(false);
        setClipToPadding(false);

        scrollView = (HorizontalScrollView) LayoutInflater.from(context).inflate(R.layout.tab_scroll_slider_lyt, this, false);
        scrollView.setClipChildren(false);
        scrollView.setClipToPadding(false);
        box = scrollView.findViewById(R.id.box);
        addView(scrollView);
    }

    /**
     * Each item's "name" becomes a tab label, and items with "type" 6 or 8 get left-to-right text
     * inside a right-to-left layout. Every tab shares the id cat_item and carries its index in the
     * m_position tag.
     */
    public void setData(JSONArray data) {
        int childMarginLeft = AutoSizeUtils.dp2px(getContext(), 10);
        int childPaddingVertical = AutoSizeUtils.dp2px(getContext(), 4);
        int childPaddingHorizontal = AutoSizeUtils.dp2px(getContext(), 8);
        box.removeAllViews();

        float[] boxWidth = {0};
        for (int i = 0; i < data.length(); i++) {
            JSONObject jsonObject = data.optJSONObject(i);
            int lyt = jsonObject.optInt("type", 0);
            // A per-iteration copy of i for the click lambda to capture.
            int position = i;
            ScaleTextView scaleTextView = new ScaleTextView(getContext());
            if (lyt == 6 || lyt == 8) {
                scaleTextView.setTextDirection(View.TEXT_DIRECTION_LTR);
                scaleTextView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = childMarginLeft;
            scaleTextView.setLayoutParams(layoutParams);
            String name = jsonObject.optString("name");
            scaleTextView.setText(name);
            scaleTextView.setTextSize(15);
            scaleTextView.setGravity(Gravity.CENTER);
            scaleTextView.setId(R.id.cat_item);
            scaleTextView.setTextColor(Color.WHITE);
            scaleTextView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.cats_text_focus_bg_color));
            scaleTextView.setPadding(childPaddingHorizontal, childPaddingVertical, childPaddingHorizontal, childPaddingVertical);

            // The select listener is told first, then the old tab is unmarked and this one marked;
            // the listener is read at click time, so one set after setData still receives later
            // clicks.
            scaleTextView.setOnClickListener(view -> {
                if (onMySelectListener != null) {
                    onMySelectListener.onSelect(position);
                }
                if (oldScaleTextView != null) {
                    oldScaleTextView.setTag(R.id.is_select, "unSelect");
                    oldScaleTextView.setSelected(false);
                }
                view.setTag(R.id.is_select, "select");
                view.setSelected(true);
                this.oldScaleTextView = (ScaleTextView) view;
            });
            scaleTextView.setTag(R.id.m_position, i);
            // Reads childOnKeyListener on each key event, so it can be set before or after
            // setData; returning false leaves the key to its normal handling.
            scaleTextView.setOnKeyListener((v, keyCode, event) -> {
                if (childOnKeyListener != null) {
                    return childOnKeyListener.onKey(v, keyCode, event);
                }
                return false;
            });
            if (i == 0) {
                // Selects the first tab before it is added, which calls onSelect(0) during setData
                // only if the listener was set beforehand.
                scaleTextView.performClick();
            }
            box.addView(scaleTextView);
        }
        // The previous call's listener is removed before a new one is added; boxWidth is not read
        // anywhere.
        if (boxLayoutListener != null) {
            box.getViewTreeObserver().removeOnGlobalLayoutListener(boxLayoutListener);
        }
        boxLayoutListener = () -> boxWidth[0] = box.getWidth();
        box.getViewTreeObserver().addOnGlobalLayoutListener(boxLayoutListener);
    }

    /**
     * Moves focus to the tab at index and marks it selected without calling onSelect; an index
     * with no child does nothing.
     */
    public void setFocusIndex(int index) {
        if (box == null) return;
        View view = box.getChildAt(index);
        if (view == null) return;
        view.requestFocus();
        if (oldScaleTextView != null) {
            oldScaleTextView.setTag(R.id.is_select, "unSelect");
            oldScaleTextView.setSelected(false);
        }
        view.setTag(R.id.is_select, "select");
        view.setSelected(true);
        if (view instanceof ScaleTextView) {
            oldScaleTextView = (ScaleTextView) view;
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.childOnKeyListener = null;
        this.onMySelectListener = null;
    }

    public void setChildOnKeyListener(OnKeyListener childOnKeyListener) {
        this.childOnKeyListener = childOnKeyListener;
    }

    public void setOnMySelectListener(OnMySelectListener onMySelectListener) {
        this.onMySelectListener = onMySelectListener;
    }

    public interface OnMySelectListener {
        void onSelect(int position);
    }
}
