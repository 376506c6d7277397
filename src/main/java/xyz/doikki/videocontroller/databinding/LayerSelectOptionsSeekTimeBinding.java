/*
 * Binds the layer_select_options_seek_time layout: a root FrameLayout holding a TvRecyclerView
 * list, a LinearLayout and a FrameLayout. The inflate overloads inflate the layout and forward its
 * root to bind. bind looks up the three ids in order and builds an instance only if all are
 * present. Otherwise it throws a NullPointerException that names the first missing one.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.view.TvRecyclerView;

import xyz.doikki.videocontroller.R;

public final class LayerSelectOptionsSeekTimeBinding implements ViewBinding {
    private final FrameLayout rootView;

    /**
     * The declared types must match the classes the layout uses for these ids, or the cast inside
     * bind throws a ClassCastException.
     */
    @NonNull
    public final TvRecyclerView optionsListView;
    @NonNull
    public final LinearLayout rootSideView;
    @NonNull
    public final FrameLayout shadowBg;

    /**
     * This constructor is private and called only from bind, after every lookup has succeeded, so
     * none of its arguments is null.
     */
    private LayerSelectOptionsSeekTimeBinding(@NonNull final FrameLayout rootView, @NonNull final TvRecyclerView optionsListView, @NonNull final LinearLayout rootSideView, @NonNull final FrameLayout shadowBg) {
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
    public static LayerSelectOptionsSeekTimeBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayerSelectOptionsSeekTimeBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // The root is inflated without attaching, so this call returns the root that bind expects;
        // any attaching happens on the next line.
        final View root = inflater.inflate(R.layout.layer_select_options_seek_time, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static LayerSelectOptionsSeekTimeBinding bind(@NonNull final View rootView) {
        int id;
        // A failed lookup breaks out here with id holding that lookup's id. For example, a missing
        // root_side_view stops the search before shadow_bg is checked.
        missingId: {
            id = R.id.options_list_view;
            final TvRecyclerView optionsListView = ViewBindings.findChildViewById(rootView, id);
            if (optionsListView == null) break missingId;
            id = R.id.root_side_view;
            final LinearLayout rootSideView = ViewBindings.findChildViewById(rootView, id);
            if (rootSideView == null) break missingId;
            id = R.id.shadow_bg;
            final FrameLayout shadowBg = ViewBindings.findChildViewById(rootView, id);
            if (shadowBg == null) break missingId;
            // The root must be a FrameLayout for this cast to succeed.
            return new LayerSelectOptionsSeekTimeBinding((FrameLayout) rootView, optionsListView, rootSideView, shadowBg);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
