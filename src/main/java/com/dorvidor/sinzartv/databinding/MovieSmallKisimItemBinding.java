/*
 * Wraps the movie_small_kisim_item layout, whose whole content is a single ScaleTextView. The
 * layout has no child views to look up, so bind only checks the root for null and casts it, and
 * inflate inflates the layout and then passes the result to bind.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleTextView;

public final class MovieSmallKisimItemBinding implements ViewBinding {
    @NonNull
    private final ScaleTextView rootView;

    private MovieSmallKisimItemBinding(@NonNull ScaleTextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ScaleTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static MovieSmallKisimItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MovieSmallKisimItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // A non-null parent is needed when attachToParent is true, because addView is then called
        // on it.
        View root = inflater.inflate(R.layout.movie_small_kisim_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MovieSmallKisimItemBinding bind(@NonNull View rootView) {
        // With no child lookups to fail, this null check is the only failure path besides the
        // cast, and it uses the parameter name as its message.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast requires the layout root to be a ScaleTextView and throws ClassCastException
        // otherwise.
        return new MovieSmallKisimItemBinding((ScaleTextView) rootView);
    }
}
