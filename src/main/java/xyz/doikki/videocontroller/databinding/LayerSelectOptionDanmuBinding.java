/*
 * Binds the layer_select_option_danmu layout to eight typed child views plus its FrameLayout root.
 * Callers get an instance from inflate, which creates the tree and passes the root on, or from
 * bind, given a root they already hold. bind searches for each id in turn and constructs the
 * binding only when all of them are present. The fields never change after construction, so the
 * binding stays valid for as long as its view tree is kept.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.ScaleLinearLayoutCompact;
import com.dorvidor.widget.UIText;
import com.google.android.material.switchmaterial.SwitchMaterial;

import xyz.doikki.videocontroller.R;

public final class LayerSelectOptionDanmuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ScaleLinearLayoutCompact danmuOpenView;

  @NonNull
  public final UIText nameTv;

  /**
   * A NestedScrollView in this layout, whereas the comment options binding types root_side_view as
   * a FrameLayout.
   */
  @NonNull
  public final NestedScrollView rootSideView;

  @NonNull
  public final FrameLayout shadowBg;

  @NonNull
  public final SwitchMaterial switchView;

  @NonNull
  public final UIText titleTv;

  @NonNull
  public final UIText vipBtnGo;

  @NonNull
  public final ScaleLinearLayout vipBtnView;

  /**
   * Only bind calls this, after every lookup has returned a view.
   */
  private LayerSelectOptionDanmuBinding(@NonNull FrameLayout rootView,
      @NonNull ScaleLinearLayoutCompact danmuOpenView, @NonNull UIText nameTv,
      @NonNull NestedScrollView rootSideView, @NonNull FrameLayout shadowBg,
      @NonNull SwitchMaterial switchView, @NonNull UIText titleTv, @NonNull UIText vipBtnGo,
      @NonNull ScaleLinearLayout vipBtnView) {
    this.rootView = rootView;
    this.danmuOpenView = danmuOpenView;
    this.nameTv = nameTv;
    this.rootSideView = rootSideView;
    this.shadowBg = shadowBg;
    this.switchView = switchView;
    this.titleTv = titleTv;
    this.vipBtnGo = vipBtnGo;
    this.vipBtnView = vipBtnView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayerSelectOptionDanmuBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root has no LayoutParams until something adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayerSelectOptionDanmuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layer_select_option_danmu, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayerSelectOptionDanmuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The first lookup that returns null jumps past the return to the error lines with id still
    // set: if switch_view is missing, id equals R.id.switch_view, and title_tv, vip_btn_go and
    // vip_btn_view are never searched.
    missingId: {
      id = R.id.danmu_open_view;
      ScaleLinearLayoutCompact danmuOpenView = ViewBindings.findChildViewById(rootView, id);
      if (danmuOpenView == null) {
        break missingId;
      }

      id = R.id.name_tv;
      UIText nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.root_side_view;
      NestedScrollView rootSideView = ViewBindings.findChildViewById(rootView, id);
      if (rootSideView == null) {
        break missingId;
      }

      id = R.id.shadow_bg;
      FrameLayout shadowBg = ViewBindings.findChildViewById(rootView, id);
      if (shadowBg == null) {
        break missingId;
      }

      id = R.id.switch_view;
      // A view carrying the switch_view id that is not a SwitchMaterial throws ClassCastException
      // at this assignment instead of the missing-view error.
      SwitchMaterial switchView = ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      id = R.id.title_tv;
      UIText titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.vip_btn_go;
      UIText vipBtnGo = ViewBindings.findChildViewById(rootView, id);
      if (vipBtnGo == null) {
        break missingId;
      }

      id = R.id.vip_btn_view;
      ScaleLinearLayout vipBtnView = ViewBindings.findChildViewById(rootView, id);
      if (vipBtnView == null) {
        break missingId;
      }

      // The cast of the root to FrameLayout is reached only after all eight children are found.
      return new LayerSelectOptionDanmuBinding((FrameLayout) rootView, danmuOpenView, nameTv,
          rootSideView, shadowBg, switchView, titleTv, vipBtnGo, vipBtnView);
    }
    // getResourceName turns the int id into a readable package:id/name string for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
