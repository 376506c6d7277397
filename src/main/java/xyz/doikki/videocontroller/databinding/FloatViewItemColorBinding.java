/*
 * Declares the typed views and the floatChild variable of the float_view_item_color layout: two
 * images and a radio button inside a ScaleFrameLayout. A concrete subclass supplies the binding
 * logic. Every inflate and bind overload routes to ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.float_view_item_color, falling back to DataBindingUtil's
 * default component. The subclass then keeps the binding's views in step with mFloatChild.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorvidor.widget.ScaleFrameLayout;

import xyz.doikki.videocontroller.R;
import xyz.doikki.videocontroller.component.fragment.SelectFloatModelChild;

public abstract class FloatViewItemColorBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView icBg;

  @NonNull
  public final AppCompatRadioButton icCheck;

  @NonNull
  public final AppCompatImageView icColor;

  @NonNull
  public final ScaleFrameLayout setItem;

  /**
   * Written by the subclass in setFloatChild and read through getFloatChild; it is null until a
   * child is set.
   */
  @Bindable
  protected SelectFloatModelChild mFloatChild;

  /**
   * Called only by subclasses after they have located all four views; _localFieldCount sizes the
   * observable-listener slots.
   */
  protected FloatViewItemColorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView icBg, AppCompatRadioButton icCheck, AppCompatImageView icColor,
      ScaleFrameLayout setItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icBg = icBg;
    this.icCheck = icCheck;
    this.icColor = icColor;
    this.setItem = setItem;
  }

  /**
   * Implementations store the child, listen for its property changes and schedule a rebind.
   */
  public abstract void setFloatChild(@Nullable SelectFloatModelChild floatChild);

  @Nullable
  public SelectFloatModelChild getFloatChild() {
    return mFloatChild;
  }

  @NonNull
  public static FloatViewItemColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FloatViewItemColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot is passed through to inflateInternal, so with true the inflated view is added
    // to root.
    return ViewDataBinding.<FloatViewItemColorBinding>inflateInternal(inflater, R.layout.float_view_item_color, root, attachToRoot, component);
  }

  @NonNull
  public static FloatViewItemColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FloatViewItemColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FloatViewItemColorBinding>inflateInternal(inflater, R.layout.float_view_item_color, null, false, component);
  }

  public static FloatViewItemColorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FloatViewItemColorBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows ViewDataBinding.bind's general return type; view must be the root of a
    // float_view_item_color tree.
    return (FloatViewItemColorBinding)bind(component, view, R.layout.float_view_item_color);
  }
}
