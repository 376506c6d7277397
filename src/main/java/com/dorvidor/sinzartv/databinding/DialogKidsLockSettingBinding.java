/*
 * Binds the kids lock setting dialog layout to typed fields. The inflate methods build the view
 * tree from R.layout.dialog_kids_lock_setting and hand its root to bind. bind looks up thirteen
 * child views by id and passes them, with the root cast to FrameLayout, to the private
 * constructor. Callers reach the views through the public final fields and the root through
 * getRoot. Every lookup must succeed: the first id that finds no view ends bind with a
 * NullPointerException naming that id, so a binding is never built with a missing view.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.UIText;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * 儿童模式锁定设置弹窗 ViewBinding 类
 */
public final class DialogKidsLockSettingBinding implements ViewBinding {
    /**
     * Exposed only through getRoot. bind casts the root view to FrameLayout, so a layout whose top
     * element is another type fails there with a ClassCastException once all lookups have passed.
     */
    private final FrameLayout rootView;

    public final ScaleLinearLayout btnResetPassword;

    public final UIText lockDesc;

    public final SwitchMaterial lockSwitch;

    public final ScaleLinearLayout lockSwitchContainer;

    public final UIText lockTitle;

    public final ScaleLinearLayout optionMath;

    public final AppCompatImageView optionMathCheck;

    public final UIText optionMathText;

    public final ScaleLinearLayout optionPassword;

    public final AppCompatImageView optionPasswordCheck;

    public final UIText optionPasswordText;

    public final UIText titleText;

    public final UIText unlockMethodTitle;

    /**
     * Called only from bind, after each view has been found, so none of the fields it sets is ever
     * null.
     */
    private DialogKidsLockSettingBinding(FrameLayout rootView, ScaleLinearLayout btnResetPassword,
            UIText lockDesc, SwitchMaterial lockSwitch, ScaleLinearLayout lockSwitchContainer,
            UIText lockTitle, ScaleLinearLayout optionMath, AppCompatImageView optionMathCheck,
            UIText optionMathText, ScaleLinearLayout optionPassword,
            AppCompatImageView optionPasswordCheck, UIText optionPasswordText, UIText titleText,
            UIText unlockMethodTitle) {
        this.rootView = rootView;
        this.btnResetPassword = btnResetPassword;
        this.lockDesc = lockDesc;
        this.lockSwitch = lockSwitch;
        this.lockSwitchContainer = lockSwitchContainer;
        this.lockTitle = lockTitle;
        this.optionMath = optionMath;
        this.optionMathCheck = optionMathCheck;
        this.optionMathText = optionMathText;
        this.optionPassword = optionPassword;
        this.optionPasswordCheck = optionPasswordCheck;
        this.optionPasswordText = optionPasswordText;
        this.titleText = titleText;
        this.unlockMethodTitle = unlockMethodTitle;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout parameters from a container and is left
     * unattached for the caller to place.
     */
    public static DialogKidsLockSettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogKidsLockSettingBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false even when attachToParent is true. The parent still supplies
        // layout parameters and the view is added by hand below, so bind always receives the
        // layout's own root rather than the parent that an attaching inflate would return.
        View root = inflater.inflate(R.layout.dialog_kids_lock_setting, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true fails here with a NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogKidsLockSettingBinding bind(View rootView) {
        // Written before each lookup so that, after a break, it holds the id of the view that was
        // not found.
        int id;
        // Labeled block: any failed lookup breaks out past the return to the error path below. The
        // block's last statement returns, so the code after it runs only on a break.
        missingId: {
            id = R.id.btn_reset_password;
            // ViewBindings.findChildViewById searches rootView's subtree and returns null when no
            // view has the id. Its generic result is cast to the declared local type, so a view of
            // another type under this id throws ClassCastException instead of reaching the null
            // check.
            ScaleLinearLayout btnResetPassword = ViewBindings.findChildViewById(rootView, id);
            if (btnResetPassword == null) {
                break missingId;
            }

            id = R.id.lock_desc;
            UIText lockDesc = ViewBindings.findChildViewById(rootView, id);
            if (lockDesc == null) {
                break missingId;
            }

            id = R.id.lock_switch;
            SwitchMaterial lockSwitch = ViewBindings.findChildViewById(rootView, id);
            if (lockSwitch == null) {
                break missingId;
            }

            id = R.id.lock_switch_container;
            ScaleLinearLayout lockSwitchContainer = ViewBindings.findChildViewById(rootView, id);
            if (lockSwitchContainer == null) {
                break missingId;
            }

            id = R.id.lock_title;
            UIText lockTitle = ViewBindings.findChildViewById(rootView, id);
            if (lockTitle == null) {
                break missingId;
            }

            id = R.id.option_math;
            ScaleLinearLayout optionMath = ViewBindings.findChildViewById(rootView, id);
            if (optionMath == null) {
                break missingId;
            }

            id = R.id.option_math_check;
            AppCompatImageView optionMathCheck = ViewBindings.findChildViewById(rootView, id);
            if (optionMathCheck == null) {
                break missingId;
            }

            id = R.id.option_math_text;
            UIText optionMathText = ViewBindings.findChildViewById(rootView, id);
            if (optionMathText == null) {
                break missingId;
            }

            id = R.id.option_password;
            ScaleLinearLayout optionPassword = ViewBindings.findChildViewById(rootView, id);
            if (optionPassword == null) {
                break missingId;
            }

            id = R.id.option_password_check;
            AppCompatImageView optionPasswordCheck = ViewBindings.findChildViewById(rootView, id);
            if (optionPasswordCheck == null) {
                break missingId;
            }

            id = R.id.option_password_text;
            UIText optionPasswordText = ViewBindings.findChildViewById(rootView, id);
            if (optionPasswordText == null) {
                break missingId;
            }

            id = R.id.title_text;
            UIText titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.unlock_method_title;
            UIText unlockMethodTitle = ViewBindings.findChildViewById(rootView, id);
            if (unlockMethodTitle == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups found a view; arguments follow the
            // constructor's parameter order.
            return new DialogKidsLockSettingBinding((FrameLayout) rootView, btnResetPassword,
                    lockDesc, lockSwitch, lockSwitchContainer, lockTitle, optionMath,
                    optionMathCheck, optionMathText, optionPassword, optionPasswordCheck,
                    optionPasswordText, titleText, unlockMethodTitle);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so a layout
        // lacking the switch gives a message ending in id/lock_switch.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException here means the layout lacks a required view, not that rootView
        // was null, and it surfaces at bind time instead of at a later field access.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
