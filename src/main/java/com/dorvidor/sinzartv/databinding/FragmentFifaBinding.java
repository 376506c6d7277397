/*
 * Gives typed access to the fragment_fifa layout: a FrameLayout root and five descendant views
 * held in final fields. The inflate overloads build the tree, optionally attach it, and pass the
 * root to bind. bind resolves each child by id in a fixed order and throws on the first one it
 * cannot find, so a returned binding never holds a null view.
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
import com.dorvidor.sinzartv.view.TvRecyclerView;
import com.dorvidor.widget.UIText;

public final class FragmentFifaBinding implements ViewBinding {

    /**
     * Private. getRoot returns it typed as FrameLayout.
     */
    @NonNull private final FrameLayout rootView;

    /**
     * This and moreLoading are both ProgressBar, but they come from distinct ids, loading_progress
     * and moreLoading, and are looked up separately.
     */
    @NonNull public final ProgressBar loadingProgress;

    @NonNull public final TvRecyclerView mRec;

    @NonNull public final LinearLayout moreBox;

    @NonNull public final ProgressBar moreLoading;

    @NonNull public final UIText moreTv;

    private FragmentFifaBinding(@NonNull FrameLayout rootView,
            @NonNull ProgressBar loadingProgress, @NonNull TvRecyclerView mRec,
            @NonNull LinearLayout moreBox, @NonNull ProgressBar moreLoading,
            @NonNull UIText moreTv) {
        this.rootView = rootView;
        this.loadingProgress = loadingProgress;
        this.mRec = mRec;
        this.moreBox = moreBox;
        this.moreLoading = moreLoading;
        this.moreTv = moreTv;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFifaBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent, so the root is neither given container layout params nor
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFifaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.fragment_fifa, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFifaBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        // Each id is assigned before its lookup. If mRec and moreTv are both absent, the break
        // happens at mRec and only mRec is reported.
        missingId: {
            id = R.id.loading_progress;
            ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
            if (loadingProgress == null) {
                break missingId;
            }

            id = R.id.mRec;
            // The generic result is cast on assignment. A view with id mRec that is not a
            // TvRecyclerView throws ClassCastException here.
            TvRecyclerView mRec = ViewBindings.findChildViewById(rootView, id);
            if (mRec == null) {
                break missingId;
            }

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

            // Reached only when all five lookups returned views. The cast requires the layout root
            // to be a FrameLayout.
            return new FragmentFifaBinding((FrameLayout) rootView, loadingProgress, mRec, moreBox,
                    moreLoading, moreTv);
        }
        // Resolves the integer id to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
