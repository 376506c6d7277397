/*
 * Binds the dorvidor_checked_item_view_small layout: three required children, a check icon, an
 * icon container and a label, under a ScaleRoundFrameLayout root, with no vip image. Each child is
 * resolved once in bind, so the public fields are never null afterwards. inflate always inflates
 * detached and leaves attaching to the caller's flag.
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
public final class DorvidorCheckedItemViewSmallBinding implements ViewBinding{
    private final @NonNull ScaleRoundFrameLayout rootView;

    public final @NonNull AppCompatImageView icCheckbox;

    public final @NonNull FrameLayout iconParent;

    public final @NonNull UIText labelTv;

    private DorvidorCheckedItemViewSmallBinding(@NonNull ScaleRoundFrameLayout rootView,@NonNull AppCompatImageView icCheckbox,@NonNull FrameLayout iconParent,@NonNull UIText labelTv) {
        this.rootView = rootView;
        this.icCheckbox = icCheckbox;
        this.iconParent = iconParent;
        this.labelTv = labelTv;
    }

    @Override
    public @NonNull ScaleRoundFrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DorvidorCheckedItemViewSmallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DorvidorCheckedItemViewSmallBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached. With attachToParent true the parent must be non-null,
        // because addView is called on it directly.
        View root = inflater.inflate(R.layout.dorvidor_checked_item_view_small, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DorvidorCheckedItemViewSmallBinding bind(@NonNull View rootView) {
        int id;
        // ic_checkbox, icon_parent and label_tv are looked up in that order, so when several are
        // missing the exception names only the first.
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

        return new DorvidorCheckedItemViewSmallBinding((ScaleRoundFrameLayout) rootView, icCheckbox, iconParent, labelTv);
        }

        // getResourceName turns the failing int id into its full resource name for the message,
        // which makes the missing view readable in the crash.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
