/*
 * Binds the layout_circle_buttons layout. It finds the prev, play, next and replay text views and
 * a no_focus container inside a FrameLayout root, and keeps all five in final fields. inflate
 * creates the layout and passes it to bind. bind checks the five IDs in order and either returns
 * the binding or throws naming the first absent view.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.widget.ScaleTextView;

import xyz.doikki.videocontroller.R;

public final class LayoutCircleButtonsBinding implements ViewBinding {
    /**
     * Private, with getRoot as the accessor ViewBinding requires.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ScaleTextView nextTv;

    @NonNull
    public final LinearLayoutCompat noFocus;

    @NonNull
    public final ScaleTextView playTv;

    @NonNull
    public final ScaleTextView prevTv;

    @NonNull
    public final ScaleTextView replayTv;

    /**
     * Only bind calls this, after each of the five lookups has succeeded.
     */
    private LayoutCircleButtonsBinding(@NonNull FrameLayout rootView, @NonNull ScaleTextView nextTv,
            @NonNull LinearLayoutCompat noFocus, @NonNull ScaleTextView playTv, @NonNull ScaleTextView prevTv,
            @NonNull ScaleTextView replayTv) {
        this.rootView = rootView;
        this.nextTv = nextTv;
        this.noFocus = noFocus;
        this.playTv = playTv;
        this.prevTv = prevTv;
        this.replayTv = replayTv;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCircleButtonsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCircleButtonsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach stays false so that root is the layout's own view. The parent still supplies
        // layout params, and a true attachToParent needs a non-null parent for addView below.
        View root = inflater.inflate(R.layout.layout_circle_buttons, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCircleButtonsBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order nextTv, no_focus, playTv, prevTv, replayTv. If nextTv is found
        // but no_focus is not, id holds R.id.no_focus at the throw and the last three are skipped.
        missingId: {
            id = R.id.nextTv;
            ScaleTextView nextTv = ViewBindings.findChildViewById(rootView, id);
            if (nextTv == null) {
                break missingId;
            }

            id = R.id.no_focus;
            LinearLayoutCompat noFocus = ViewBindings.findChildViewById(rootView, id);
            if (noFocus == null) {
                break missingId;
            }

            id = R.id.playTv;
            ScaleTextView playTv = ViewBindings.findChildViewById(rootView, id);
            if (playTv == null) {
                break missingId;
            }

            id = R.id.prevTv;
            ScaleTextView prevTv = ViewBindings.findChildViewById(rootView, id);
            if (prevTv == null) {
                break missingId;
            }

            id = R.id.replayTv;
            ScaleTextView replayTv = ViewBindings.findChildViewById(rootView, id);
            if (replayTv == null) {
                break missingId;
            }

            // Casting the root happens after every child is found, so a non-FrameLayout root fails
            // here with ClassCastException.
            return new LayoutCircleButtonsBinding((FrameLayout) rootView, nextTv, noFocus, playTv, prevTv, replayTv);
        }
        // Reached only through a break. The package:type/entry name from getResourceName makes the
        // message name the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
