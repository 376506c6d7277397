/*
 * Holds final, typed references to the views of the login_password_keyboard layout, so callers can
 * reach its buttons, grids, flipper and text views without looking them up again. A binding comes
 * from inflate, which inflates that layout and passes its root to bind, or from calling bind
 * directly on a root inflated elsewhere. bind finds fourteen descendant views by ID in a fixed
 * order and stops at the first one that is absent, throwing an exception that names it. The holder
 * is built only when every lookup succeeds, and its root must be a LinearLayout.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.gridlayout.widget.GridLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.CursorTextView;
import com.dorvidor.widget.DiagonalTextView;
import com.dorvidor.widget.ScaleImageView;
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.UIText;

/**
 * 登录页密码键盘布局。
 */
public final class LoginPasswordKeyboardBinding implements ViewBinding {

    /**
     * The layout's top view, exposed through getRoot; each public field below is a view that bind
     * found beneath it.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The public view fields can be marked non-null because bind reaches the constructor only
     * after every lookup has returned a view, and being final they keep pointing at the same views
     * for the binding's life.
     */
    @NonNull
    public final DiagonalTextView btnBackToT9;

    @NonNull
    public final ScaleTextView btnCaps;

    @NonNull
    public final ScaleTextView btnPwdBackspace;

    @NonNull
    public final ScaleTextView btnPwdConfirm;

    @NonNull
    public final ScaleTextView btnSwitchSmsLayout;

    @NonNull
    public final ScaleTextView btnSymbol;

    @NonNull
    public final ScaleTextView btnSymbolBackspace;

    @NonNull
    public final ScaleImageView btnTogglePwd;

    @NonNull
    public final UIText inputErrorTipsTv;

    @NonNull
    public final GridLayout pwdInputGrid;

    @NonNull
    public final ViewFlipper pwdKeyboardFlipper;

    @NonNull
    public final GridLayout symbolGrid;

    @NonNull
    public final CursorTextView tvPassword;

    @NonNull
    public final TextView tvPwdPhone;

