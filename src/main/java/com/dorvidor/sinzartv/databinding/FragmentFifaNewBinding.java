/*
 * Gives typed access to the fragment_fifa_new layout: a FrameLayout root plus five descendant
 * views, with the list held as a TvRecyclerViewNew. The inflate overloads build the view tree,
 * optionally add it to a parent, and delegate to bind. bind searches for each id in a fixed order,
 * builds the binding only when every one is present, and otherwise throws naming the first absent
 * id.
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

public final class FragmentFifaNewBinding implements ViewBinding {

    /**
     * Private. getRoot returns it typed as FrameLayout.
     */
    @NonNull private final FrameLayout rootView;

    @NonNull public final LinearLayout contentListContainer;

    /**
     * The lookup for contentListView needs the view to be a TvRecyclerViewNew; a TvRecyclerView
     * there throws ClassCastException unless it is also a TvRecyclerViewNew.
     */
    @NonNull public final TvRecyclerViewNew contentListView;

    @NonNull public final LinearLayout moreBox;

    @NonNull public final ProgressBar moreLoading;

    @NonNull public final UIText moreTv;

    private FragmentFifaNewBinding(@NonNull FrameLayout rootView,
            @NonNull LinearLayout contentListContainer,
            @NonNull TvRecyclerViewNew contentListView, @NonNull LinearLayout moreBox,
            @NonNull ProgressBar moreLoading, @NonNull UIText moreTv) {
        this.rootView = rootView;
        this.contentListContainer = contentListContainer;
        this.contentListView = contentListView;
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
    public static FragmentFifaNewBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root gets no container layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFifaNewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is left false so the binding decides whether to add the view. When attachToParent
        // is true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.fragment_fifa_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFifaNewBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        // The order of checks decides what is reported. With contentListView and moreTv both
        // absent, id still holds contentListView's id at the break, so that is the name thrown.
        // moreTv is never searched.
        missingId: {
            id = R.id.content_list_container;
            // findChildViewById searches below the root, not the root view itself.
            LinearLayout contentListContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentListContainer == null) {
                break missingId;
            }

            id = R.id.contentListView;
            TvRecyclerViewNew contentListView = ViewBindings.findChildViewById(rootView, id);
            if (contentListView == null) {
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

            // The cast requires the root element of fragment_fifa_new to be a FrameLayout, or it
            // throws ClassCastException.
            return new FragmentFifaNewBinding((FrameLayout) rootView, contentListContainer,
                    contentListView, moreBox, moreLoading, moreTv);
        }
        // Turns the id into its resource name so the thrown message names the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
