/*
 * Gives typed access to the fragment_history layout: a FrameLayout root and four descendant views
 * in final fields. Either inflate overload inflates the layout, attaches it only on request, and
 * hands the root to bind. bind checks each child id in turn and either returns a binding with
 * every field set or throws naming the first id it could not find.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TvRecyclerViewNew;
import com.dorvidor.widget.UIText;

public final class FragmentHistoryBinding implements ViewBinding {

    /**
     * Private. getRoot returns it typed as FrameLayout.
     */
    @NonNull private final FrameLayout rootView;

    @NonNull public final LinearLayout moreBox;

    @NonNull public final ProgressBar moreLoading;

    @NonNull public final UIText moreTv;

    /**
     * Looked up last in bind. A view with id recycler_view must be a TvRecyclerViewNew, or the
     * assignment throws ClassCastException.
     */
    @NonNull public final TvRecyclerViewNew recyclerView;

    private FragmentHistoryBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout moreBox,
            @NonNull ProgressBar moreLoading, @NonNull UIText moreTv,
            @NonNull TvRecyclerViewNew recyclerView) {
        this.rootView = rootView;
        this.moreBox = moreBox;
        this.moreLoading = moreLoading;
        this.moreTv = moreTv;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent, so the root gets no container layout params and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.fragment_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHistoryBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        // id is set before each lookup, so it names the view whose search failed. If moreLoading
        // and recycler_view are both absent, only moreLoading is reported.
        missingId: {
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

            id = R.id.recycler_view;
            TvRecyclerViewNew recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // Only reached after all four lookups found views. The cast requires the layout root
            // to be a FrameLayout.
            return new FragmentHistoryBinding((FrameLayout) rootView, moreBox, moreLoading, moreTv,
                    recyclerView);
        }
        // Converts the integer id to its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