    /**
     * Private, so bind is the only way in, and bind has already rejected nulls.
     */
    private LoginPasswordKeyboardBinding(@NonNull LinearLayout rootView, @NonNull DiagonalTextView btnBackToT9,
            @NonNull ScaleTextView btnCaps, @NonNull ScaleTextView btnPwdBackspace,
            @NonNull ScaleTextView btnPwdConfirm, @NonNull ScaleTextView btnSwitchSmsLayout,
            @NonNull ScaleTextView btnSymbol, @NonNull ScaleTextView btnSymbolBackspace,
            @NonNull ScaleImageView btnTogglePwd, @NonNull UIText inputErrorTipsTv,
            @NonNull GridLayout pwdInputGrid, @NonNull ViewFlipper pwdKeyboardFlipper,
            @NonNull GridLayout symbolGrid, @NonNull CursorTextView tvPassword, @NonNull TextView tvPwdPhone) {
        this.rootView = rootView;
        this.btnBackToT9 = btnBackToT9;
        this.btnCaps = btnCaps;
        this.btnPwdBackspace = btnPwdBackspace;
        this.btnPwdConfirm = btnPwdConfirm;
        this.btnSwitchSmsLayout = btnSwitchSmsLayout;
        this.btnSymbol = btnSymbol;
        this.btnSymbolBackspace = btnSymbolBackspace;
        this.btnTogglePwd = btnTogglePwd;
        this.inputErrorTipsTv = inputErrorTipsTv;
        this.pwdInputGrid = pwdInputGrid;
        this.pwdKeyboardFlipper = pwdKeyboardFlipper;
        this.symbolGrid = symbolGrid;
        this.tvPassword = tvPassword;
        this.tvPwdPhone = tvPwdPhone;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the root gets no layout parameters from a container and
     * is left detached.
     */
    @NonNull
    public static LoginPasswordKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A parent must be given whenever attachToParent is true, because it is then the target of
     * addView.
     */
    @NonNull
    public static LoginPasswordKeyboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attach set to false lets the root take layout parameters suited to
        // that parent while this method decides on its own whether to add it.
        View root = inflater.inflate(R.layout.login_password_keyboard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginPasswordKeyboardBinding bind(@NonNull View rootView) {
        // Holds the ID being looked up; after a break it still names the missing view, which the
        // error message depends on.
        int id;
        // A null lookup breaks out of this labelled block, skipping the constructor and falling
        // through to the error. IDs are checked in the order written, so if both btn_back_to_t9
        // and btn_caps are missing, only btn_back_to_t9 is reported.
        missingId: {
            id = R.id.btn_back_to_t9;
            // findChildViewById searches below the root, not the root itself, and its result is
            // cast to the declared widget type, so a view with this ID but another class fails
            // with ClassCastException.
            DiagonalTextView btnBackToT9 = ViewBindings.findChildViewById(rootView, id);
            if (btnBackToT9 == null) {
                break missingId;
            }

            id = R.id.btn_caps;
            ScaleTextView btnCaps = ViewBindings.findChildViewById(rootView, id);
            if (btnCaps == null) {
                break missingId;
            }

            id = R.id.btn_pwd_backspace;
            ScaleTextView btnPwdBackspace = ViewBindings.findChildViewById(rootView, id);
            if (btnPwdBackspace == null) {
                break missingId;
            }

            id = R.id.btn_pwd_confirm;
            ScaleTextView btnPwdConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnPwdConfirm == null) {
                break missingId;
            }

            id = R.id.btn_switch_sms_layout;
            ScaleTextView btnSwitchSmsLayout = ViewBindings.findChildViewById(rootView, id);
            if (btnSwitchSmsLayout == null) {
                break missingId;
            }

            id = R.id.btn_symbol;
            ScaleTextView btnSymbol = ViewBindings.findChildViewById(rootView, id);
            if (btnSymbol == null) {
                break missingId;
            }

            id = R.id.btn_symbol_backspace;
            ScaleTextView btnSymbolBackspace = ViewBindings.findChildViewById(rootView, id);
            if (btnSymbolBackspace == null) {
                break missingId;
            }

            id = R.id.btn_toggle_pwd;
            ScaleImageView btnTogglePwd = ViewBindings.findChildViewById(rootView, id);
            if (btnTogglePwd == null) {
                break missingId;
            }

            id = R.id.input_error_tips_tv;
            UIText inputErrorTipsTv = ViewBindings.findChildViewById(rootView, id);
            if (inputErrorTipsTv == null) {
                break missingId;
            }

            id = R.id.pwd_input_grid;
            GridLayout pwdInputGrid = ViewBindings.findChildViewById(rootView, id);
            if (pwdInputGrid == null) {
                break missingId;
            }

            id = R.id.pwd_keyboard_flipper;
            ViewFlipper pwdKeyboardFlipper = ViewBindings.findChildViewById(rootView, id);
            if (pwdKeyboardFlipper == null) {
                break missingId;
            }

            id = R.id.symbol_grid;
            GridLayout symbolGrid = ViewBindings.findChildViewById(rootView, id);
            if (symbolGrid == null) {
                break missingId;
            }

            id = R.id.tv_password;
            CursorTextView tvPassword = ViewBindings.findChildViewById(rootView, id);
            if (tvPassword == null) {
                break missingId;
            }

            id = R.id.tv_pwd_phone;
            TextView tvPwdPhone = ViewBindings.findChildViewById(rootView, id);
            if (tvPwdPhone == null) {
                break missingId;
            }

            // Reached only after all fourteen lookups succeed; the cast requires the layout's root
            // to be a LinearLayout.
            return new LoginPasswordKeyboardBinding((LinearLayout) rootView, btnBackToT9, btnCaps,
                    btnPwdBackspace, btnPwdConfirm, btnSwitchSmsLayout, btnSymbol,
                    btnSymbolBackspace, btnTogglePwd, inputErrorTipsTv, pwdInputGrid,
                    pwdKeyboardFlipper, symbolGrid, tvPassword, tvPwdPhone);
        }
        // getResourceName turns the numeric ID into its full name in the form package:id/entry, so
        // a missing btn_caps yields a message ending in ":id/btn_caps".
        String missingId = rootView.getResources().getResourceName(id);
        // bind throws instead of returning null, which keeps its non-null contract.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
