/*
 * Gives typed access to the fragment_edu layout: a FrameLayout root and thirteen descendant views
 * in final fields. The inflate overloads build the view tree, optionally add it to a parent, and
 * delegate to bind. bind looks up each id below the root in a fixed order and constructs the
 * binding only when all thirteen are found. Otherwise it throws an exception naming the first id
 * it could not resolve, so a caller either gets every field non-null or no binding at all.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TvRecyclerView;
import com.dorvidor.sinzartv.view.TvVerticalScrollView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.imageview.ShapeableImageView;

public final class FragmentEduBinding implements ViewBinding {

    /**
     * Private. getRoot returns it typed as FrameLayout, and the cast at the end of bind requires
     * the layout root to be exactly that type or a subclass.
     */
    @NonNull private final FrameLayout rootView;

    @NonNull public final LinearLayoutCompat catParent;

    @NonNull public final LinearLayoutCompat contentView;

    @NonNull public final FrameLayout detailView;

    @NonNull public final LinearLayout emptyView;

    @NonNull public final LinearLayoutCompat leftArea;

    @NonNull public final LinearLayoutCompat leftCat;

    /**
     * An app-specific scroll view type. The lookup in bind needs the view with id
     * left_cat_scroll_view to be an instance of it.
     */
    @NonNull public final TvVerticalScrollView leftCatScrollView;

    @NonNull public final TvRecyclerView listView;

    @NonNull public final AppCompatTextView resourceName;

    @NonNull public final AppCompatTextView resourceTags;

    @NonNull public final LinearLayoutCompat rightListArea;

    /**
     * Material Components image view.
     */
    @NonNull public final ShapeableImageView thumbnail;

    /**
     * Fresco's image view. Fresco has to be initialized before this layout is inflated, or
     * inflating it fails.
     */
    @NonNull public final SimpleDraweeView thumbnailBg;

    private FragmentEduBinding(@NonNull FrameLayout rootView,
            @NonNull LinearLayoutCompat catParent, @NonNull LinearLayoutCompat contentView,
            @NonNull FrameLayout detailView, @NonNull LinearLayout emptyView,
            @NonNull LinearLayoutCompat leftArea, @NonNull LinearLayoutCompat leftCat,
            @NonNull TvVerticalScrollView leftCatScrollView, @NonNull TvRecyclerView listView,
            @NonNull AppCompatTextView resourceName, @NonNull AppCompatTextView resourceTags,
            @NonNull LinearLayoutCompat rightListArea, @NonNull ShapeableImageView thumbnail,
            @NonNull SimpleDraweeView thumbnailBg) {
        this.rootView = rootView;
        this.catParent = catParent;
        this.contentView = contentView;
        this.detailView = detailView;
        this.emptyView = emptyView;
        this.leftArea = leftArea;
        this.leftCat = leftCat;
        this.leftCatScrollView = leftCatScrollView;
        this.listView = listView;
        this.resourceName = resourceName;
        this.resourceTags = resourceTags;
        this.rightListArea = rightListArea;
        this.thumbnail = thumbnail;
        this.thumbnailBg = thumbnailBg;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEduBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent, so the root gets no container layout params and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEduBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so this method controls the addView call. When attachToParent
        // is true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.fragment_edu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEduBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        // The thirteen lookups run top to bottom, and each one assigns id first. If empty_view and
        // thumbnail are both absent, the break happens at empty_view and only that name appears in
        // the message. Later views are never searched.
        missingId: {
            id = R.id.cat_parent;
            // findChildViewById searches the root's descendants, not the root itself.
            LinearLayoutCompat catParent = ViewBindings.findChildViewById(rootView, id);
            if (catParent == null) {
                break missingId;
            }

            id = R.id.content_view;
            LinearLayoutCompat contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }

            id = R.id.detailView;
            FrameLayout detailView = ViewBindings.findChildViewById(rootView, id);
            if (detailView == null) {
                break missingId;
            }

            id = R.id.empty_view;
            LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.left_area;
            LinearLayoutCompat leftArea = ViewBindings.findChildViewById(rootView, id);
            if (leftArea == null) {
                break missingId;
            }

            id = R.id.left_cat;
            LinearLayoutCompat leftCat = ViewBindings.findChildViewById(rootView, id);
            if (leftCat == null) {
                break missingId;
            }

            id = R.id.left_cat_scroll_view;
            // The generic lookup result is cast on assignment. A view with this id but of a class
            // other than TvVerticalScrollView throws ClassCastException instead of counting as
            // missing.
            TvVerticalScrollView leftCatScrollView = ViewBindings.findChildViewById(rootView, id);
            if (leftCatScrollView == null) {
                break missingId;
            }

            id = R.id.list_view;
            TvRecyclerView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = R.id.resource_name;
            AppCompatTextView resourceName = ViewBindings.findChildViewById(rootView, id);
            if (resourceName == null) {
                break missingId;
            }

            id = R.id.resource_tags;
            AppCompatTextView resourceTags = ViewBindings.findChildViewById(rootView, id);
            if (resourceTags == null) {
                break missingId;
            }

            id = R.id.right_list_area;
            LinearLayoutCompat rightListArea = ViewBindings.findChildViewById(rootView, id);
            if (rightListArea == null) {
                break missingId;
            }

            id = R.id.thumbnail;
            ShapeableImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
            if (thumbnail == null) {
                break missingId;
            }

            id = R.id.thumbnail_bg;
            SimpleDraweeView thumbnailBg = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailBg == null) {
                break missingId;
            }

            // Reached only after all thirteen null checks pass. The arguments must stay in the
            // same order as the constructor's parameters, because several of them share a type
            // (five are LinearLayoutCompat) and a swap would still compile.
            return new FragmentEduBinding((FrameLayout) rootView, catParent, contentView, detailView,
                    emptyView, leftArea, leftCat, leftCatScrollView, listView, resourceName,
                    resourceTags, rightListArea, thumbnail, thumbnailBg);
        }
        // getResourceName yields the full package:type/entry form of the id, which is then
        // appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
