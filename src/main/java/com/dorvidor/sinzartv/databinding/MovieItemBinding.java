/*
 * Binds the movie_item layout, whose root is a ScaleRoundFrameLayout, to final, typed fields for
 * its image, nowet_kisim text, set_label text and tv text. The inflate methods inflate the layout
 * and call bind, which looks up those four IDs beneath the root and throws with the first missing
 * ID's name. The root is stored twice, as the private rootView returned by getRoot and as the
 * public movieItem, so both refer to the same object.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleRoundFrameLayout;
import com.dorvidor.widget.SimpleDraweeViewWithLabel;
import com.dorvidor.widget.UIText;
import com.dorvidor.widget.UIText2;

public final class MovieItemBinding implements ViewBinding {
    /**
     * Same object as movieItem; getRoot returns it typed as ScaleRoundFrameLayout.
     */
    @NonNull
    private final ScaleRoundFrameLayout rootView;

    @NonNull
    public final SimpleDraweeViewWithLabel img;

    /**
     * Filled by casting the root, not by lookup, so it is identical to getRoot().
     */
    @NonNull
    public final ScaleRoundFrameLayout movieItem;

    @NonNull
    public final UIText nowetKisim;

    @NonNull
    public final TextView setLabel;

    @NonNull
    public final UIText2 tv;

    private MovieItemBinding(@NonNull ScaleRoundFrameLayout rootView,
            @NonNull SimpleDraweeViewWithLabel img, @NonNull ScaleRoundFrameLayout movieItem,
            @NonNull UIText nowetKisim, @NonNull TextView setLabel, @NonNull UIText2 tv) {
        this.rootView = rootView;
        this.img = img;
        this.movieItem = movieItem;
        this.nowetKisim = nowetKisim;
        this.setLabel = setLabel;
        this.tv = tv;
    }

    @Override
    @NonNull
    public ScaleRoundFrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MovieItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MovieItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is passed as false so that this method adds the view itself; a non-null parent is
        // required when attachToParent is true.
        View root = inflater.inflate(R.layout.movie_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MovieItemBinding bind(@NonNull View rootView) {
        // Holds the ID being searched, so the exception after a break names the view that was
        // absent.
        int id;
        missingId: {
            id = R.id.img;
            SimpleDraweeViewWithLabel img = ViewBindings.findChildViewById(rootView, id);
            if (img == null) {
                break missingId;
            }

            // The root view itself is the movie item.
            ScaleRoundFrameLayout object = (ScaleRoundFrameLayout) rootView;

            // The root cast just before this runs after img is found but before nowet_kisim is
            // checked. A root of the wrong type therefore fails with ClassCastException even if
            // later IDs are also missing.
            id = R.id.nowet_kisim;
            UIText nowetKisim = ViewBindings.findChildViewById(rootView, id);
            if (nowetKisim == null) {
                break missingId;
            }

            id = R.id.set_label;
            TextView setLabel = ViewBindings.findChildViewById(rootView, id);
            if (setLabel == null) {
                break missingId;
            }

            id = R.id.tv;
            UIText2 tv = ViewBindings.findChildViewById(rootView, id);
            if (tv == null) {
                break missingId;
            }

            // The root is taken by cast because findChildViewById searches only below the root and
            // would not find it; the same cast value fills both rootView and movieItem.
            return new MovieItemBinding((ScaleRoundFrameLayout) rootView, img, object, nowetKisim,
                    setLabel, tv);
        }
        // Converts the ID into its package:id/entry name for the message; only the first missing
        // view in lookup order is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
