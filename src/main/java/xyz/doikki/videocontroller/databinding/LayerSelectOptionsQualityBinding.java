/*
 * Binds the layer_select_options_quality layout: a root FrameLayout plus nine children, among them
 * two codec text buttons, a plain RecyclerView list, a title and a pair of views named vip. Both
 * inflate overloads end in bind. bind looks up the nine ids in a fixed order and constructs the
 * object only after every lookup succeeds; the first missing id ends the search and is reported in
 * a NullPointerException. All references are final, so an instance always points at the views it
 * was built with.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.UIText;

import xyz.doikki.videocontroller.R;

public final class LayerSelectOptionsQualityBinding implements ViewBinding {
    private final FrameLayout rootView;

    /**
     * btnH264 and btnH265 share a type, as do titleTv and vipBtnGo, so swapping either pair in the
     * constructor call still compiles while wiring the wrong view.
     */
    @NonNull
    public final AppCompatTextView btnH264;
    @NonNull
    public final AppCompatTextView btnH265;
    @NonNull
    public final LinearLayout codecView;
    /**
     * This list is a plain androidx RecyclerView, unlike the TvRecyclerView lists in the more,
     * player and seek-time bindings.
     */
    @NonNull
    public final RecyclerView optionsListView;
    @NonNull
    public final LinearLayout rootSideView;
    @NonNull
    public final FrameLayout shadowBg;
    @NonNull
    public final UIText titleTv;
    @NonNull
    public final UIText vipBtnGo;
    @NonNull
    public final ScaleLinearLayout vipBtnView;

    /**
     * The parameter order matches the field order and the single call at the end of bind; keep all
     * three aligned when a view is added or removed.
     */
    private LayerSelectOptionsQualityBinding(@NonNull final FrameLayout rootView, @NonNull final AppCompatTextView btnH264, @NonNull final AppCompatTextView btnH265, @NonNull final LinearLayout codecView, @NonNull final RecyclerView optionsListView, @NonNull final LinearLayout rootSideView, @NonNull final FrameLayout shadowBg, @NonNull final UIText titleTv, @NonNull final UIText vipBtnGo, @NonNull final ScaleLinearLayout vipBtnView) {
        this.rootView = rootView;
        this.btnH264 = btnH264;
        this.btnH265 = btnH265;
        this.codecView = codecView;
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
    public static LayerSelectOptionsQualityBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayerSelectOptionsQualityBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Inflating with attachToRoot false returns the new root itself, which bind requires,
        // while parent still supplies its layout parameters. The view is attached separately when
        // requested.
        final View root = inflater.inflate(R.layout.layer_select_options_quality, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static LayerSelectOptionsQualityBinding bind(@NonNull final View rootView) {
        int id;
        // The lookups run in declaration order and the first null result breaks out of this block.
        // Example: if btn_h264, btn_h265 and codec_view resolve but options_list_view does not, id
        // ends as R.id.options_list_view. The message then names that id, and the later ids are
        // never checked.
        missingId: {
            id = R.id.btn_h264;
            final AppCompatTextView btnH264 = ViewBindings.findChildViewById(rootView, id);
            if (btnH264 == null) break missingId;
            id = R.id.btn_h265;
            final AppCompatTextView btnH265 = ViewBindings.findChildViewById(rootView, id);
            if (btnH265 == null) break missingId;
            id = R.id.codec_view;
            final LinearLayout codecView = ViewBindings.findChildViewById(rootView, id);
            if (codecView == null) break missingId;
            id = R.id.options_list_view;
            // The stored type is RecyclerView, so any RecyclerView subclass with this id in the
            // layout also passes the cast.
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
            // The root must be a FrameLayout for this cast to succeed.
            return new LayerSelectOptionsQualityBinding((FrameLayout) rootView, btnH264, btnH265, codecView, optionsListView, rootSideView, shadowBg, titleTv, vipBtnGo, vipBtnView);
        }
        // getResourceName turns the failed id into its package:type/entry name for the message.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
