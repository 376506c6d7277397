/*
 * Resolves the audio layout's image views, header container, plain line view and pager into typed
 * fields, so callers can drive the pager and artwork without searching the tree. inflate builds
 * the tree from R.layout.dorvidor_layout_audio_view and passes its root to bind. bind either
 * returns an instance with all five references set or throws, naming the first ID that is absent.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;

import xyz.doikki.videocontroller.R;

/**
 * Holds the root FrameLayout of dorvidor_layout_audio_view and its five child views. All of them
 * must be present, so no field is ever null.
 */
public final class DorvidorLayoutAudioViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SimpleDraweeView bg;

  @NonNull
  public final FrameLayout headerView;

  @NonNull
  public final ImageView needle;

  @NonNull
  public final View viewLine;

  @NonNull
  public final ViewPager viewPager;

  private DorvidorLayoutAudioViewBinding(@NonNull FrameLayout rootView, @NonNull SimpleDraweeView bg,
      @NonNull FrameLayout headerView, @NonNull ImageView needle, @NonNull View viewLine,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.bg = bg;
    this.headerView = headerView;
    this.needle = needle;
    this.viewLine = viewLine;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DorvidorLayoutAudioViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DorvidorLayoutAudioViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned View is the layout root itself. When
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.dorvidor_layout_audio_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DorvidorLayoutAudioViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup sets id first, so on a break the error below reports exactly the view that was
    // absent. Checks run in the order bg, headerView, needle, view_line, view_pager, and the first
    // missing one is the one reported.
    missingId: {
      id = R.id.bg;
      SimpleDraweeView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.headerView;
      FrameLayout headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.needle;
      ImageView needle = ViewBindings.findChildViewById(rootView, id);
      if (needle == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root that is not a FrameLayout.
      return new DorvidorLayoutAudioViewBinding((FrameLayout) rootView, bg, headerView, needle,
          viewLine, viewPager);
    }
    // Converts the ID to its resource name for the message. A missing view surfaces as a
    // NullPointerException at bind time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
