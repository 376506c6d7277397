/*
 * Holds direct references to the views of the layer_select_options_info layout, so callers reach
 * them without doing their own lookups. Callers either inflate the layout through one of the
 * inflate overloads, both of which end in bind, or pass an already inflated root straight to bind.
 * bind finds sixteen child views by id in a fixed order. It builds the object only when every one
 * of them is found, and otherwise throws with the name of the first absent id. The result keeps
 * the root FrameLayout and those sixteen views in final fields, so its references never change
 * after construction.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.widget.ScaleImageView;
import com.dorvidor.widget.TvHorizontalRecyclerView;
import com.dorvidor.widget.UIText;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import xyz.doikki.videocontroller.R;

/**
 * The class is final and its constructor is private, so bind is the only place an instance is
 * created.
 */
public final class LayerSelectOptionsInfoBinding implements ViewBinding {
    /**
     * This is the top of the inflated hierarchy; it is kept private and handed out only through
     * getRoot.
     */
    private final FrameLayout rootView;

    /**
     * Each public field is assigned once in the constructor, and the checks in bind ensure it is
     * never null once an instance exists. Its declared type must match the class of the view with
     * that id in the layout, or the assignment inside bind fails with a ClassCastException.
     */
    @NonNull
    public final TvHorizontalRecyclerView actorListView;
    @NonNull
    public final CircularProgressIndicator actorLoading;
    @NonNull
    public final AppCompatImageView ccIv;
    @NonNull
    public final ScrollView descScrollContainer;
    @NonNull
    public final UIText descTv;
    @NonNull
    public final UIText infoTitleTv;
    @NonNull
    public final UIText movieTagsTv;
    @NonNull
    public final UIText nameTv;
    @NonNull
    public final AppCompatTextView nameZhTv;
    @NonNull
    public final LinearLayoutCompat ratingContainer;
    @NonNull
    public final ScaleImageView ratingIv;
    @NonNull
    public final LinearLayout rootSideView;
    @NonNull
    public final UIText scoreTv;
    /**
     * This field is declared as a plain View, so only View methods can be called on it without a
     * cast.
     */
    @NonNull
    public final View shadowBg;
    @NonNull
    public final AppCompatImageView ultraIv;
    @NonNull
    public final UIText yearTv;

