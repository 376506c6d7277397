/*
 * Binds the activity_his_and_collect_2 layout, a FrameLayout root, to typed references. These
 * cover a tab bar, the TvRecyclerView list, empty-state and loading views, a load-more box with
 * its own progress and text, two tip texts and an included voice layout. bind checks the eleven
 * children in field order, stops at the first absent one, and throws with its resource name. The
 * included layout is turned into its own VoiceLayoutBinding before this binding is built.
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
import com.dorvidor.widget.TabView;
import com.dorvidor.widget.UIText;

public final class ActivityHisAndCollect2Binding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final UIText emptyTv;

    /**
     * Container for the empty state; emptyTv is a separate field for its text.
     */
    @NonNull
    public final LinearLayout emptyView;

    @NonNull
    public final ProgressBar loading;

    @NonNull
    public final TvRecyclerView mRec;

    /**
     * Load-more area. moreLoading and moreTv are looked up from the root rather than through this
     * box, so each one is reachable directly.
     */
    @NonNull
    public final LinearLayout moreBox;

    @NonNull
    public final ProgressBar moreLoading;

    @NonNull
    public final UIText moreTv;

    @NonNull
    public final TabView tabView;

    @NonNull
    public final UIText tip3;

    @NonNull
    public final UIText tip4;

    /**
     * Typed as a nested binding rather than a View, so the included views are reached through its
     * fields and its root through getRoot.
     */
    @NonNull
    public final VoiceLayoutBinding voiceLayout;

    private ActivityHisAndCollect2Binding(@NonNull FrameLayout rootView, @NonNull UIText emptyTv,
            @NonNull LinearLayout emptyView, @NonNull ProgressBar loading,
            @NonNull TvRecyclerView mRec, @NonNull LinearLayout moreBox,
            @NonNull ProgressBar moreLoading, @NonNull UIText moreTv, @NonNull TabView tabView,
            @NonNull UIText tip3, @NonNull UIText tip4, @NonNull VoiceLayoutBinding voiceLayout) {
        this.rootView = rootView;
        this.emptyTv = emptyTv;
        this.emptyView = emptyView;
        this.loading = loading;
        this.mRec = mRec;
        this.moreBox = moreBox;
        this.moreLoading = moreLoading;
        this.moreTv = moreTv;
        this.tabView = tabView;
        this.tip3 = tip3;
        this.tip4 = tip4;
        this.voiceLayout = voiceLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHisAndCollect2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHisAndCollect2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached, then added to parent only when attachToParent is true. A null parent
        // with attachToParent true fails in addView.
        View root = inflater.inflate(R.layout.activity_his_and_collect_2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHisAndCollect2Binding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break it still holds the ID that failed.
        int id;
        missingId: {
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

            id = R.id.tabView;
            TabView tabView = ViewBindings.findChildViewById(rootView, id);
            if (tabView == null) {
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

            id = R.id.voiceLayout;
            // Looked up as a plain View; only its presence is checked here, and
            // VoiceLayoutBinding.bind then resolves the views inside it.
            View voiceLayout = ViewBindings.findChildViewById(rootView, id);
            if (voiceLayout == null) {
                break missingId;
            }
            // Built before this binding, so the returned object already holds a ready nested
            // binding. Anything VoiceLayoutBinding.bind raises stops construction at this point.
            VoiceLayoutBinding binding_voiceLayout = VoiceLayoutBinding.bind(voiceLayout);

            // Cast to FrameLayout to match the private root field; any other root type throws
            // ClassCastException.
            return new ActivityHisAndCollect2Binding((FrameLayout) rootView, emptyTv, emptyView,
                    loading, mRec, moreBox, moreLoading, moreTv, tabView, tip3, tip4,
                    binding_voiceLayout);
        }
        // Reached only through a break, with id still set to the failed lookup. For example, it
        // holds R.id.tabView if the tab bar is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
