/*
 * Gives typed references to the activity_xieyi layout: a LinearLayout, a WebLoadingView and three
 * ScaleTextView buttons under a LinearLayoutCompat root. inflate produces the view tree and passes
 * it to bind. bind finds all five children in order and only then constructs the binding, so a
 * returned instance never has a null field.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.WebLoadingView;
import com.dorvidor.widget.ScaleTextView;

public final class ActivityXieyiBinding implements ViewBinding {
  /**
   * Typed as LinearLayoutCompat, so getRoot returns that type and bind requires the layout's root
   * to be one.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayout leftHeaderBox;

  @NonNull
  public final WebLoadingView webView;

  @NonNull
  public final ScaleTextView yinsiBtn;

  @NonNull
  public final ScaleTextView yonghuXieyiBtn;

  @NonNull
  public final ScaleTextView zhifuBtn;

  /**
   * Private; bind is the only caller and passes references it has already checked for null.
   */
  private ActivityXieyiBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayout leftHeaderBox, @NonNull WebLoadingView webView,
      @NonNull ScaleTextView yinsiBtn, @NonNull ScaleTextView yonghuXieyiBtn,
      @NonNull ScaleTextView zhifuBtn) {
    this.rootView = rootView;
    this.leftHeaderBox = leftHeaderBox;
    this.webView = webView;
    this.yinsiBtn = yinsiBtn;
    this.yonghuXieyiBtn = yonghuXieyiBtn;
    this.zhifuBtn = zhifuBtn;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityXieyiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityXieyiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred so that bind always receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.activity_xieyi, parent, false);
    // Runs only on request, and needs a non-null parent or this call throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityXieyiBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break from any lookup jumps past the return to the error path, with id naming the missing
    // view.
    missingId: {
      id = R.id.leftHeaderBox;
      LinearLayout leftHeaderBox = ViewBindings.findChildViewById(rootView, id);
      if (leftHeaderBox == null) {
        break missingId;
      }

      id = R.id.webView;
      WebLoadingView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.yinsi_btn;
      ScaleTextView yinsiBtn = ViewBindings.findChildViewById(rootView, id);
      if (yinsiBtn == null) {
        break missingId;
      }

      id = R.id.yonghu_xieyi_btn;
      ScaleTextView yonghuXieyiBtn = ViewBindings.findChildViewById(rootView, id);
      if (yonghuXieyiBtn == null) {
        break missingId;
      }

      id = R.id.zhifu_btn;
      ScaleTextView zhifuBtn = ViewBindings.findChildViewById(rootView, id);
      if (zhifuBtn == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a LinearLayoutCompat.
      return new ActivityXieyiBinding((LinearLayoutCompat) rootView, leftHeaderBox, webView,
          yinsiBtn, yonghuXieyiBtn, zhifuBtn);
    }
    // Turns the failed integer ID into its resource name, so the exception message identifies the
    // view, for example the one under R.id.webView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
