/*
 * Binds the layer_select_options_player layout: a root FrameLayout holding a TvRecyclerView list,
 * a LinearLayout and a FrameLayout. Both inflate overloads inflate the layout and hand its root to
 * bind. bind resolves the three ids in order and builds the instance only when all are found.
 * Otherwise it throws a NullPointerException that names the first id it could not find.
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

public final class LayerSelectOptionsPlayerBinding implements ViewBinding {
    private final FrameLayout rootView;

    @NonNull
    public final TvRecyclerView optionsListView;
    /**
     * In this layout root_side_view is a LinearLayout, so bind's lookup casts it to LinearLayout.
     * A layout that declared it as another class would fail there.
     */
    @NonNull
    public final LinearLayout rootSideView;
    @NonNull
    public final FrameLayout shadowBg;

    /**
     * The arguments are positional and must follow the order used at the end of bind.
     */
    private LayerSelectOptionsPlayerBinding(@NonNull final FrameLayout rootView, @NonNull final TvRecyclerView optionsListView, @NonNull final LinearLayout rootSideView, @NonNull final FrameLayout shadowBg) {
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
    public static LayerSelectOptionsPlayerBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayerSelectOptionsPlayerBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // The inflater is told not to attach so that it returns the inflated root instead of
        // parent; attaching, when requested, happens on the next line.
        final View root = inflater.inflate(R.layout.layer_select_options_player, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static LayerSelectOptionsPlayerBinding bind(@NonNull final View rootView) {
        int id;
        // Each null result breaks out of this block before the return, and id still holds the id
        // that failed. For example, a missing shadow_bg leaves id at R.id.shadow_bg for the
        // message below.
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
            // This cast succeeds only when the root passed in is a FrameLayout.
            return new LayerSelectOptionsPlayerBinding((FrameLayout) rootView, optionsListView, rootSideView, shadowBg);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
