/*
 * Binds the new_list_item_font_style layout, whose sole view is a MySubtitleTextView root. inflate
 * creates that view and passes it to bind, which null-checks it, casts it, and stores it as both
 * rootView and langViewId, so the two fields refer to one object.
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

/**
 * use {@code inflate(LayoutInflater, ViewGroup, boolean)} or {@code bind(View)} to get an
 * instance of this class
 */
public final class NewListItemFontStyleBinding implements ViewBinding {
  @NonNull
  private final MySubtitleTextView rootView;

  /**
   * Assigned from the root in bind, so it is the same view that getRoot returns.
   */
  @NonNull
  public final MySubtitleTextView langViewId;

  private NewListItemFontStyleBinding(@NonNull MySubtitleTextView rootView,
      @NonNull MySubtitleTextView langViewId) {
    this.rootView = rootView;
    this.langViewId = langViewId;
  }

  @Override
  @NonNull
  public MySubtitleTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewListItemFontStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewListItemFontStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_list_item_font_style, parent, false);
    if (attachToParent) {
      // Only when attachToParent is true; parent must be non-null in that case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewListItemFontStyleBinding bind(@NonNull View rootView) {
    // This bind looks up no child ids, so this check alone rejects a null root, with the parameter
    // name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException unless the root is a MySubtitleTextView.
    MySubtitleTextView langViewId = (MySubtitleTextView) rootView;

    return new NewListItemFontStyleBinding((MySubtitleTextView) rootView, langViewId);
  }
}