    /**
     * The arguments are positional and six of them are UIText. Swapping two arguments of the same
     * type still compiles but wires a field to the wrong view, so keep this order in step with the
     * call at the end of bind.
     */
    private LayerSelectOptionsInfoBinding(@NonNull final FrameLayout rootView, @NonNull final TvHorizontalRecyclerView actorListView, @NonNull final CircularProgressIndicator actorLoading, @NonNull final AppCompatImageView ccIv, @NonNull final ScrollView descScrollContainer, @NonNull final UIText descTv, @NonNull final UIText infoTitleTv, @NonNull final UIText movieTagsTv, @NonNull final UIText nameTv, @NonNull final AppCompatTextView nameZhTv, @NonNull final LinearLayoutCompat ratingContainer, @NonNull final ScaleImageView ratingIv, @NonNull final LinearLayout rootSideView, @NonNull final UIText scoreTv, @NonNull final View shadowBg, @NonNull final AppCompatImageView ultraIv, @NonNull final UIText yearTv) {
        this.rootView = rootView;
        this.actorListView = actorListView;
        this.actorLoading = actorLoading;
        this.ccIv = ccIv;
        this.descScrollContainer = descScrollContainer;
        this.descTv = descTv;
        this.infoTitleTv = infoTitleTv;
        this.movieTagsTv = movieTagsTv;
        this.nameTv = nameTv;
        this.nameZhTv = nameZhTv;
        this.ratingContainer = ratingContainer;
        this.ratingIv = ratingIv;
        this.rootSideView = rootSideView;
        this.scoreTv = scoreTv;
        this.shadowBg = shadowBg;
        this.ultraIv = ultraIv;
        this.yearTv = yearTv;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout parameters from a container and stays
     * detached until the caller adds it.
     */
    @NonNull
    public static LayerSelectOptionsInfoBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayerSelectOptionsInfoBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout parameters for
        // that parent without attaching the view. Attaching through the inflater would make it
        // return parent instead of the new root, so the next line adds the view by hand and bind
        // still receives the layout's own root.
        final View root = inflater.inflate(R.layout.layer_select_options_info, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * rootView must be a FrameLayout whose descendants carry all sixteen ids; it need not come
     * from the inflate overloads.
     */
    @NonNull
    public static LayerSelectOptionsInfoBinding bind(@NonNull final View rootView) {
        // Holds the id of the lookup in progress, so after an early exit it still names the view
        // that was not found.
        int id;
        // Any failed lookup breaks out of this labeled block, which skips the return and falls
        // through to the throw. Checking stops at the first miss, so later ids are never looked
        // up.
        missingId: {
            id = R.id.actor_list_view;
            // findChildViewById searches beneath rootView and returns null when no view carries
            // this id.
            final TvHorizontalRecyclerView actorListView = ViewBindings.findChildViewById(rootView, id);
            if (actorListView == null) break missingId;
            id = R.id.actor_loading;
            final CircularProgressIndicator actorLoading = ViewBindings.findChildViewById(rootView, id);
            if (actorLoading == null) break missingId;
            id = R.id.cc_iv;
            final AppCompatImageView ccIv = ViewBindings.findChildViewById(rootView, id);
            if (ccIv == null) break missingId;
            id = R.id.desc_scroll_container;
            final ScrollView descScrollContainer = ViewBindings.findChildViewById(rootView, id);
            if (descScrollContainer == null) break missingId;
            id = R.id.desc_tv;
            final UIText descTv = ViewBindings.findChildViewById(rootView, id);
            if (descTv == null) break missingId;
            id = R.id.info_title_tv;
            final UIText infoTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (infoTitleTv == null) break missingId;
            id = R.id.movieTagsTv;
            final UIText movieTagsTv = ViewBindings.findChildViewById(rootView, id);
            if (movieTagsTv == null) break missingId;
            id = R.id.name_tv;
            final UIText nameTv = ViewBindings.findChildViewById(rootView, id);
            if (nameTv == null) break missingId;
            id = R.id.name_zh_tv;
            final AppCompatTextView nameZhTv = ViewBindings.findChildViewById(rootView, id);
            if (nameZhTv == null) break missingId;
            id = R.id.rating_container;
            final LinearLayoutCompat ratingContainer = ViewBindings.findChildViewById(rootView, id);
            if (ratingContainer == null) break missingId;
            id = R.id.rating_iv;
            final ScaleImageView ratingIv = ViewBindings.findChildViewById(rootView, id);
            if (ratingIv == null) break missingId;
            id = R.id.root_side_view;
            final LinearLayout rootSideView = ViewBindings.findChildViewById(rootView, id);
            if (rootSideView == null) break missingId;
            id = R.id.score_tv;
            final UIText scoreTv = ViewBindings.findChildViewById(rootView, id);
            if (scoreTv == null) break missingId;
            id = R.id.shadow_bg;
            final View shadowBg = ViewBindings.findChildViewById(rootView, id);
            if (shadowBg == null) break missingId;
            id = R.id.ultra_iv;
            final AppCompatImageView ultraIv = ViewBindings.findChildViewById(rootView, id);
            if (ultraIv == null) break missingId;
            id = R.id.year_tv;
            final UIText yearTv = ViewBindings.findChildViewById(rootView, id);
            if (yearTv == null) break missingId;
            // The cast requires the layout's root to be a FrameLayout; any other root class raises
            // a ClassCastException here.
            return new LayerSelectOptionsInfoBinding((FrameLayout) rootView, actorListView, actorLoading, ccIv, descScrollContainer, descTv, infoTitleTv, movieTagsTv, nameTv, nameZhTv, ratingContainer, ratingIv, rootSideView, scoreTv, shadowBg, ultraIv, yearTv);
        }
        // Example: if actor_list_view and actor_loading are found but cc_iv is not, id still holds
        // R.id.cc_iv. getResourceName then returns it in package:type/entry form, ending in
        // id/cc_iv.
        final String missingId = rootView.getResources().getResourceName(id);
        // The exception is unchecked, so the inflate overloads neither declare nor catch it and it
        // reaches whoever called them.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
