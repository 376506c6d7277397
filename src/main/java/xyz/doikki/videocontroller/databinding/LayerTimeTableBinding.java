/*
 * Binds the layer_time_table layout by finding its eight required child views by ID and keeping
 * them, with the FrameLayout root, in final fields. Both inflate overloads build the layout and
 * pass the new view to bind. Callers that already hold an inflated view can call bind directly, so
 * every instance goes through the same checks. bind either returns a binding with every field set
 * or throws, naming the first ID it could not find.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.view.TvRecyclerView;
import com.dorvidor.widget.UIText;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import xyz.doikki.videocontroller.R;

public final class LayerTimeTableBinding implements ViewBinding {
    /**
     * Private and returned through getRoot, which the ViewBinding interface requires; the children
     * are public fields instead.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AppCompatImageView emptyIv;

    @NonNull
    public final UIText emptyTv;

    @NonNull
    public final LinearLayout emptyView;

    @NonNull
    public final UIText kisimTextTv;

    @NonNull
    public final CircularProgressIndicator listLoadingView;

    @NonNull
    public final TvRecyclerView optionsListView;

    @NonNull
    public final LinearLayout rootSideView;

    @NonNull
    public final FrameLayout shadowBg;

    /**
     * Private so that instances come only from bind, which has already found every argument before
     * it calls this.
     */
    private LayerTimeTableBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView emptyIv,
            @NonNull UIText emptyTv, @NonNull LinearLayout emptyView, @NonNull UIText kisimTextTv,
            @NonNull CircularProgressIndicator listLoadingView, @NonNull TvRecyclerView optionsListView,
            @NonNull LinearLayout rootSideView, @NonNull FrameLayout shadowBg) {
        this.rootView = rootView;
        this.emptyIv = emptyIv;
        this.emptyTv = emptyTv;
        this.emptyView = emptyView;
        this.kisimTextTv = kisimTextTv;
        this.listLoadingView = listLoadingView;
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
    public static LayerTimeTableBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayerTimeTableBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated with attach set to false even when attaching is requested, so the
        // returned view is the new layout root, which is what bind needs, rather than the parent.
        // The parent still lets the inflater build matching layout params. Passing true requires a
        // non-null parent for addView.
        View root = inflater.inflate(R.layout.layer_time_table, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayerTimeTableBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that after a break it still holds the ID of the
        // lookup that failed.
        int id;
        // Lookups run in a fixed order and the first null breaks out. For example, if empty_iv is
        // found but empty_tv is not, id is R.id.empty_tv when control reaches the throw, and the
        // six later IDs are never looked up.
        missingId: {
            id = R.id.empty_iv;
            AppCompatImageView emptyIv = ViewBindings.findChildViewById(rootView, id);
            if (emptyIv == null) {
                break missingId;
            }

            id = R.id.empty_tv;
            UIText emptyTv = ViewBindings.findChildViewById(rootView, id);
            if (emptyTv == null) {
                break missingId;
            }

            id = R.id.empty_view;
            LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.kisim_text_tv;
            UIText kisimTextTv = ViewBindings.findChildViewById(rootView, id);
            if (kisimTextTv == null) {
                break missingId;
            }

            id = R.id.list_loading_view;
            CircularProgressIndicator listLoadingView = ViewBindings.findChildViewById(rootView, id);
            if (listLoadingView == null) {
                break missingId;
            }

            id = R.id.options_list_view;
            TvRecyclerView optionsListView = ViewBindings.findChildViewById(rootView, id);
            if (optionsListView == null) {
                break missingId;
            }

            id = R.id.root_side_view;
            LinearLayout rootSideView = ViewBindings.findChildViewById(rootView, id);
            if (rootSideView == null) {
                break missingId;
            }

            id = R.id.shadow_bg;
            FrameLayout shadowBg = ViewBindings.findChildViewById(rootView, id);
            if (shadowBg == null) {
                break missingId;
            }

            // The root is cast only after all eight children are found. A root that is not a
            // FrameLayout therefore fails here with ClassCastException rather than with the
            // missing-view message.
            return new LayerTimeTableBinding((FrameLayout) rootView, emptyIv, emptyTv, emptyView, kisimTextTv,
                    listLoadingView, optionsListView, rootSideView, shadowBg);
        }
        // getResourceName gives the package:type/entry form of the ID, so in the example above the
        // message ends in id/empty_tv.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
