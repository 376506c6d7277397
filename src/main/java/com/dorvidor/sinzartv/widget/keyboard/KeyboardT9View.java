/*
 * Builds a nine-key T9 pad and a bottom row from one inflated layout, and opens a letter popup on
 * demand. Each keys entry is a digit followed by four letter strings. setKeyButtons turns each
 * entry into a button labelled with the digit over its non-empty letters, stores the whole array
 * as its R.id.value tag and routes its clicks to onClick. The first click creates a
 * KeyboardT9ShowButtonsView 260dp wide and as tall as the key grid measures at that moment, adds
 * it once, then passes the click to the base class. Key buttons record themselves in
 * lastKeyBtnFocusLeaveView when they lose focus.
 */
package com.dorvidor.sinzartv.widget.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.gridlayout.widget.GridLayout;
import static androidx.gridlayout.widget.GridLayout.UNDEFINED;

import com.dorvidor.sinzartv.R;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class KeyboardT9View extends BaseKeyboardView {
    /**
     * Three groups of three rows. Each inner array is {digit, four letters}, and "" marks an
     * unused slot, as in the rows for 8 and 9. The nine buttons reach keyButtons in this order.
     */
    private String[][][] keys = new String[][][]{
            {
                    {"1", "ئا", "ئە", "ب", "پ"},
                    {"2", "ت", "ج", "چ", "خ"},
                    {"3", "د", "ر", "ز", "ژ"}
            },
            {
                    {"4", "س", "ش", "غ", "ف"},
                    {"5", "ق", "ك", "گ", "ڭ"},
                    {"6", "ل", "م", "ن", "ھ"}
            },
            {
                    {"7", "ئو", "ئۇ", "ئۆ", "ئۈ"},
                    {"8", "ئې", "ئى", "", ""},
                    {"9", "ۋ", "ي", "", ""}
            }
    };
    /**
     * Holds the clear, 0 and backspace buttons, in that order.
     */
    private GridLayout bottomButtons;
    private KeyboardT9ShowButtonsView keyboardT9ShowButtonsView;

    public KeyboardT9View(Context context) {
        this(context, null);
    }

    public KeyboardT9View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardT9View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated without attaching, so keyButtons and bottomButtons can be looked up before
        // addView and before setKeyButtons fills them.
        keyboardLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.keyboard_t9, this, false);
        keyButtons = keyboardLayout.findViewById(R.id.key_buttons);
        bottomButtons = keyboardLayout.findViewById(R.id.bottom_buttons);
        addView(keyboardLayout);
        setKeyButtons();
    }

    @Override
    public void onClick(View v) {
        // Created once on the first click and reused afterwards. Its height is the key grid's
        // measured height at that click.
        if (keyboardShowButtonsView == null) {
            keyboardShowButtonsView = new KeyboardT9ShowButtonsView(getContext());
            keyboardShowButtonsView.setId(R.id.key_show_buttons);
            int width = AutoSizeUtils.dp2px(getContext(), 260);
            int higher = keyButtons.getMeasuredHeight();
            addView(keyboardShowButtonsView, new FrameLayout.LayoutParams(width, higher));
        }
        // The base handling runs only after the popup exists, whatever button was clicked.
        super.onClick(v);
    }

    private void setKeyButtons() {
        for (int mx = 0; mx < keys.length; mx++) {
            String[][] rows = keys[mx];
            for (int i = 0; i < rows.length; i++) {
                String[] cols = rows[i];
                TextView textView = (TextView) LayoutInflater.from(getContext())
                        .inflate(R.layout.keyboard_key_btn, keyButtons, false);
                // The label is the digit, a newline, then each non-empty letter plus a space, with
                // the last character cut off. For {"8", A, B, "", ""} this gives "8\nA B". If
                // every letter were empty, the cut would drop the newline and leave "8".
                StringBuilder sb = new StringBuilder();
                sb.append(cols[0]);
                sb.append("\n");
                for (int k = 1; k < cols.length; k++) {
                    if (!TextUtils.isEmpty(cols[k]))
                        sb.append(cols[k]).append(" ");
                }
                SpannableString spanString = new SpannableString(sb.substring(0, sb.length() - 1));
                // The span covers index 0 only, the single-character digit, so the letters keep
                // the button's own text size.
                spanString.setSpan(new AbsoluteSizeSpan(AutoSizeUtils.sp2px(getContext(), 26f)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spanString);
                GridLayout.Spec columnSpec = GridLayout.spec(UNDEFINED, 1f);
                GridLayout.Spec rowSpec = GridLayout.spec(UNDEFINED, 1f);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.width = 0;
                params.height = 0;
                params.columnSpec = columnSpec;
                params.rowSpec = rowSpec;
                // The whole array, digit and empty slots included, becomes the R.id.value tag.
                textView.setTag(R.id.value, cols);
                textView.setId(R.id.key_btn);
                textView.setOnClickListener(this);
                // Only loss of focus is recorded, into the inherited lastKeyBtnFocusLeaveView
                // field, so it holds the last key button that focus left.
                textView.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus)
                            lastKeyBtnFocusLeaveView = v;

                    }
                });
                keyButtons.addView(textView, params);
            }
        }
        // 底部按钮
        GridLayout.Spec columnSpec = GridLayout.spec(UNDEFINED, 1f);
        GridLayout.Spec rowSpec = GridLayout.spec(UNDEFINED, 1f);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        // Both specs are the same weight-1 spec, so swapping them between rowSpec and columnSpec
        // changes nothing; the three buttons share the row's width equally.
        params.rowSpec = columnSpec;
        params.columnSpec = rowSpec;
        params.width = 0;
        params.height = 0;
        // attachToRoot is false, so keyButtons serves only for inflation, and the explicit params
        // decide placement in bottomButtons.
        TextView clearBtn = (TextView) LayoutInflater.from(getContext())
                .inflate(R.layout.keyboard_key_btn, keyButtons, false);
        clearBtn.setId(R.id.key_btn_clear);
        clearBtn.setOnClickListener(this);
        clearBtn.setText("بوشلۇق");
        clearBtn.setTextColor(Color.WHITE);
        bottomButtons.addView(clearBtn, params);
        // Each button gets a fresh LayoutParams object, because one instance would be shared by
        // every child it is passed to.
        params = new GridLayout.LayoutParams();
        params.rowSpec = columnSpec;
        params.columnSpec = rowSpec;
        params.width = 0;
        TextView zeroBtn = (TextView) LayoutInflater.from(getContext())
                .inflate(R.layout.keyboard_key_btn, keyButtons, false);
        zeroBtn.setId(R.id.key_btn_zero);
        SpannableString spanString = new SpannableString("0");
        // The 26sp span covers the whole "0", matching the digits on the key buttons.
        spanString.setSpan(new AbsoluteSizeSpan(AutoSizeUtils.sp2px(getContext(), 26f)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        zeroBtn.setText(spanString);
        zeroBtn.setOnClickListener(this);
        bottomButtons.addView(zeroBtn, params);
        params = new GridLayout.LayoutParams();
        params.rowSpec = columnSpec;
        params.width = 0;
        params.columnSpec = rowSpec;
        TextView backspaceBtn = (TextView) LayoutInflater.from(getContext())
                .inflate(R.layout.keyboard_key_btn, keyButtons, false);
        // Uses the same R.id.key_btn_backspace id as the backspace cell in KeyboardNumbersView.
        backspaceBtn.setId(R.id.key_btn_backspace);
        backspaceBtn.setOnClickListener(this);
        backspaceBtn.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ly_backspace_white),
                null, null, null);
        bottomButtons.addView(backspaceBtn, params);
    }
}
