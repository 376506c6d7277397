/*
 * Shows the entries of one T9 key as a cross in a 3x3 grid, with blank Views filling the four
 * corners. Only the centre button takes clicks. The outer buttons select by focus: 200 ms after
 * one gains focus, its value goes to the parent's OnKeyboardActionListener.onInput with
 * KEYCODE_INSERT. Any focus loss clears every pending post on the Handler shared by all instances,
 * so passing quickly over an outer key sends nothing.
 */
package com.dorvidor.sinzartv.widget.keyboard;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.dorvidor.sinzartv.R;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class KeyboardT9ShowButtonsView extends BaseKeyboardShowButtonsView implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Static, so a single queue serves every instance. The no-argument constructor binds it to the
     * looper of the thread that initialises the class.
     */
    private static Handler handler = new Handler();

    public KeyboardT9ShowButtonsView(Context context) {
        this(context, null);
    }

    public KeyboardT9ShowButtonsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardT9ShowButtonsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Three by three; setShowKeys adds exactly nine children in order, and auto-placement fills
     * them row by row.
     */
    private void init() {
        setColumnCount(3);
        setRowCount(3);
    }

    @Override
    public void setShowKeys(String[] keys) {
        GridLayout.Spec columnSpec = GridLayout.spec(UNDEFINED, 1f);
        GridLayout.Spec rowSpec = GridLayout.spec(UNDEFINED, 1f);
        if (keys != null) {
            removeAllViews();
            for (int i = 0; i < 9; i++) {
                GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                layoutParams.width = 0;
                layoutParams.height = 0;
                layoutParams.columnSpec = columnSpec;
                layoutParams.rowSpec = rowSpec;
                // Corner cells 0, 2, 6 and 8 get blank Views so the cross keeps its shape.
                List<Integer> bottomList = new ArrayList<Integer>() {{
                    add(0);
                    add(2);
                    add(6);
                    add(8);
                }};
                if (bottomList.contains(i)) {
                    addView(new View(getContext()), layoutParams);
                } else {
                    TextView btn = (TextView) LayoutInflater.from(getContext())
                            .inflate(R.layout.keyboard_show_btn, this, false);
                    // Cell-to-index map: 1→0 top, 3→2 left, 4→1 centre, 5→3 right, 7→4 bottom. For
                    // {a,b,c,d,e}, b sits in the middle, a above, c left, d right and e below.
                    int visKeyIndex = -1;
                    if (i == 1) {
                        visKeyIndex = 0;
                    } else if (i == 7) {
                        visKeyIndex = 4;
                    } else if (i == 3) {
                        visKeyIndex = 2;
                    } else if (i == 4) {
                        visKeyIndex = 1;
                        btn.requestFocus();
                    } else if (i == 5) {
                        visKeyIndex = 3;
                    }
                    if (visKeyIndex != -1) {
                        String value = keys[visKeyIndex];
                        // An empty value gets a plain placeholder, so that cell stays empty and
                        // the later children keep their slots.
                        if (TextUtils.isEmpty(value)) {
                            addView(new View(getContext()), layoutParams);
                            continue;
                        }
                        SpannableString spanString = new SpannableString(value);
                        spanString.setSpan(new AbsoluteSizeSpan(AutoSizeUtils.sp2px(getContext(),
                                26f)), 0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        btn.setText(spanString);
                        btn.setTag(R.id.value, value);
                        // onFocusChange uses the index tag to tell the centre (index 1) from the
                        // outer keys.
                        btn.setTag(R.id.index, visKeyIndex);
                        // Only the centre gets a click listener; the outer keys act through focus
                        // alone.
                        if (visKeyIndex == 1) {
                            btn.setOnClickListener(this);
                        }
                        btn.setId(R.id.key_show_btn);
                        btn.setOnFocusChangeListener(this);
                    }
                    // The same 2.5dp margin goes on all sides of every button cell.
                    int margin = AutoSizeUtils.dp2px(getContext(), 2.5f);
                    layoutParams.setMargins(margin, margin, margin, margin);
                    addView(btn, layoutParams);
                }
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // The centre key is skipped here because it inputs through its click listener.
            if (v.getTag(R.id.index) != null && ((int) v.getTag(R.id.index)) != 1) {
                // Focusing an outer key selects its letter after a short delay
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The value is read when the post runs, from the tag of the view that
                        // gained focus.
                        String value = (String) v.getTag(R.id.value);
                        // Nothing is sent unless the direct parent implements
                        // OnKeyboardActionListener.
                        if (getParent() instanceof OnKeyboardActionListener) {
                            ((OnKeyboardActionListener) getParent()).onInput(KeyEvent.KEYCODE_INSERT, value);
                        }
                    }
                }, 200);
            }
        } else {
            // Removes every pending callback on the shared Handler, not only this view's, so
            // leaving a key within 200 ms cancels its input.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
