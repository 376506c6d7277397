/*
 * A full on-screen keyboard: one button per entry in keys, then a "123" button, a backspace button
 * and a two-column button that the base class maps to a space. init inflates the layout, sets the
 * grid to the current language direction and fills keyButtons. Each button's clicks go to onClick,
 * which creates the numbers panel on first use and then lets BaseKeyboardView turn the click into
 * input. Letter buttons carry their text as a String tag, which the base class inserts directly.
 */
package com.dorvidor.sinzartv.widget.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.gridlayout.widget.GridLayout;

import com.dorvidor.language.LangManager;
import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.UIText;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class KeyboardFullKeyView extends BaseKeyboardView {
    /**
     * 32 entries; with the three extra buttons the grid holds 36 cells. Buttons are auto-placed in
     * the order they are added, so this order sets their grid positions.
     */
    private String[] keys = new String[]{"ئا", "ئە", "ب", "پ", "ت", "ج", "چ", "خ",
            "د", "ر", "ز", "ژ", "س", "ش", "غ", "ف", "ق", "ك",
            "گ", "ڭ", "ل", "م", "ن", "ھ", "ئو", "ئۇ",
            "ئۆ", "ئۈ", "ئې", "ئى", "ۋ", "ي"};

    public KeyboardFullKeyView(Context context) {
        this(context, null);
    }

    public KeyboardFullKeyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardFullKeyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

       init();
    }
    private void init(){
        // Inflated with attachToRoot false and then added explicitly, so the reference is the
        // LinearLayout itself, which the base class animates.
        keyboardLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.keyboard_full_key, this, false);
        keyButtons = keyboardLayout.findViewById(R.id.key_buttons);
        // Follows LangManager's direction, so in a right-to-left layout the first key sits at the
        // right.
        keyButtons.setLayoutDirection(LangManager.getInstance().getLayoutDirection());
        addView(keyboardLayout);
        setKeyButtons();
    }


    @Override
    public void onClick(View v) {

        // The panel is created on the first click of any button, not only the "123" button. It is
        // 260 dp wide, and its height copies keyButtons' measured height at that moment.
        if (keyboardShowButtonsView == null) {
            keyboardShowButtonsView = new KeyboardNumbersView(getContext());

            keyboardShowButtonsView.setId(R.id.key_show_buttons);

            addView(keyboardShowButtonsView, new FrameLayout.LayoutParams(AutoSizeUtils.dp2px(getContext(), 260), keyButtons.getMeasuredHeight()));
        }


        // Must run after the panel exists, because the base class checks keyboardShowButtonsView
        // for null before opening it.
        super.onClick(v);
    }

    private void setKeyButtons() {


        for (int i = 0; i < keys.length; i++) {

            String keyName = keys[i];
            TextView keyButton = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.keyboard_key_btn, keyButtons, false);
            String textStr = keyName;
            SpannableString spannableString = new SpannableString(textStr);
            // A 22 sp absolute-size span covers the whole label, converted to pixels by
            // AutoSizeUtils.
            spannableString.setSpan(new AbsoluteSizeSpan(AutoSizeUtils.sp2px(getContext(), 22)), 0, textStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            keyButton.setText(spannableString);

            // Weight 1 on both axes with width and height 0 makes GridLayout split the free space
            // evenly among cells instead of sizing each key to its text.
            GridLayout.Spec rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            GridLayout.Spec columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = 0;
            params.height = 0;
            params.columnSpec = rowSpec;
            params.rowSpec = columnSpec;

            // BaseKeyboardView.onClick casts the R.id.value tag to String and inserts it. Every
            // letter key shares the id key_btn, so one switch case handles them all.
            keyButton.setTag(R.id.value,  keyName);
            keyButton.setId(R.id.key_btn);

            keyButton.setOnClickListener(this);
            // Records the key that last lost focus in the base-class field.
            keyButton.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(!hasFocus)
                       lastKeyBtnFocusLeaveView = v;
                }
            });
            keyButtons.addView(keyButton, params);

        }

        GridLayout.Spec rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
        GridLayout.Spec columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.rowSpec = rowSpec;
        params.columnSpec = columnSpec;
        params.width = 0;
        params.height = 0;

        UIText keyNumberBtn = (UIText) LayoutInflater.from(getContext()).inflate(R.layout.keyboard_key_btn, keyButtons, false);
        keyNumberBtn.setTypeFace(R.string.font_name_san);
        // The key_number_btn id sends this click to the base-class case that opens the numbers
        // panel.
        keyNumberBtn.setId(R.id.key_number_btn);
        String numberStr = "123";
        SpannableString numSpanStr3 = new SpannableString(numberStr);
        numSpanStr3.setSpan(new AbsoluteSizeSpan(AutoSizeUtils.sp2px(getContext(), 22)), 0, numberStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        keyNumberBtn.setText(numSpanStr3);
        keyNumberBtn.setOnClickListener(this);
        keyNumberBtn.setTextColor(Color.WHITE);
        keyButtons.addView(keyNumberBtn, params);

        GridLayout.LayoutParams params5 = new GridLayout.LayoutParams();
        params5.rowSpec = rowSpec;
        params5.width = 0;
        params5.height = 0;
        params5.columnSpec = columnSpec;
        TextView backspaceBtn = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.keyboard_key_btn, keyButtons, false);
        backspaceBtn.setId(R.id.key_btn_backspace);
        backspaceBtn.setOnClickListener(this);
        // Backspace shows only a drawable at the start side and no text.
        backspaceBtn.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ly_backspace_white), null, null, null);
        keyButtons.addView(backspaceBtn, params5);

         // Spans 2 columns with weight 1, so this is the widest key. Its id maps to a space
         // insertion in the base class.
         GridLayout.Spec colSpec = GridLayout.spec(GridLayout.UNDEFINED, 2, 1f);
        GridLayout.LayoutParams params4 = new GridLayout.LayoutParams();
        params4.rowSpec = rowSpec;
        params4.columnSpec = colSpec;
        params4.width = 0;
        params4.height = 0;
        TextView clearBtn = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.keyboard_key_btn, keyButtons, false);
        clearBtn.setId(R.id.key_btn_clear);
        clearBtn.setOnClickListener(this);
        clearBtn.setText("بوشلۇق");
        clearBtn.setTextColor(Color.WHITE);
        keyButtons.addView(clearBtn, params4);

    }
}
