/*
 * Binds the time-table list item layout to typed fields. inflate builds the view tree and hands
 * its root to bind. bind looks up the date, normal and vip text views by id and stores them with
 * the root in one object, so callers read fields instead of repeating findViewById.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.UIText;

import xyz.doikki.videocontroller.R;

public final class ListItemTimeTableBinding implements ViewBinding {
    /**
     * bind casts the inflated root to ScaleLinearLayout, so a layout with another root type fails
     * there with a ClassCastException.
     */
    @NonNull
    private final ScaleLinearLayout rootView;

    @NonNull
    public final UIText dateTv;

    @NonNull
    public final UIText normalTv;

    @NonNull
    public final UIText vipTv;

    private ListItemTimeTableBinding(@NonNull ScaleLinearLayout rootView,
            @NonNull UIText dateTv, @NonNull UIText normalTv, @NonNull UIText vipTv) {
        this.rootView = rootView;
        this.dateTv = dateTv;
        this.normalTv = normalTv;
        this.vipTv = vipTv;
    }

    @Override
    @NonNull
    public ScaleLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemTimeTableBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemTimeTableBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root's layout params are resolved against it. Attaching
        // is done separately below, so the inflater returns the item root rather than the parent.
        View root = inflater.inflate(R.layout.list_item_time_table, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemTimeTableBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup leaves the labeled block with id still naming the view that was not
        // found. For example, if normal_tv is absent, id equals R.id.normal_tv when control
        // reaches the throw.
        missingId: {
            id = R.id.date_tv;
            UIText dateTv = ViewBindings.findChildViewById(rootView, id);
            if (dateTv == null) {
                break missingId;
            }

            id = R.id.normal_tv;
            UIText normalTv = ViewBindings.findChildViewById(rootView, id);
            if (normalTv == null) {
                break missingId;
            }

            id = R.id.vip_tv;
            UIText vipTv = ViewBindings.findChildViewById(rootView, id);
            if (vipTv == null) {
                break missingId;
            }

            return new ListItemTimeTableBinding((ScaleLinearLayout) rootView, dateTv, normalTv,
                    vipTv);
        }
        // The resource name replaces the bare integer so the message says which view the layout
        // lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
