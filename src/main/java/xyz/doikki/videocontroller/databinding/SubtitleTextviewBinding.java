/*
 * Wraps the inflated subtitle_textview layout, whose only view is a MySubtitleTextView root. Both
 * inflate overloads end in bind, which checks for null and casts the root.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.raltezo.subtitle.widget.MySubtitleTextView;

import xyz.doikki.videocontroller.R;

public final class SubtitleTextviewBinding implements ViewBinding {
    @NonNull
    private final MySubtitleTextView rootView;

    private SubtitleTextviewBinding(@NonNull MySubtitleTextView rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public MySubtitleTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static SubtitleTextviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SubtitleTextviewBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached so that the returned View is the subtitle view itself
        // rather than the parent. When attachToParent is true, parent must be non-null because
        // addView is called on it.
        View root = inflater.inflate(R.layout.subtitle_textview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SubtitleTextviewBinding bind(@NonNull View rootView) {
        // @NonNull is not enforced at runtime, so this check is what turns a null argument into a
        // named NullPointerException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a MySubtitleTextView fails here with ClassCastException.
        return new SubtitleTextviewBinding((MySubtitleTextView) rootView);
    }
}
