/*
 * Holds final, typed references to the five views of the login_sms_keyboard layout: a resend
 * button, an error text, a LoginNumericKeypadView, a cursor text view and a title. The inflate
 * methods inflate the layout and hand its root to bind, and bind can also be called on a root
 * inflated elsewhere. bind looks each ID up beneath the root in a fixed order and builds the
 * holder only if all five are found. Otherwise it throws, naming the first missing ID.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.LoginNumericKeypadView;
import com.dorvidor.widget.CursorTextView;
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.UIText;

/**
 * 登录页短信验证码键盘布局。
 */
public final class LoginSmsKeyboardBinding implements ViewBinding {

    /**
     * Returned by getRoot; the public fields below are views found beneath it.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The fields are final and non-null because the constructor runs only after bind has found
     * every view.
     */
    @NonNull
    public final ScaleTextView btnResendSmsFull;

    @NonNull
    public final UIText smsErrorTipsTvFull;

    @NonNull
    public final LoginNumericKeypadView smsKeypad;

    @NonNull
    public final CursorTextView smsTvFull;

    @NonNull
    public final UIText tvSmsTitleFull;

    private LoginSmsKeyboardBinding(@NonNull LinearLayout rootView, @NonNull ScaleTextView btnResendSmsFull,
            @NonNull UIText smsErrorTipsTvFull, @NonNull LoginNumericKeypadView smsKeypad,
            @NonNull CursorTextView smsTvFull, @NonNull UIText tvSmsTitleFull) {
        this.rootView = rootView;
        this.btnResendSmsFull = btnResendSmsFull;
        this.smsErrorTipsTvFull = smsErrorTipsTvFull;
        this.smsKeypad = smsKeypad;
        this.smsTvFull = smsTvFull;
        this.tvSmsTitleFull = tvSmsTitleFull;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoginSmsKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoginSmsKeyboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is used only to give the root suitable layout parameters; attaching happens
        // on the next line, and only when asked for, which requires a non-null parent.
        View root = inflater.inflate(R.layout.login_sms_keyboard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginSmsKeyboardBinding bind(@NonNull View rootView) {
        // Keeps the last ID searched for, so the error after a break names the missing view.
        int id;
        // A null from any lookup breaks to the error path. For example, if sms_keypad is absent,
        // id then holds R.id.sms_keypad and the later lookups are not tried.
        missingId: {
            id = R.id.btn_resend_sms_full;
            ScaleTextView btnResendSmsFull = ViewBindings.findChildViewById(rootView, id);
            if (btnResendSmsFull == null) {
                break missingId;
            }

            id = R.id.sms_error_tips_tv_full;
            UIText smsErrorTipsTvFull = ViewBindings.findChildViewById(rootView, id);
            if (smsErrorTipsTvFull == null) {
                break missingId;
            }

            id = R.id.sms_keypad;
            LoginNumericKeypadView smsKeypad = ViewBindings.findChildViewById(rootView, id);
            if (smsKeypad == null) {
                break missingId;
            }

            id = R.id.sms_tv_full;
            CursorTextView smsTvFull = ViewBindings.findChildViewById(rootView, id);
            if (smsTvFull == null) {
                break missingId;
            }

            id = R.id.tv_sms_title_full;
            UIText tvSmsTitleFull = ViewBindings.findChildViewById(rootView, id);
            if (tvSmsTitleFull == null) {
                break missingId;
            }

            // Only reached with all five views found; the cast requires the root to be a
            // LinearLayout.
            return new LoginSmsKeyboardBinding((LinearLayout) rootView, btnResendSmsFull, smsErrorTipsTvFull,
                    smsKeypad, smsTvFull, tvSmsTitleFull);
        }
        // Yields the ID's full package:id/entry name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
