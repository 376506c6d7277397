/*
 * Binds the new-content fragment layout under a FrameLayout root. The layout holds a list
 * container with its TvRecyclerViewNew, three ViewStub placeholders, a load-more box with a
 * ProgressBar and UIText label, and a warning bar with its text. inflate builds the tree and feeds
 * the root to bind, which resolves the ten children in field order and returns a holder only if
 * every one exists. The first absent id ends the lookup and is reported in a NullPointerException.
 * The stubs are stored as ViewStub objects, so any content they later inflate is not part of this
 * binding.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TvRecyclerViewNew;
import com.dorvidor.widget.UIText;

/** Generated from {@code fragment_new_content.xml}. */
public final class FragmentNewContentBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final FrameLayout contentListContainer;

    public final TvRecyclerViewNew contentListView;

    /**
     * Held as the stub itself. Inflating a ViewStub replaces it in its parent, so after inflation
     * this reference no longer points at a view in the tree.
     */
    public final ViewStub gridTop;

    public final ViewStub gridTopImdb;

    public final LinearLayout moreBox;

    public final ProgressBar moreLoading;

    public final UIText moreTv;

    public final LinearLayout networkWarningBar;

    public final UIText networkWarningText;

    public final ViewStub shortPhone;

    private FragmentNewContentBinding(FrameLayout rootView,
            FrameLayout contentListContainer,
            TvRecyclerViewNew contentListView, ViewStub gridTop,
            ViewStub gridTopImdb, LinearLayout moreBox,
            ProgressBar moreLoading, UIText moreTv,
            LinearLayout networkWarningBar, UIText networkWarningText,
            ViewStub shortPhone) {
        this.rootView = rootView;
        this.contentListContainer = contentListContainer;
        this.contentListView = contentListView;
        this.gridTop = gridTop;
        this.gridTopImdb = gridTopImdb;
        this.moreBox = moreBox;
        this.moreLoading = moreLoading;
        this.moreTv = moreTv;
        this.networkWarningBar = networkWarningBar;
        this.networkWarningText = networkWarningText;
        this.shortPhone = shortPhone;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentNewContentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentNewContentBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching returns the FrameLayout root itself and gives
        // it layout params derived from parent.
        View root = inflater.inflate(R.layout.fragment_new_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentNewContentBinding bind(View rootView) {
        int id;
        missingId: {
            // Lookups run in field order. If both this container and a later view are missing, the
            // message names this one.
            id = R.id.content_list_container;
            FrameLayout contentListContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentListContainer == null) {
                break missingId;
            }

            id = R.id.content_list_view;
            TvRecyclerViewNew contentListView = ViewBindings.findChildViewById(rootView, id);
            if (contentListView == null) {
                break missingId;
            }

            // A stub is found only while it is still in the tree. Binding a root after this stub
            // has been inflated would not find it and would throw here.
            id = R.id.gridTop;
            ViewStub gridTop = ViewBindings.findChildViewById(rootView, id);
            if (gridTop == null) {
                break missingId;
            }

            id = R.id.gridTopImdb;
            ViewStub gridTopImdb = ViewBindings.findChildViewById(rootView, id);
            if (gridTopImdb == null) {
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

            id = R.id.network_warning_bar;
            LinearLayout networkWarningBar = ViewBindings.findChildViewById(rootView, id);
            if (networkWarningBar == null) {
                break missingId;
            }

            id = R.id.network_warning_text;
            UIText networkWarningText = ViewBindings.findChildViewById(rootView, id);
            if (networkWarningText == null) {
                break missingId;
            }

            id = R.id.shortPhone;
            ViewStub shortPhone = ViewBindings.findChildViewById(rootView, id);
            if (shortPhone == null) {
                break missingId;
            }

            // The cast requires the layout root to be a FrameLayout. All ten children are known to
            // be non-null at this point.
            return new FragmentNewContentBinding((FrameLayout) rootView, contentListContainer,
                    contentListView, gridTop, gridTopImdb, moreBox, moreLoading, moreTv,
                    networkWarningBar, networkWarningText, shortPhone);
        }
        // The id left over from the failed lookup is turned into its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
