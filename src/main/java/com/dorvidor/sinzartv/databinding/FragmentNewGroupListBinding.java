/*
 * Binds the group-list fragment layout, keeping its LinearLayout root and two UIText children,
 * tips_tv and title_tv. inflate produces the tree, and bind resolves both children by id in that
 * order. bind throws a NullPointerException for the first child not found.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.UIText;

/** Generated from {@code fragment_new_group_list.xml}. */
public final class FragmentNewGroupListBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final UIText tipsTv;

    public final UIText titleTv;

    private FragmentNewGroupListBinding(LinearLayout rootView, UIText tipsTv,
            UIText titleTv) {
        this.rootView = rootView;
        this.tipsTv = tipsTv;
        this.titleTv = titleTv;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentNewGroupListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentNewGroupListBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_new_group_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentNewGroupListBinding bind(View rootView) {
        int id;
        // If tips_tv is missing, the exception names it even when title_tv is missing too, because
        // the block is left on the first miss.
        missingId: {
            id = R.id.tips_tv;
            UIText tipsTv = ViewBindings.findChildViewById(rootView, id);
            if (tipsTv == null) {
                break missingId;
            }

            id = R.id.title_tv;
            UIText titleTv = ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }

            // A root that is not a LinearLayout fails this cast with ClassCastException rather
            // than the missing-view message.
            return new FragmentNewGroupListBinding((LinearLayout) rootView, tipsTv, titleTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
