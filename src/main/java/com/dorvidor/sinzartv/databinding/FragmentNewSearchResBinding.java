/*
 * Binds the search-result layout under a LinearLayout root: three AppCompatImageView icons, a
 * TvHorizontalRecyclerView of tags, a rating container, and UIText fields for name, score and
 * year. inflate inflates the layout and passes its root to bind. bind resolves the eight children
 * in field order, stopping at the first missing one, and builds the holder only when every
 * reference is non-null. A missing child produces a NullPointerException whose message carries
 * that child's full resource name.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.TvHorizontalRecyclerView;
import com.dorvidor.widget.UIText;

/** Generated from {@code fragment_new_search_res.xml}. */
public final class FragmentNewSearchResBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * Fields are final and set once by the private constructor, so a binding always reflects the
     * views found at bind time.
     */
    public final AppCompatImageView ccIv;

    public final TvHorizontalRecyclerView listRecommendTags;

    public final UIText nameZhTv;

    public final LinearLayout ratingContainer;

    public final AppCompatImageView ratingIv;

    public final UIText scoreTv;

    public final AppCompatImageView ultraIv;

    public final UIText yearTv;

    private FragmentNewSearchResBinding(LinearLayout rootView,
            AppCompatImageView ccIv, TvHorizontalRecyclerView listRecommendTags,
            UIText nameZhTv, LinearLayout ratingContainer,
            AppCompatImageView ratingIv, UIText scoreTv,
            AppCompatImageView ultraIv, UIText yearTv) {
        this.rootView = rootView;
        this.ccIv = ccIv;
        this.listRecommendTags = listRecommendTags;
        this.nameZhTv = nameZhTv;
        this.ratingContainer = ratingContainer;
        this.ratingIv = ratingIv;
        this.scoreTv = scoreTv;
        this.ultraIv = ultraIv;
        this.yearTv = yearTv;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentNewSearchResBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentNewSearchResBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating with parent but attachToRoot false returns the LinearLayout root. If
        // attachToParent is true, the same root is then added to parent, leaving the return value
        // unchanged.
        View root = inflater.inflate(R.layout.fragment_new_search_res, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentNewSearchResBinding bind(View rootView) {
        int id;
        // id is updated before each lookup. For example, if rating_iv is absent, the first four
        // lookups succeed, the break fires at rating_iv, and the message names rating_iv.
        missingId: {
            id = R.id.cc_iv;
            AppCompatImageView ccIv = ViewBindings.findChildViewById(rootView, id);
            if (ccIv == null) {
                break missingId;
            }

            id = R.id.list_recommend_tags;
            TvHorizontalRecyclerView listRecommendTags = ViewBindings.findChildViewById(rootView, id);
            if (listRecommendTags == null) {
                break missingId;
            }

            id = R.id.name_zh_tv;
            UIText nameZhTv = ViewBindings.findChildViewById(rootView, id);
            if (nameZhTv == null) {
                break missingId;
            }

            // findChildViewById searches the whole subtree beneath rootView, so views nested
            // inside other children, such as inside this container, are found as well.
            id = R.id.rating_container;
            LinearLayout ratingContainer = ViewBindings.findChildViewById(rootView, id);
            if (ratingContainer == null) {
                break missingId;
            }

            id = R.id.rating_iv;
            AppCompatImageView ratingIv = ViewBindings.findChildViewById(rootView, id);
            if (ratingIv == null) {
                break missingId;
            }

            id = R.id.score_tv;
            UIText scoreTv = ViewBindings.findChildViewById(rootView, id);
            if (scoreTv == null) {
                break missingId;
            }

            id = R.id.ultra_iv;
            AppCompatImageView ultraIv = ViewBindings.findChildViewById(rootView, id);
            if (ultraIv == null) {
                break missingId;
            }

            id = R.id.year_tv;
            UIText yearTv = ViewBindings.findChildViewById(rootView, id);
            if (yearTv == null) {
                break missingId;
            }

            // Constructor arguments follow field order. Reordering them would silently swap views
            // of the same type, since ccIv, ratingIv and ultraIv are all AppCompatImageView and
            // nameZhTv, scoreTv and yearTv are all UIText.
            return new FragmentNewSearchResBinding((LinearLayout) rootView, ccIv, listRecommendTags,
                    nameZhTv, ratingContainer, ratingIv, scoreTv, ultraIv, yearTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
