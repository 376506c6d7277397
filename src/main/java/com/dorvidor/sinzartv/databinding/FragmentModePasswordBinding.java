/*
 * Binds the password-mode fragment layout by holding references to its six required child views: a
 * TvPasswordKeypadView, a CursorTextView, an AppCompatTextView inside a LinearLayout, and two
 * UIText labels, all under a LinearLayout root. Callers either call inflate, which builds the view
 * tree and passes the new root to bind, or pass an existing root straight to bind. bind looks up
 * the children by id in field order and returns a holder only when every one is found. Otherwise
 * it throws a NullPointerException naming the first id that was not found.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TvPasswordKeypadView;
import com.dorvidor.widget.CursorTextView;
import com.dorvidor.widget.UIText;

/** Generated from {@code fragment_mode_password.xml}. */
public final class FragmentModePasswordBinding implements ViewBinding {
    /**
     * Root of the inflated layout. bind casts the given root to LinearLayout, so a layout with a
     * different root type fails with ClassCastException instead of the missing-view message.
     */
    private final LinearLayout rootView;

    public final TvPasswordKeypadView keypadView;

    public final CursorTextView mathInputTv;

    public final AppCompatTextView mathQuestionTv;

    public final LinearLayout mathQuestionView;

    public final UIText tvForgotPassword;

    public final UIText tvTitle;

    private FragmentModePasswordBinding(LinearLayout rootView, TvPasswordKeypadView keypadView,
            CursorTextView mathInputTv, AppCompatTextView mathQuestionTv,
            LinearLayout mathQuestionView, UIText tvForgotPassword,
            UIText tvTitle) {
        this.rootView = rootView;
        this.keypadView = keypadView;
        this.mathInputTv = mathInputTv;
        this.mathQuestionTv = mathQuestionTv;
        this.mathQuestionView = mathQuestionView;
        this.tvForgotPassword = tvForgotPassword;
        this.tvTitle = tvTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience form with no parent. The root receives no parent-derived layout params and is
     * not attached anywhere.
     */
    public static FragmentModePasswordBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentModePasswordBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes the inflater return the layout's own root rather
        // than parent, while parent can still supply layout params. The root is added by hand
        // afterwards, so bind always receives the inflated view.
        View root = inflater.inflate(R.layout.fragment_mode_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentModePasswordBinding bind(View rootView) {
        // id always holds the id currently being looked up, so after a break it names the first
        // view that was not found.
        int id;
        missingId: {
            id = R.id.keypadView;
            TvPasswordKeypadView keypadView = ViewBindings.findChildViewById(rootView, id);
            if (keypadView == null) {
                break missingId;
            }

            id = R.id.mathInputTv;
            CursorTextView mathInputTv = ViewBindings.findChildViewById(rootView, id);
            if (mathInputTv == null) {
                break missingId;
            }

            id = R.id.mathQuestionTv;
            AppCompatTextView mathQuestionTv = ViewBindings.findChildViewById(rootView, id);
            if (mathQuestionTv == null) {
                break missingId;
            }

            id = R.id.mathQuestionView;
            LinearLayout mathQuestionView = ViewBindings.findChildViewById(rootView, id);
            if (mathQuestionView == null) {
                break missingId;
            }

            id = R.id.tvForgotPassword;
            UIText tvForgotPassword = ViewBindings.findChildViewById(rootView, id);
            if (tvForgotPassword == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            UIText tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new FragmentModePasswordBinding((LinearLayout) rootView, keypadView, mathInputTv,
                    mathQuestionTv, mathQuestionView, tvForgotPassword, tvTitle);
        }
        // getResourceName returns the full package:type/entry name. If mathInputTv is absent, for
        // example, the message ends in id/mathInputTv, even when later views are missing too.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
