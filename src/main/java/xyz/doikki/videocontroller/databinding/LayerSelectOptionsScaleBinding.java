/*
 * Binds the layer_select_options_scale layout: a root FrameLayout holding a plain RecyclerView
 * list, a LinearLayout side view, a FrameLayout, a title and a pair of views named vip. The
 * inflate overloads inflate the layout and pass its root to bind. bind checks the six ids one by
 * one and returns a fully populated instance only if all exist. Otherwise it throws with the
 * resource name of the first id that is absent.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.UIText;

import xyz.doikki.videocontroller.R;

public final class LayerSelectOptionsScaleBinding implements ViewBinding {
    private final FrameLayout rootView;

    /**
     * This list is typed as a plain RecyclerView, so the view with this id may be any RecyclerView
     * class.
     */
    @NonNull
    public final RecyclerView optionsListView;
    @NonNull
    public final LinearLayout rootSideView;
    @NonNull
    public final FrameLayout shadowBg;
    /**
     * titleTv and vipBtnGo are both UIText, so mixing up their constructor positions would compile
     * but bind each field to the other view.
     */
    @NonNull
    public final UIText titleTv;
    @NonNull
    public final UIText vipBtnGo;
    @NonNull
    public final ScaleLinearLayout vipBtnView;

    /**
     * The arguments are positional and must match the order of the call at the end of bind.
     */
    private LayerSelectOptionsScaleBinding(@NonNull final FrameLayout rootView, @NonNull final RecyclerView optionsListView, @NonNull final LinearLayout rootSideView, @NonNull final FrameLayout shadowBg, @NonNull final UIText titleTv, @NonNull final UIText vipBtnGo, @NonNull final ScaleLinearLayout vipBtnView) {
        this.rootView = rootView;
        this.optionsListView = optionsListView;
        this.rootSideView = rootSideView;
        this.shadowBg = shadowBg;
        this.titleTv = titleTv;
        this.vipBtnGo = vipBtnGo;
        this.vipBtnView = vipBtnView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayerSelectOptionsScaleBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayerSelectOptionsScaleBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // attachToRoot is false so the inflater returns the layout's root, not parent; when
        // attachToParent is set, the next line adds that root itself.
        final View root = inflater.inflate(R.layout.layer_select_options_scale, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static LayerSelectOptionsScaleBinding bind(@NonNull final View rootView) {
        int id;
        // Any lookup that returns null jumps past the return to the throw, with id still naming
        // that lookup. Example: if everything through shadow_bg is found but title_tv is missing,
        // the message reports title_tv, and vip_btn_go and vip_btn_view are not looked up.
        missingId: {
            id = R.id.options_list_view;
            final RecyclerView optionsListView = ViewBindings.findChildViewById(rootView, id);
            if (optionsListView == null) break missingId;
            id = R.id.root_side_view;
            final LinearLayout rootSideView = ViewBindings.findChildViewById(rootView, id);
            if (rootSideView == null) break missingId;
            id = R.id.shadow_bg;
            final FrameLayout shadowBg = ViewBindings.findChildViewById(rootView, id);
            if (shadowBg == null) break missingId;
            id = R.id.title_tv;
            final UIText titleTv = ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) break missingId;
            id = R.id.vip_btn_go;
            final UIText vipBtnGo = ViewBindings.findChildViewById(rootView, id);
            if (vipBtnGo == null) break missingId;
            id = R.id.vip_btn_view;
            final ScaleLinearLayout vipBtnView = ViewBindings.findChildViewById(rootView, id);
            if (vipBtnView == null) break missingId;
            // A root of any class other than FrameLayout makes this cast throw a
            // ClassCastException.
            return new LayerSelectOptionsScaleBinding((FrameLayout) rootView, optionsListView, rootSideView, shadowBg, titleTv, vipBtnGo, vipBtnView);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
