/*
 * Binds the layer_select_options_more layout: a root FrameLayout plus three children, a
 * TvRecyclerView list and two FrameLayouts. The inflate overloads inflate the layout and pass its
 * root to bind. bind looks up the three ids in order and returns an instance only if all of them
 * are present; otherwise it throws with the resource name of the first missing id.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.view.TvRecyclerView;

import xyz.doikki.videocontroller.R;

public final class LayerSelectOptionsMoreBinding implements ViewBinding {
    private final FrameLayout rootView;

    @NonNull
    public final TvRecyclerView optionsListView;
    /**
     * root_side_view is typed as a FrameLayout here, so a view of any other class with this id
     * would fail the cast inside bind.
     */
    @NonNull
    public final FrameLayout rootSideView;
    @NonNull
    public final FrameLayout shadowBg;

    /**
     * rootSideView and shadowBg are both FrameLayouts, so swapping these two positional arguments
     * still compiles but binds each field to the other view.
     */
    private LayerSelectOptionsMoreBinding(@NonNull final FrameLayout rootView, @NonNull final TvRecyclerView optionsListView, @NonNull final FrameLayout rootSideView, @NonNull final FrameLayout shadowBg) {
        this.rootView = rootView;
        this.optionsListView = optionsListView;
        this.rootSideView = rootSideView;
        this.shadowBg = shadowBg;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayerSelectOptionsMoreBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayerSelectOptionsMoreBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // attachToRoot is false so that the call returns the inflated root rather than parent,
        // since the root is what bind needs.
        final View root = inflater.inflate(R.layout.layer_select_options_more, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static LayerSelectOptionsMoreBinding bind(@NonNull final View rootView) {
        int id;
        // A miss at any step leaves the block with id still set to that step's id, and the throw
        // below reports it. For example, if options_list_view is found but root_side_view is not,
        // the message names root_side_view.
        missingId: {
            id = R.id.options_list_view;
            final TvRecyclerView optionsListView = ViewBindings.findChildViewById(rootView, id);
            if (optionsListView == null) break missingId;
            id = R.id.root_side_view;
            final FrameLayout rootSideView = ViewBindings.findChildViewById(rootView, id);
            if (rootSideView == null) break missingId;
            id = R.id.shadow_bg;
            final FrameLayout shadowBg = ViewBindings.findChildViewById(rootView, id);
            if (shadowBg == null) break missingId;
            // The root must itself be a FrameLayout, or this cast throws a ClassCastException.
            return new LayerSelectOptionsMoreBinding((FrameLayout) rootView, optionsListView, rootSideView, shadowBg);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
