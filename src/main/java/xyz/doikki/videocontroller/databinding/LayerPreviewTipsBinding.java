/*
 * Binds the layer_preview_tips layout, exposing three child views and the FrameLayout root.
 * inflate creates the tree and delegates to bind. bind builds an instance only when all three ids
 * are found under the root, and otherwise throws an exception that names the first missing one.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.widget.UIText;

import xyz.doikki.videocontroller.R;

public final class LayerPreviewTipsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final UIText okTv;

  @NonNull
  public final LinearLayout pill;

  @NonNull
  public final UIText tipsTv;

  private LayerPreviewTipsBinding(@NonNull FrameLayout rootView, @NonNull UIText okTv,
      @NonNull LinearLayout pill, @NonNull UIText tipsTv) {
    this.rootView = rootView;
    this.okTv = okTv;
    this.pill = pill;
    this.tipsTv = tipsTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayerPreviewTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayerPreviewTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root LayoutParams of parent's type;
    // attachToParent true with a null parent would fail at addView.
    View root = inflater.inflate(R.layout.layer_preview_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayerPreviewTipsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Ids are checked in the order ok_tv, pill, tips_tv; the first one missing stays in id, and
    // control skips straight to the throw below.
    missingId: {
      id = R.id.ok_tv;
      UIText okTv = ViewBindings.findChildViewById(rootView, id);
      if (okTv == null) {
        break missingId;
      }

      id = R.id.pill;
      LinearLayout pill = ViewBindings.findChildViewById(rootView, id);
      if (pill == null) {
        break missingId;
      }

      id = R.id.tips_tv;
      UIText tipsTv = ViewBindings.findChildViewById(rootView, id);
      if (tipsTv == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a FrameLayout fails with ClassCastException
      // after all three lookups succeed.
      return new LayerPreviewTipsBinding((FrameLayout) rootView, okTv, pill, tipsTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
