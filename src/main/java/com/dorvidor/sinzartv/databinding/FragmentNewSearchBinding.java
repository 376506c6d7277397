/*
 * Binds the new-search fragment layout under a LinearLayout root: a load-more box with its
 * ProgressBar and UIText label, plus a TvRecyclerViewNew2 list. inflate creates the tree and hands
 * the root to bind, which finds the four children in field order. A holder is returned only when
 * all four exist. Otherwise the first missing id is turned into a resource name and thrown in a
 * NullPointerException.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TvRecyclerViewNew2;
import com.dorvidor.widget.UIText;

/** Generated from {@code fragment_new_search.xml}. */
public final class FragmentNewSearchBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final LinearLayout moreBox;

    public final ProgressBar moreLoading;

    public final UIText moreTv;

    public final TvRecyclerViewNew2 parentRecycler;

    private FragmentNewSearchBinding(LinearLayout rootView, LinearLayout moreBox,
            ProgressBar moreLoading, UIText moreTv,
            TvRecyclerViewNew2 parentRecycler) {
        this.rootView = rootView;
        this.moreBox = moreBox;
        this.moreLoading = moreLoading;
        this.moreTv = moreTv;
        this.parentRecycler = parentRecycler;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentNewSearchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentNewSearchBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent lets the inflater build layout params for the root without attaching it, so
        // the result is the layout root and not parent.
        View root = inflater.inflate(R.layout.fragment_new_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentNewSearchBinding bind(View rootView) {
        int id;
        // If moreBox is missing, the later three views are never looked up, so each call reports
        // at most one missing id.
        missingId: {
            // The moreBox, moreLoading and moreTv ids also appear in the new-content layout. Each
            // binding searches only beneath its own root, so the shared ids do not clash.
            id = R.id.moreBox;
            LinearLayout moreBox = ViewBindings.findChildViewById(rootView, id);
            if (moreBox == null) {
                break missingId;
            }

            id = R.id.moreLoading;
            ProgressBar moreLoading = ViewBindings.findChildViewById(rootView, id);
            if (moreLoading == null) {
                break missingId;
            }

            id = R.id.moreTv;
            UIText moreTv = ViewBindings.findChildViewById(rootView, id);
            if (moreTv == null) {
                break missingId;
            }

            id = R.id.parent_recycler;
            TvRecyclerViewNew2 parentRecycler = ViewBindings.findChildViewById(rootView, id);
            if (parentRecycler == null) {
                break missingId;
            }

            return new FragmentNewSearchBinding((LinearLayout) rootView, moreBox, moreLoading, moreTv,
                    parentRecycler);
        }
        // Converts the last attempted id into its package:type/entry name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
