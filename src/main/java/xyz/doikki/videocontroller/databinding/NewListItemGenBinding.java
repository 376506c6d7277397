/*
 * Binds the new_list_item_gen layout: a ScaleRoundFrameLayout root with a UIText and an
 * AppCompatImageView inside it. inflate creates the tree and hands its root to bind. bind casts
 * the root first, then finds the two children by id, throwing with the resource name of the first
 * one missing. rootView and kisimViewId end up as the same object.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.widget.ScaleRoundFrameLayout;
import com.dorvidor.widget.UIText;

import xyz.doikki.videocontroller.R;

/**
 * use {@code inflate(LayoutInflater, ViewGroup, boolean)} or {@code bind(View)} to get an
 * instance of this class
 */
public final class NewListItemGenBinding implements ViewBinding {
  @NonNull
  private final ScaleRoundFrameLayout rootView;

  /**
   * Shares its object with rootView, because bind fills both fields from the cast root.
   */
  @NonNull
  public final ScaleRoundFrameLayout kisimViewId;

  @NonNull
  public final UIText textTv;

  @NonNull
  public final AppCompatImageView vipIv;

  private NewListItemGenBinding(@NonNull ScaleRoundFrameLayout rootView,
      @NonNull ScaleRoundFrameLayout kisimViewId, @NonNull UIText textTv,
      @NonNull AppCompatImageView vipIv) {
    this.rootView = rootView;
    this.kisimViewId = kisimViewId;
    this.textTv = textTv;
    this.vipIv = vipIv;
  }

  @Override
  @NonNull
  public ScaleRoundFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewListItemGenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewListItemGenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_list_item_gen, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, in which case parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewListItemGenBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      // Casting first means a root that is not a ScaleRoundFrameLayout fails with
      // ClassCastException before any child lookup runs.
      ScaleRoundFrameLayout kisimViewId = (ScaleRoundFrameLayout) rootView;

      id = R.id.text_tv;
      UIText textTv = ViewBindings.findChildViewById(rootView, id);
      if (textTv == null) {
        break missingId;
      }

      // Looks up vipIv under the id vip_iv, unlike the comment item bindings, which use the id
      // vipIv.
      id = R.id.vip_iv;
      AppCompatImageView vipIv = ViewBindings.findChildViewById(rootView, id);
      if (vipIv == null) {
        break missingId;
      }

      // Only reached when text_tv and vip_iv were both found; the root is passed as both rootView
      // and kisimViewId.
      return new NewListItemGenBinding((ScaleRoundFrameLayout) rootView, kisimViewId, textTv,
          vipIv);
    }
    // id still holds the lookup that failed, so the message names that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
