/*
 * Wraps the inflated set_item_small layout, a ScaleRoundFrameLayout root containing a UIText
 * setIndex and an AppCompatImageView vip. Both inflate overloads end in bind, which searches
 * set_index and then vip. bind throws a NullPointerException naming the first child it cannot
 * find. The setItem field and getRoot refer to the same root view.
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
public final class SetItemSmallBinding implements ViewBinding {
    public final UIText setIndex;

    /**
     * Assigned the cast root in bind, so it is the same object that getRoot returns.
     */
    public final ScaleRoundFrameLayout setItem;

    public final AppCompatImageView vip;

    private final ScaleRoundFrameLayout rootView;

    private SetItemSmallBinding(ScaleRoundFrameLayout rootView, UIText setIndex, ScaleRoundFrameLayout setItem, AppCompatImageView vip) {
        this.rootView = rootView;
        this.setIndex = setIndex;
        this.setItem = setItem;
        this.vip = vip;
    }

    @Override
    public ScaleRoundFrameLayout getRoot() {
        return rootView;
    }

    public static SetItemSmallBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SetItemSmallBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                              boolean attachToParent) {
        // The false argument makes inflate return the layout root instead of the parent, giving
        // bind the view it expects. attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.set_item_small, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SetItemSmallBinding bind(View rootView) {
        int id;
        // Each ID is stored in id before its search, so the exception after a break names the
        // absent child. If vip is missing while set_index is present, for example, the message
        // reports vip.
        missingId:
        {
            id = R.id.set_index;
            UIText setIndex = ViewBindings.findChildViewById(rootView, id);
            if (setIndex == null) {
                break missingId;
            }

            // Because this cast follows the set_index lookup, a wrongly typed root is only caught
            // here once set_index has been found.
            ScaleRoundFrameLayout setItem = (ScaleRoundFrameLayout) rootView;

            id = R.id.vip;
            AppCompatImageView vip = ViewBindings.findChildViewById(rootView, id);
            if (vip == null) {
                break missingId;
            }

            return new SetItemSmallBinding((ScaleRoundFrameLayout) rootView, setIndex, setItem, vip);
        }
        // getResourceName turns the integer ID into a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
