/*
 * Binds the movie_wide_item_4_chat layout, whose root is a ConstraintLayout, to final, typed
 * fields for an inner LinearLayoutCompat, an image, name, score, tags and years texts, and a type
 * icon. The inflate methods inflate the layout and call bind, which can also be used on a root
 * inflated elsewhere. bind looks up the seven IDs beneath the root in a fixed order and builds the
 * holder only when every one is present, otherwise it throws naming the first missing ID.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.SimpleDraweeViewWithLabel2;
import com.dorvidor.widget.UIText;

public final class MovieWideItem4ChatBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the container under which all seven fields were found.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A descendant found by the chatMovieItem ID, distinct from the root, unlike movieItem in
     * MovieItemBinding, which is the root itself.
     */
    @NonNull
    public final LinearLayoutCompat chatMovieItem;

    @NonNull
    public final SimpleDraweeViewWithLabel2 img;

    @NonNull
    public final UIText name;

    @NonNull
    public final UIText score;

    @NonNull
    public final UIText tags;

    @NonNull
    public final AppCompatImageView typeIv;

    @NonNull
    public final UIText years;

    /**
     * Private, so instances come only from bind, after each argument has been checked for null.
     */
    private MovieWideItem4ChatBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayoutCompat chatMovieItem,
            @NonNull SimpleDraweeViewWithLabel2 img, @NonNull UIText name, @NonNull UIText score,
            @NonNull UIText tags, @NonNull AppCompatImageView typeIv, @NonNull UIText years) {
        this.rootView = rootView;
        this.chatMovieItem = chatMovieItem;
        this.img = img;
        this.name = name;
        this.score = score;
        this.tags = tags;
        this.typeIv = typeIv;
        this.years = years;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MovieWideItem4ChatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MovieWideItem4ChatBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses the parent only for the root's layout parameters; a non-null parent is required
        // when attachToParent is true, since it is then passed to addView.
        View root = inflater.inflate(R.layout.movie_wide_item_4_chat, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MovieWideItem4ChatBinding bind(@NonNull View rootView) {
        // Keeps the ID being searched so the exception after a break can name it.
        int id;
        missingId: {
            // These IDs are camelCase entries such as chatMovieItem and typeIv, so the error would
            // report names in that form. Lookups stop at the first null, so if both name and years
            // are missing, only name is reported.
            id = R.id.chatMovieItem;
            LinearLayoutCompat chatMovieItem = ViewBindings.findChildViewById(rootView, id);
            if (chatMovieItem == null) {
                break missingId;
            }

            id = R.id.img;
            SimpleDraweeViewWithLabel2 img = ViewBindings.findChildViewById(rootView, id);
            if (img == null) {
                break missingId;
            }

            id = R.id.name;
            UIText name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.score;
            UIText score = ViewBindings.findChildViewById(rootView, id);
            if (score == null) {
                break missingId;
            }

            id = R.id.tags;
            UIText tags = ViewBindings.findChildViewById(rootView, id);
            if (tags == null) {
                break missingId;
            }

            id = R.id.typeIv;
            // Assigning to AppCompatImageView casts the result, so a view with the typeIv ID but
            // an unrelated class fails with ClassCastException.
            AppCompatImageView typeIv = ViewBindings.findChildViewById(rootView, id);
            if (typeIv == null) {
                break missingId;
            }

            id = R.id.years;
            UIText years = ViewBindings.findChildViewById(rootView, id);
            if (years == null) {
                break missingId;
            }

            // Reached only after all seven views are found; the root must be a ConstraintLayout
            // for this cast to succeed.
            return new MovieWideItem4ChatBinding((ConstraintLayout) rootView, chatMovieItem, img,
                    name, score, tags, typeIv, years);
        }
        // Resolves the numeric ID into its package:id/entry resource name for the
        // NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
