/*
 * Gives typed access to the views of the dorvidor_checked_item_view layout under a
 * ScaleRoundFrameLayout root: the check icon, the icon container, the label text and the vip
 * image. inflate creates the tree detached and adds it to the parent only when asked. bind either
 * finds all four children or throws.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.widget.ScaleRoundFrameLayout;
import com.dorvidor.widget.UIText;

import xyz.doikki.videocontroller.R;

@SuppressWarnings({ "ConstantConditions" })
public final class DorvidorCheckedItemViewBinding implements ViewBinding{
    private final @NonNull ScaleRoundFrameLayout rootView;

    public final @NonNull AppCompatImageView icCheckbox;

    public final @NonNull FrameLayout iconParent;

    public final @NonNull UIText labelTv;

    public final @NonNull AppCompatImageView vip;

    private DorvidorCheckedItemViewBinding(@NonNull ScaleRoundFrameLayout rootView,@NonNull AppCompatImageView icCheckbox,@NonNull FrameLayout iconParent,@NonNull UIText labelTv,@NonNull AppCompatImageView vip) {
        this.rootView = rootView;
        this.icCheckbox = icCheckbox;
        this.iconParent = iconParent;
        this.labelTv = labelTv;
        this.vip = vip;
    }

    @Override
    public @NonNull ScaleRoundFrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DorvidorCheckedItemViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DorvidorCheckedItemViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent to inflate with attach false still gives the root the parent's layout
        // params, so the later addView keeps the sizes the layout declares.
        View root = inflater.inflate(R.layout.dorvidor_checked_item_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DorvidorCheckedItemViewBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup jumps past the return to the throw, with id naming the missing child; a
        // layout lacking vip, for example, reports the resource name of R.id.vip.
        missingId: {
        id = R.id.ic_checkbox;
        @Nullable AppCompatImageView icCheckbox = ViewBindings.findChildViewById(rootView, id);
        if (icCheckbox == null) {
            break missingId;
        }

        id = R.id.icon_parent;
        @Nullable FrameLayout iconParent = ViewBindings.findChildViewById(rootView, id);
        if (iconParent == null) {
            break missingId;
        }

        id = R.id.label_tv;
        @Nullable UIText labelTv = ViewBindings.findChildViewById(rootView, id);
        if (labelTv == null) {
            break missingId;
        }

        id = R.id.vip;
        @Nullable AppCompatImageView vip = ViewBindings.findChildViewById(rootView, id);
        if (vip == null) {
            break missingId;
        }

        // The layout's root element must be a ScaleRoundFrameLayout; passing any other view to
        // bind throws ClassCastException here.
        return new DorvidorCheckedItemViewBinding((ScaleRoundFrameLayout) rootView, icCheckbox, iconParent, labelTv, vip);
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
