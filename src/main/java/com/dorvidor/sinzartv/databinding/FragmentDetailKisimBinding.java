/*
 * Gives typed access to the fragment_detail_kisim layout: the NestedScrollView root and five child
 * views, each held in a final field. Either inflate overload builds the view tree, adds it to a
 * parent only if asked, and then hands the root to bind. bind can also be used alone on a root
 * inflated elsewhere. It resolves every child before it builds the instance, and it throws as soon
 * as one is absent.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.UIText;

public final class FragmentDetailKisimBinding implements ViewBinding {

    /**
     * Private. getRoot returns it typed as NestedScrollView rather than plain View, so callers
     * need no cast.
     */
    @NonNull private final NestedScrollView rootView;

    @NonNull public final RecyclerView kisimGroupListView;

    @NonNull public final UIText kisimInfoTv;

    @NonNull public final FrameLayout kisimLabelLayout;

    @NonNull public final UIText kisimLabelTv;

    @NonNull public final LinearLayoutCompat kisimParent;

    private FragmentDetailKisimBinding(@NonNull NestedScrollView rootView,
            @NonNull RecyclerView kisimGroupListView, @NonNull UIText kisimInfoTv,
            @NonNull FrameLayout kisimLabelLayout, @NonNull UIText kisimLabelTv,
            @NonNull LinearLayoutCompat kisimParent) {
        this.rootView = rootView;
        this.kisimGroupListView = kisimGroupListView;
        this.kisimInfoTv = kisimInfoTv;
        this.kisimLabelLayout = kisimLabelLayout;
        this.kisimLabelTv = kisimLabelTv;
        this.kisimParent = kisimParent;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDetailKisimBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the inflated root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDetailKisimBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false lets the parent supply layout params while this
        // method, not the inflater, decides whether to add the view. When attachToParent is true,
        // parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.fragment_detail_kisim, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDetailKisimBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        // Each id is stored before its search, so a null result leaves id holding exactly that
        // view's id. The checks run in a fixed order: if both kisim_info_tv and kisim_parent are
        // absent, only kisim_info_tv is named in the exception.
        missingId: {
            id = R.id.kisim_group_list_view;
            // findChildViewById is generic, so the result is cast to RecyclerView on assignment. A
            // view with this id but of another class throws ClassCastException here rather than
            // being reported as missing.
            RecyclerView kisimGroupListView = ViewBindings.findChildViewById(rootView, id);
            if (kisimGroupListView == null) {
                break missingId;
            }

            id = R.id.kisim_info_tv;
            UIText kisimInfoTv = ViewBindings.findChildViewById(rootView, id);
            if (kisimInfoTv == null) {
                break missingId;
            }

            id = R.id.kisim_label_layout;
            FrameLayout kisimLabelLayout = ViewBindings.findChildViewById(rootView, id);
            if (kisimLabelLayout == null) {
                break missingId;
            }

            id = R.id.kisim_label_tv;
            UIText kisimLabelTv = ViewBindings.findChildViewById(rootView, id);
            if (kisimLabelTv == null) {
                break missingId;
            }

            id = R.id.kisim_parent;
            LinearLayoutCompat kisimParent = ViewBindings.findChildViewById(rootView, id);
            if (kisimParent == null) {
                break missingId;
            }

            // The cast requires the layout's root element to be a NestedScrollView. Any other root
            // throws ClassCastException, even after every child was found.
            return new FragmentDetailKisimBinding((NestedScrollView) rootView, kisimGroupListView,
                    kisimInfoTv, kisimLabelLayout, kisimLabelTv, kisimParent);
        }
        // Converts the numeric id into its resource name so the exception message identifies the
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
