/*
 * A grid panel that overlays the keyboard. It starts GONE and appears and disappears through scale
 * animations. Clicks on its buttons are forwarded as key input to the parent when the parent
 * implements OnKeyboardActionListener. The switch button and the Back key hide the panel, restore
 * the parent BaseKeyboardView's main layout and return focus to the key that opened the panel.
 */
package com.dorvidor.sinzartv.widget.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.gridlayout.widget.GridLayout;

import com.dorvidor.sinzartv.R;
import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;

public class BaseKeyboardShowButtonsView extends GridLayout implements View.OnClickListener {

    private AnimationBuilder showAnim, hideAnim;

    public BaseKeyboardShowButtonsView(Context context) {
        this(context, null);
    }

    public BaseKeyboardShowButtonsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseKeyboardShowButtonsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {

        // Buttons are told apart by view id. A key_show_btn must carry its text as a String tag
        // under R.id.value, or the cast fails.
        switch (v.getId()) {
            case R.id.key_show_btn:
                String key = (String) v.getTag(R.id.value);
                if (getParent() instanceof OnKeyboardActionListener) {
                    ((OnKeyboardActionListener) getParent()).onInput(KeyEvent.KEYCODE_INSERT, key);
                }
                break;
            case R.id.key_btn_backspace:
                if (getParent() instanceof OnKeyboardActionListener) {
                    ((OnKeyboardActionListener) getParent()).onInput(KeyEvent.KEYCODE_DEL, null);
                }
                break;
            case R.id.key_switch_ug:
                backToParentLayout();
                break;
        }
    }

    /**
     * Has no effect in this class. BaseKeyboardView.onClick passes the tapped key's value array
     * here before showing the panel.
     */
    public void setShowKeys(String[] showKeys) {
    }

    public void animShow() {
        animShow(100);
    }

    public void animShow(int duration) {

        // The animation is built on the first call and then reused, so the first call's duration
        // sticks and later duration arguments are ignored. The view is made VISIBLE at the start
        // so the growth from scale 0 can be seen.
        if (showAnim == null)
            showAnim = ViewAnimator.animate(BaseKeyboardShowButtonsView.this).duration(duration).scale(0f, 1f).onStart(new AnimationListener.Start() {
                @Override
                public void onStart() {
                    BaseKeyboardShowButtonsView.this.setVisibility(VISIBLE);
                }
            });

        showAnim.start();
    }

    public void animHide() {
        animHide(100);
    }

    public void animHide(int duration) {
        if (hideAnim == null)
            hideAnim = ViewAnimator.animate(BaseKeyboardShowButtonsView.this).duration(duration).scale(1f, 0f).onStop(new AnimationListener.Stop() {
                @Override
                public void onStop() {
                    // GONE is set only when the shrink ends, so the panel stays drawn during the
                    // animation and is left out of layout afterwards.
                    BaseKeyboardShowButtonsView.this.setVisibility(GONE);
                }
            });

        hideAnim.start();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();

        if (action == KeyEvent.ACTION_DOWN) {
            // isShown also requires every ancestor to be visible. Back is consumed only while the
            // panel is on screen; otherwise it passes on normally.
            if (keyCode == KeyEvent.KEYCODE_BACK && isShown()) {
                backToParentLayout();

                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Does nothing unless the parent is a BaseKeyboardView. Focus returns to the last clicked key
     * so D-pad navigation resumes where the panel was opened.
     */
    private void backToParentLayout() {
        if (getParent() instanceof BaseKeyboardView) {
            BaseKeyboardView keyboardView = (BaseKeyboardView) getParent();
            animHide();
            keyboardView.showKeyboardLayout();
            if (keyboardView.getLastClickedKeyBtnView() != null)
                keyboardView.getLastClickedKeyBtnView().requestFocus();
        }
    }
}
