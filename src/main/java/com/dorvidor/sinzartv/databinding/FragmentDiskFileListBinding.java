/*
 * Gives typed access to the fragment_disk_file_list layout, whose root is itself the only bound
 * view, a TvRecyclerView. The inflate overloads inflate it and pass the root to bind, which casts
 * that root instead of searching for children.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TvRecyclerView;

public final class FragmentDiskFileListBinding implements ViewBinding {

    @NonNull private final TvRecyclerView rootView;

    /**
     * The same object as rootView, exposed under this public name.
     */
    @NonNull public final TvRecyclerView mRec;

    private FragmentDiskFileListBinding(@NonNull TvRecyclerView rootView,
            @NonNull TvRecyclerView mRec) {
        this.rootView = rootView;
        this.mRec = mRec;
    }

    @Override
    @NonNull
    public TvRecyclerView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDiskFileListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDiskFileListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.fragment_disk_file_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDiskFileListBinding bind(@NonNull View rootView) {
        // Casting null does not throw in Java, so without this check a binding wrapping null would
        // be returned.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the layout's root is not a TvRecyclerView. No child lookup
        // is needed because no other id is bound.
        TvRecyclerView mRec = (TvRecyclerView) rootView;

        return new FragmentDiskFileListBinding((TvRecyclerView) rootView, mRec);
    }
}
