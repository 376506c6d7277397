/*
 * Binds the activity_his_and_collect layout, a LinearLayout root, to typed references. These cover
 * history and collect ScaleTextView labels, the TvRecyclerView list, empty-state and loading
 * views, a load-more box and two tips. The static inflate methods create the tree and call bind.
 * bind resolves all eleven children in field order and either returns a fully populated holder or
 * throws naming the first missing one.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ActivityHisAndCollectBinding implements ViewBinding {
    /**
     * Returned by getRoot. It is a LinearLayout here, unlike the FrameLayout root of the
     * activity_his_and_collect_2 binding.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * ScaleTextView for collectTv; hisTv below is the other ScaleTextView in this layout.
     */
    @NonNull
    public final ScaleTextView collectTv;

    @NonNull
    public final UIText emptyTv;

    @NonNull
    public final LinearLayout emptyView;

    @NonNull
    public final ScaleTextView hisTv;

    @NonNull
    public final ProgressBar loading;

    @NonNull
    public final TvRecyclerView mRec;

    @NonNull
    public final LinearLayout moreBox;

    @NonNull
    public final ProgressBar moreLoading;

    @NonNull
    public final UIText moreTv;

    @NonNull
    public final UIText tip3;

    @NonNull
    public final UIText tip4;

    private ActivityHisAndCollectBinding(@NonNull LinearLayout rootView,
            @NonNull ScaleTextView collectTv, @NonNull UIText emptyTv,
            @NonNull LinearLayout emptyView, @NonNull ScaleTextView hisTv,
            @NonNull ProgressBar loading, @NonNull TvRecyclerView mRec,
            @NonNull LinearLayout moreBox, @NonNull ProgressBar moreLoading,
            @NonNull UIText moreTv, @NonNull UIText tip3, @NonNull UIText tip4) {
        this.rootView = rootView;
        this.collectTv = collectTv;
        this.emptyTv = emptyTv;
        this.emptyView = emptyView;
        this.hisTv = hisTv;
        this.loading = loading;
        this.mRec = mRec;
        this.moreBox = moreBox;
        this.moreLoading = moreLoading;
        this.moreTv = moreTv;
        this.tip3 = tip3;
        this.tip4 = tip4;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHisAndCollectBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach, so the root carries no parent layout params until
        // it is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHisAndCollectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated detached. Attaching inside inflate would make it return the parent
        // instead of the layout root, and bind needs the root.
        View root = inflater.inflate(R.layout.activity_his_and_collect, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHisAndCollectBinding bind(@NonNull View rootView) {
        // Assigned before every lookup, so when a break happens it names the view that was not
        // found.
        int id;
        // Each step sets id and then breaks on null. For example, with only tip4 absent, every
        // earlier check passes and id is R.id.tip4 when the error is built.
        missingId: {
            id = R.id.collectTv;
            ScaleTextView collectTv = ViewBindings.findChildViewById(rootView, id);
            if (collectTv == null) {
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

            id = R.id.hisTv;
            ScaleTextView hisTv = ViewBindings.findChildViewById(rootView, id);
            if (hisTv == null) {
                break missingId;
            }

            id = R.id.loading;
            ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            id = R.id.mRec;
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

            id = R.id.tip3;
            UIText tip3 = ViewBindings.findChildViewById(rootView, id);
            if (tip3 == null) {
                break missingId;
            }

            id = R.id.tip4;
            UIText tip4 = ViewBindings.findChildViewById(rootView, id);
            if (tip4 == null) {
                break missingId;
            }

            // Reached only when all eleven lookups succeed; the root is cast to LinearLayout, so
            // any other root type throws ClassCastException.
            return new ActivityHisAndCollectBinding((LinearLayout) rootView, collectTv, emptyTv,
                    emptyView, hisTv, loading, mRec, moreBox, moreLoading, moreTv, tip3, tip4);
        }
        // Uses the root's Resources to turn the failing int ID into its declared resource name for
        // the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
