/*
 * Holds the views of the clock layout, a FrameLayout root with one subtitle text view. inflate
 * builds the layout, attaches it to a parent if asked, and hands it to bind, which looks up the
 * child by id and throws if it is absent.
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

import com.raltezo.subtitle.widget.MySubtitleTextView;

import xyz.doikki.videocontroller.R;

public final class DorvidorLayoutClockBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MySubtitleTextView textView;

  private DorvidorLayoutClockBinding(@NonNull FrameLayout rootView,
      @NonNull MySubtitleTextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching.
   */
  @NonNull
  public static DorvidorLayoutClockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DorvidorLayoutClockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, so the parent only supplies layout params; attaching is
    // done by addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dorvidor_layout_clock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DorvidorLayoutClockBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below, with its id left in "id".
    int id;
    missingId: {
      id = R.id.textView;
      MySubtitleTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast needs the root to be a FrameLayout, which holds for views from inflate.
      return new DorvidorLayoutClockBinding((FrameLayout) rootView, textView);
    }
    // getResourceName turns the numeric id into its resource name so the message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
