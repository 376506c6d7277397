/*
 * Gives typed access to the fragment_home_content layout: a FrameLayout root and eleven descendant
 * views, covering containers, text views, progress bars and one TvRecyclerView. The inflate
 * overloads build the tree, optionally attach it to a parent, and pass the root to bind. bind
 * looks up all eleven ids in a fixed order and constructs the binding only when every lookup
 * succeeds. Otherwise it throws naming the first absent id, so callers never receive a binding
 * with a null field.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TvRecyclerView;
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.UIText;

public final class FragmentHomeContentBinding implements ViewBinding {

    /**
     * Private. getRoot returns it typed as FrameLayout, matching the cast in bind.
     */
    @NonNull private final FrameLayout rootView;

    @NonNull public final LinearLayout dataView;

    @NonNull public final LinearLayout disconnected;

    @NonNull public final UIText emptyTv;

    @NonNull public final LinearLayout emptyView;

    @NonNull public final TvRecyclerView mRec;

    @NonNull public final LinearLayout moreBox;

    /**
     * This and pbLoading are both ProgressBar but come from distinct ids, moreLoading and
     * pb_loading, each with its own lookup.
     */
    @NonNull public final ProgressBar moreLoading;

    @NonNull public final UIText moreTv;

    /**
     * ScaleTextView is an app widget type. networkDiag and networkRetry are separate ids, each
     * cast to it on lookup.
     */
    @NonNull public final ScaleTextView networkDiag;

    @NonNull public final ScaleTextView networkRetry;

    @NonNull public final ProgressBar pbLoading;

    private FragmentHomeContentBinding(@NonNull FrameLayout rootView,
            @NonNull LinearLayout dataView, @NonNull LinearLayout disconnected,
            @NonNull UIText emptyTv, @NonNull LinearLayout emptyView,
            @NonNull TvRecyclerView mRec, @NonNull LinearLayout moreBox,
            @NonNull ProgressBar moreLoading, @NonNull UIText moreTv,
            @NonNull ScaleTextView networkDiag, @NonNull ScaleTextView networkRetry,
            @NonNull ProgressBar pbLoading) {
        this.rootView = rootView;
        this.dataView = dataView;
        this.disconnected = disconnected;
        this.emptyTv = emptyTv;
        this.emptyView = emptyView;
        this.mRec = mRec;
        this.moreBox = moreBox;
        this.moreLoading = moreLoading;
        this.moreTv = moreTv;
        this.networkDiag = networkDiag;
        this.networkRetry = networkRetry;
        this.pbLoading = pbLoading;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeContentBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent, so the root is neither given container layout params nor
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHomeContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is left false so this method performs the addView itself. When attachToParent is
        // true, parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_home_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHomeContentBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        // The eleven checks run top to bottom with id assigned first. If empty_tv and pb_loading
        // are both absent, the break happens at empty_tv and only that name is thrown. No later
        // lookup runs.
        missingId: {
            id = R.id.dataView;
            // findChildViewById searches the root's descendants, not the root view itself.
            LinearLayout dataView = ViewBindings.findChildViewById(rootView, id);
            if (dataView == null) {
                break missingId;
            }

            id = R.id.disconnected;
            LinearLayout disconnected = ViewBindings.findChildViewById(rootView, id);
            if (disconnected == null) {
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

            id = R.id.mRec;
            // The generic result is cast on assignment. A view with id mRec that is not a
            // TvRecyclerView throws ClassCastException instead of counting as missing.
            TvRecyclerView mRec = ViewBindings.findChildViewById(rootView, id);
            if (mRec == null) {
                break missingId;
            }

            id = R.id.moreBox;
            LinearLayout moreBox = ViewBindings.findChildViewById(rootView, id);
            if (moreBox == null) {
                break missingId;
            }

            id = R.id.moreLoading;
            ProgressBar moreLoading = ViewBindings.findChildViewById(rootView, id);
            if (moreLoading == null) {
                break missingId;
            }

            id = R.id.moreTv;
            UIText moreTv = ViewBindings.findChildViewById(rootView, id);
            if (moreTv == null) {
                break missingId;
            }

            id = R.id.networkDiag;
            ScaleTextView networkDiag = ViewBindings.findChildViewById(rootView, id);
            if (networkDiag == null) {
                break missingId;
            }

            id = R.id.networkRetry;
            ScaleTextView networkRetry = ViewBindings.findChildViewById(rootView, id);
            if (networkRetry == null) {
                break missingId;
            }

            id = R.id.pb_loading;
            ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
            if (pbLoading == null) {
                break missingId;
            }

            // Runs only once all eleven lookups returned views. Several arguments share a type
            // (four LinearLayout, two UIText, two ScaleTextView, two ProgressBar), so the order
            // must match the constructor's parameters, since a swap would still compile.
            return new FragmentHomeContentBinding((FrameLayout) rootView, dataView, disconnected,
                    emptyTv, emptyView, mRec, moreBox, moreLoading, moreTv, networkDiag,
                    networkRetry, pbLoading);
        }
        // getResourceName gives the package:type/entry name of the id, which is appended to the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
