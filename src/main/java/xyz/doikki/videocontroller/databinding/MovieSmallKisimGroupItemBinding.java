/*
 * Binds the group header item layout: a group name text view and a separator view inside a
 * LinearLayoutCompat root. inflate creates the views and bind resolves both children by id. bind
 * throws a NullPointerException naming whichever child is missing first.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.view.ScaleZhTextView;

import xyz.doikki.videocontroller.R;

public final class MovieSmallKisimGroupItemBinding implements ViewBinding {
    /**
     * The root's type is fixed by the cast in bind; a different root type throws
     * ClassCastException there.
     */
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final ScaleZhTextView groupNameTv;

    @NonNull
    public final View line;

    private MovieSmallKisimGroupItemBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull ScaleZhTextView groupNameTv, @NonNull View line) {
        this.rootView = rootView;
        this.groupNameTv = groupNameTv;
        this.line = line;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static MovieSmallKisimGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MovieSmallKisimGroupItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if any, only shapes layout params; attaching happens below when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.movie_small_kisim_group_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MovieSmallKisimGroupItemBinding bind(@NonNull View rootView) {
        int id;
        // The group name is looked up before the separator. When the block is left early, id holds
        // whichever of the two was not found.
        missingId: {
            id = R.id.group_name_tv;
            ScaleZhTextView groupNameTv = ViewBindings.findChildViewById(rootView, id);
            if (groupNameTv == null) {
                break missingId;
            }

            id = R.id.line;
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            // Built only after both lookups succeed, so neither field is null.
            return new MovieSmallKisimGroupItemBinding((LinearLayoutCompat) rootView, groupNameTv,
                    line);
        }
        // getResourceName yields a readable name for the missing id, used in the thrown message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
