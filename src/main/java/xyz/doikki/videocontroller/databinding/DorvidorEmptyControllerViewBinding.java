/*
 * Binds dorvidor_empty_controller_view, a FrameLayout root holding one required UIText,
 * filingNoTv. Binding fails at once with a NullPointerException naming the id when that child is
 * absent.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.widget.UIText;

import xyz.doikki.videocontroller.R;

@SuppressWarnings({ "ConstantConditions" })
public final class DorvidorEmptyControllerViewBinding implements ViewBinding{
    private final @NonNull FrameLayout rootView;

    public final @NonNull UIText filingNoTv;

    private DorvidorEmptyControllerViewBinding(@NonNull FrameLayout rootView,@NonNull UIText filingNoTv) {
        this.rootView = rootView;
        this.filingNoTv = filingNoTv;
    }

    @Override
    public @NonNull FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DorvidorEmptyControllerViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DorvidorEmptyControllerViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent without attaching lets the root take the parent's layout params;
        // attachment happens only in the addView below, when requested.
        View root = inflater.inflate(R.layout.dorvidor_empty_controller_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DorvidorEmptyControllerViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
        // With only one lookup, the labeled block either returns the binding or exits with id set
        // to R.id.filingNoTv.
        id = R.id.filingNoTv;
        @Nullable UIText filingNoTv = ViewBindings.findChildViewById(rootView, id);
        if (filingNoTv == null) {
            break missingId;
        }

        // The root view passed to bind must be a FrameLayout, or this cast throws.
        return new DorvidorEmptyControllerViewBinding((FrameLayout) rootView, filingNoTv);
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
