/*
 * Base class for the on-screen keyboards: a FrameLayout that holds a main layout (keyboardLayout
 * with its keyButtons grid, filled by subclasses) and an optional overlay panel
 * (keyboardShowButtonsView). Key button clicks become onInput calls, which are forwarded to the
 * listener set with setOnKeyboardInputListener. Some clicks instead swap the main layout for the
 * panel. In every call in these files, hiding one of the two is paired with showing the other,
 * each with a 100 ms scale animation.
 */
package com.dorvidor.sinzartv.widget.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.gridlayout.widget.GridLayout;

import com.dorvidor.sinzartv.R;
import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;

public class BaseKeyboardView extends FrameLayout implements View.OnClickListener,OnKeyboardActionListener {

    /**
     * A shared static array of 24 letters. getUzukTawush returns it directly, so a change made by
     * one caller is seen by all.
     */
    private static char[] uzukTawush =
            new char[]{'ب', 'پ', 'ت', 'ج', 'چ', 'خ', 'د', 'ر', 'ز', 'ژ', 'س', 'ش', 'غ', 'ف', 'ق', 'ك', 'گ', 'ڭ', 'ل', 'م', 'ن', 'ھ', 'ۋ' , 'ي'};

     /**
      * lastClickedKeyBtnView is the key that opened the panel and regains focus when the panel
      * closes. lastKeyBtnFocusLeaveView is written by subclass focus listeners whenever a key
      * loses focus.
      */
     protected View lastClickedKeyBtnView,lastKeyBtnFocusLeaveView;
    protected BaseKeyboardShowButtonsView keyboardShowButtonsView;
    protected GridLayout keyButtons;
    protected LinearLayout keyboardLayout;
    AnimationBuilder showKeyboardAnim, hideKeyboardAnim;

    private OnKeyboardActionListener onKeyboardInputListener;

    public BaseKeyboardView(Context context) {
        this(context, null);
    }


    public BaseKeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.key_btn:
                // Handling depends on the concrete subclass. Under KeyboardT9View the tag is a
                // String[] passed to the panel; under KeyboardFullKeyView it is a single String
                // inserted directly. If the panel is still null, the T9 branch does nothing.
                if (this instanceof KeyboardT9View && keyboardShowButtonsView != null) {

                    String[] values = (String[]) v.getTag(R.id.value);
                    keyboardShowButtonsView.setShowKeys(values);

                    keyboardShowButtonsView.animShow();
                    hideKeyboardLayout();
                    lastClickedKeyBtnView = v;
                }
                if (this instanceof KeyboardFullKeyView) {
                    onInput(KeyEvent.KEYCODE_INSERT,(String) v.getTag(R.id.value));
                }
                break;

            // Opens the panel without calling setShowKeys.
            case R.id.key_number_btn:
                if (keyboardShowButtonsView != null) {
                    keyboardShowButtonsView.animShow();
                    hideKeyboardLayout();
                    lastClickedKeyBtnView = v;
                }
                break;

            case R.id.key_btn_zero:
                onInput(KeyEvent.KEYCODE_0,"0");
                break;
            case R.id.key_btn_backspace:
                onInput(KeyEvent.KEYCODE_DEL,null);
                break;
            // The clear button sends KEYCODE_SPACE with a single space as its text.
            case R.id.key_btn_clear:
                onInput(KeyEvent.KEYCODE_SPACE," ");
                break;

        }
    }

    public void hideKeyboardLayout() {
        if(keyboardLayout != null){
            // Built once, with a duration of 100 ms. GONE is set only after the shrink finishes.
            if(hideKeyboardAnim==null)
                hideKeyboardAnim = ViewAnimator.animate(keyboardLayout).scale(1f, 0f).duration(100).onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        keyboardLayout.setVisibility(GONE);
                    }
                });
            hideKeyboardAnim.start();
        }
    }

    public void showKeyboardLayout() {
        if(keyboardLayout!=null){
            if(showKeyboardAnim==null)
                showKeyboardAnim = ViewAnimator.animate(keyboardLayout).scale(0f, 1f).duration(100).onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        keyboardLayout.setVisibility(VISIBLE);
                    }
                });
            showKeyboardAnim.start();
        }
    }

    @Override
    public void onInput(int keyCode, String text) {
        // An insertion made while a KeyboardT9ShowButtonsView panel is shown closes that panel and
        // restores the main layout, so a T9 pick takes one press. Other panel types stay open. The
        // listener is called in every case, after any layout swap.
        if (keyCode == KeyEvent.KEYCODE_INSERT && keyboardShowButtonsView != null
                && keyboardShowButtonsView.isShown()) {

            if (keyboardShowButtonsView instanceof KeyboardT9ShowButtonsView) {
                keyboardShowButtonsView.animHide();
                showKeyboardLayout();
            }
        }

        if (onKeyboardInputListener != null) {
            onKeyboardInputListener.onInput(keyCode, text);
        }
    }


    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // This callback also fires when an ancestor's visibility changes. Each time the keyboard
        // becomes visible, it resets to the main layout with the panel hidden.
        if (visibility == VISIBLE) {
            if (keyboardShowButtonsView != null) {
                keyboardShowButtonsView.animHide();
            }
            showKeyboardLayout();
        }


        super.onVisibilityChanged(changedView, visibility);
    }

    public static char[] getUzukTawush() {
        return uzukTawush;
    }

    public View getLastClickedKeyBtnView() {
        return lastClickedKeyBtnView;
    }

    public View getLastKeyBtnFocusLeaveView(){
        return lastKeyBtnFocusLeaveView;
    }

    public void setOnKeyboardInputListener(OnKeyboardActionListener onKeyboardInputListener) {
        this.onKeyboardInputListener = onKeyboardInputListener;
    }
}
