/*
 * Builds a digit pad as a 3-column, 4-row grid. Cells 0–8 hold 1–9, and the bottom row holds a
 * switch button, 0 and a backspace icon. Every cell is inflated from the same button layout, given
 * zero size and weight-1 specs so the twelve cells split the grid evenly, and given the same 2.5dp
 * margin. Digit buttons carry their character as the R.id.value tag and share one id, while the
 * switch and backspace cells get ids of their own; all three kinds send clicks to this view.
 * Whenever the view becomes visible, focus moves to the first child, the "1" key.
 */
package com.dorvidor.sinzartv.widget.keyboard;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.gridlayout.widget.GridLayout;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.UIText;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class KeyboardNumbersView extends BaseKeyboardShowButtonsView implements View.OnClickListener {
    /**
     * Indexed by digit position: cells 0–8 read keys[i], and keys[9] ("0") is shown in cell 10.
     */
    private String[] keys = new String[]{
            "1", "2", "3", "4", "5", "6", "7", "8", "9", "0"
    };

    public KeyboardNumbersView(Context context) {
        this(context, null);
    }

    public KeyboardNumbersView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so init runs once, after the base class is set up,
     * however the view is created.
     */
    public KeyboardNumbersView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The grid size is set before setShowKeys adds children because the cells use UNDEFINED
        // specs, so GridLayout auto-places them in adding order, three per row.
        setColumnCount(3);
        setRowCount(4);
        setShowKeys();
    }

    private void setShowKeys() {
        // One weight-1 spec pair is shared by all cells; with width and height 0, GridLayout
        // stretches every cell to an equal share.
        GridLayout.Spec columnSpec = GridLayout.spec(UNDEFINED, 1f);
        GridLayout.Spec rowSpec = GridLayout.spec(UNDEFINED, 1f);
        // 2.5dp is converted to pixels by AutoSizeUtils and applied on all four sides of every
        // cell.
        int margin = AutoSizeUtils.dp2px(getContext(), 2.5f);
        if (keys != null) {
            // Clears any earlier children so a rebuild does not append a second set of twelve
            // cells.
            removeAllViews();
            // Child order equals cell order row by row: 0–2, 3–5, 6–8, then 9–11.
            for (int i = 0; i < 12; i++) {
                GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                layoutParams.width = 0;
                layoutParams.height = 0;
                layoutParams.columnSpec = columnSpec;
                layoutParams.rowSpec = rowSpec;
                // Only cells 9 and 11 are non-digit cells; cell 10 falls through to the digit
                // branch.
                List<Integer> bottomList = new ArrayList<Integer>() {{
                    add(9);
                    add(11);
                }};
                // Bottom row: ug switch at 9, "0" at 10, backspace at 11
                if (bottomList.contains(i)) {
                    if (i == 9) {
                        GridLayout.LayoutParams layoutParams1 = new GridLayout.LayoutParams();
                        layoutParams1.rowSpec = rowSpec;
                        layoutParams1.columnSpec = columnSpec;
                        layoutParams1.width = 0;
                        layoutParams1.height = 0;
                        // The switch label gets a 22sp absolute-size span over its whole text, and
                        // its R.id.key_switch_ug id sets its clicks apart from digit clicks.
                        UIText ugBtn = (UIText) LayoutInflater.from(getContext())
                                .inflate(R.layout.keyboard_show_btn, this, false);
                        ugBtn.setId(R.id.key_switch_ug);
                        SpannableString spanString = new SpannableString("ئۇ");
                        spanString.setSpan(new AbsoluteSizeSpan(AutoSizeUtils.sp2px(getContext(), 22f)), 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ugBtn.setText(spanString);
                        ugBtn.setOnClickListener(this);
                        layoutParams1.setMargins(margin, margin, margin, margin);
                        addView(ugBtn, layoutParams1);
                    } else if (i == 11) {
                        // 退格图标
                        GridLayout.LayoutParams layoutParams1 = new GridLayout.LayoutParams();
                        layoutParams1.rowSpec = rowSpec;
                        layoutParams1.width = 0;
                        layoutParams1.height = 0;
                        layoutParams1.columnSpec = columnSpec;
                        // Shown as a left compound drawable with no text and identified only by
                        // R.id.key_btn_backspace.
                        TextView backspaceView = (TextView) LayoutInflater.from(getContext())
                                .inflate(R.layout.keyboard_show_btn, this, false);
                        backspaceView.setId(R.id.key_btn_backspace);
                        backspaceView.setOnClickListener(this);
                        backspaceView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_backspace_white_focus_to_gray),
                                null, null, null);
                        layoutParams1.setMargins(margin, margin, margin, margin);
                        addView(backspaceView, layoutParams1);
                    }
                } else {
                    UIText btn = (UIText) LayoutInflater.from(getContext())
                            .inflate(R.layout.keyboard_show_btn, this, false);
                    btn.setTypeFace(R.string.font_name_san);
                    // Cell 10 maps to keys[9], so the bottom-middle shows "0"; other cells map to
                    // themselves, e.g. cell 4 shows keys[4] = "5".
                    int key = i == 10 ? 9 : i;
                    // With ten entries every mapped index passes. A missing or empty entry adds no
                    // child, so auto-placement would shift every later cell forward one slot.
                    if (key < keys.length) {
                        String value = keys[key];
                        if (!TextUtils.isEmpty(value)) {
                            SpannableString spanString = new SpannableString(value);
                            spanString.setSpan(new AbsoluteSizeSpan(AutoSizeUtils.sp2px(getContext(),
                                    26f)), 0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            btn.setText(spanString);
                            // The plain digit goes into the R.id.value tag, and the shared
                            // R.id.key_show_btn id marks the view as a character key rather than
                            // the switch or backspace.
                            btn.setTag(R.id.value, value);
                            btn.setOnClickListener(this);
                            btn.setId(R.id.key_show_btn);
                            layoutParams.setMargins(margin, margin, margin, margin);
                            addView(btn, layoutParams);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Child 0 is the "1" key. This also runs when an ancestor's visibility changes, since
        // changedView need not be this view.
        if (visibility == View.VISIBLE) {
            getChildAt(0).requestFocus();
        }
    }
}
