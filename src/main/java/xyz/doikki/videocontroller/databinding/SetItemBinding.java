/*
 * Wraps the inflated set_item layout: a ScaleRoundFrameLayout root with a UIText setIndex and an
 * AppCompatImageView vip. inflate passes the unattached root to bind. bind finds set_index, then
 * vip, and throws a NullPointerException naming whichever is missing first. setItem is not a
 * separate child but the root view itself.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.widget.ScaleRoundFrameLayout;
import com.dorvidor.widget.UIText;

import xyz.doikki.videocontroller.R;

/**
 * 选集
 */
public final class SetItemBinding implements ViewBinding {
    public final UIText setIndex;

    /**
     * This holds the root, since bind assigns the cast rootView to it as well as to the private
     * rootView field.
     */
    public final ScaleRoundFrameLayout setItem;

    public final AppCompatImageView vip;

    private final ScaleRoundFrameLayout rootView;

    private SetItemBinding(ScaleRoundFrameLayout rootView, UIText setIndex, ScaleRoundFrameLayout setItem, AppCompatImageView vip) {
        this.rootView = rootView;
        this.setIndex = setIndex;
        this.setItem = setItem;
        this.vip = vip;
    }

    @Override
    public ScaleRoundFrameLayout getRoot() {
        return rootView;
    }

    public static SetItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SetItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                         boolean attachToParent) {
        // Inflating unattached returns the layout root rather than the parent, which bind
        // requires. When attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.set_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SetItemBinding bind(View rootView) {
        int id;
        // id is set before each search so that a break leaves it pointing at the missing child.
        // For example, if set_index is found and vip is not, the message ends in id/vip.
        missingId:
        {
            id = R.id.set_index;
            UIText setIndex = ViewBindings.findChildViewById(rootView, id);
            if (setIndex == null) {
                break missingId;
            }

            // The cast sits after the set_index lookup. A root of the wrong type therefore reports
            // a missing set_index first if that child is absent, and otherwise throws
            // ClassCastException here.
            ScaleRoundFrameLayout setItem = (ScaleRoundFrameLayout) rootView;

            id = R.id.vip;
            AppCompatImageView vip = ViewBindings.findChildViewById(rootView, id);
            if (vip == null) {
                break missingId;
            }

            return new SetItemBinding((ScaleRoundFrameLayout) rootView, setIndex, setItem, vip);
        }
        // The full resource name is used so the error identifies the view rather than giving its
        // integer ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
