/*
 * Holds final, typed references to the seven views of the login_phone_keyboard layout, including
 * the LoginNumericKeypadView used for entering the number. The inflate methods inflate that layout
 * and pass its root to bind, which can also be called on a root inflated elsewhere. bind looks up
 * each required ID in turn beneath the root, and at the first absent one it throws with that ID's
 * resource name. It returns a holder only when all seven views are present and the root is a
 * LinearLayout.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.LoginNumericKeypadView;
import com.dorvidor.widget.CursorTextView;
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.UIText;

/**
 * 登录页手机号键盘布局。
 */
public final class LoginPhoneKeyboardBinding implements ViewBinding {

    /**
     * Returned by getRoot; the seven public fields are all views found beneath it.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The public fields are final and non-null because the constructor is reached only after every
     * lookup in bind has returned a view.
     */
    @NonNull
    public final ScaleTextView btnGetSmsFull;

    @NonNull
    public final ScaleTextView btnUsePwdFull;

    @NonNull
    public final UIText inputErrorTipsTvFull;

    @NonNull
    public final AppCompatImageView ivPhoneCheckFull;

    @NonNull
    public final LoginNumericKeypadView phoneKeypad;

    @NonNull
    public final CursorTextView phoneTvFull;

    @NonNull
    public final UIText tvPhoneTitleFull;

    private LoginPhoneKeyboardBinding(@NonNull LinearLayout rootView, @NonNull ScaleTextView btnGetSmsFull,
            @NonNull ScaleTextView btnUsePwdFull, @NonNull UIText inputErrorTipsTvFull,
            @NonNull AppCompatImageView ivPhoneCheckFull, @NonNull LoginNumericKeypadView phoneKeypad,
            @NonNull CursorTextView phoneTvFull, @NonNull UIText tvPhoneTitleFull) {
        this.rootView = rootView;
        this.btnGetSmsFull = btnGetSmsFull;
        this.btnUsePwdFull = btnUsePwdFull;
        this.inputErrorTipsTvFull = inputErrorTipsTvFull;
        this.ivPhoneCheckFull = ivPhoneCheckFull;
        this.phoneKeypad = phoneKeypad;
        this.phoneTvFull = phoneTvFull;
        this.tvPhoneTitleFull = tvPhoneTitleFull;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoginPhoneKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching, so the root's own layout attributes get
        // no container to be resolved against.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoginPhoneKeyboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is passed as false so that this method controls attaching; the parent is still
        // used so the root receives matching layout parameters, and it must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.login_phone_keyboard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginPhoneKeyboardBinding bind(@NonNull View rootView) {
        // Tracks the ID being searched so that, after a break, the exception can name the view
        // that was missing.
        int id;
        // Each null result jumps past the constructor to the error below. Lookups run in the
        // written order, so if btn_use_pwd_full and phone_keypad are both missing, the message
        // names btn_use_pwd_full.
        missingId: {
            id = R.id.btn_get_sms_full;
            ScaleTextView btnGetSmsFull = ViewBindings.findChildViewById(rootView, id);
            if (btnGetSmsFull == null) {
                break missingId;
            }

            id = R.id.btn_use_pwd_full;
            ScaleTextView btnUsePwdFull = ViewBindings.findChildViewById(rootView, id);
            if (btnUsePwdFull == null) {
                break missingId;
            }

            id = R.id.input_error_tips_tv_full;
            UIText inputErrorTipsTvFull = ViewBindings.findChildViewById(rootView, id);
            if (inputErrorTipsTvFull == null) {
                break missingId;
            }

            id = R.id.iv_phone_check_full;
            AppCompatImageView ivPhoneCheckFull = ViewBindings.findChildViewById(rootView, id);
            if (ivPhoneCheckFull == null) {
                break missingId;
            }

            id = R.id.phone_keypad;
            // Assigning to LoginNumericKeypadView casts the result, so a view with the
            // phone_keypad ID but another class fails with ClassCastException instead of producing
            // a binding.
            LoginNumericKeypadView phoneKeypad = ViewBindings.findChildViewById(rootView, id);
            if (phoneKeypad == null) {
                break missingId;
            }

            id = R.id.phone_tv_full;
            CursorTextView phoneTvFull = ViewBindings.findChildViewById(rootView, id);
            if (phoneTvFull == null) {
                break missingId;
            }

            id = R.id.tv_phone_title_full;
            UIText tvPhoneTitleFull = ViewBindings.findChildViewById(rootView, id);
            if (tvPhoneTitleFull == null) {
                break missingId;
            }

            // Reached only after all seven lookups succeed; the root is cast to LinearLayout, so a
            // root of another type fails here.
            return new LoginPhoneKeyboardBinding((LinearLayout) rootView, btnGetSmsFull, btnUsePwdFull,
                    inputErrorTipsTvFull, ivPhoneCheckFull, phoneKeypad, phoneTvFull, tvPhoneTitleFull);
        }
        // Converts the numeric ID into its package:id/entry name, so the message shows which
        // layout entry is missing rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
