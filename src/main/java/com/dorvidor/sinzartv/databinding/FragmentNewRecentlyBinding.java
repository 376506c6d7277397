/*
 * Binds the fragment_new_recently layout, which exposes only its ConstraintLayout root and no
 * child views. bind therefore does no lookups and succeeds for any non-null root that is a
 * ConstraintLayout.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvidor.sinzartv.R;

/** Generated from {@code fragment_new_recently.xml}. */
public final class FragmentNewRecentlyBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    private FragmentNewRecentlyBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentNewRecentlyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentNewRecentlyBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_new_recently, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentNewRecentlyBinding bind(View rootView) {
        // With no child lookups that could fail, this explicit check is the only place a null root
        // is reported. Without it, the cast below would let null through into the holder.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new FragmentNewRecentlyBinding((ConstraintLayout) rootView);
    }
}
