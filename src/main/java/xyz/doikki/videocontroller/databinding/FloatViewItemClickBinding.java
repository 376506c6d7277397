/*
 * Declares the typed views and the floatChild variable of the float_view_item_click data-binding
 * layout, and leaves the binding logic to a concrete subclass. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with this layout id. Every bind overload ends in
 * ViewDataBinding.bind. Both use DataBindingUtil's default component when none is given. The
 * subclass created for the layout then pushes mFloatChild's values into the views.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorvidor.widget.ScaleLinearLayoutCompact;
import com.dorvidor.widget.UIText;

import xyz.doikki.videocontroller.R;
import xyz.doikki.videocontroller.component.fragment.SelectFloatModelChild;

public abstract class FloatViewItemClickBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final ScaleLinearLayoutCompact setItem;

  @NonNull
  public final UIText text;

  /**
   * Holds the item passed to setFloatChild; subclasses write it and getFloatChild reads it, and it
   * stays null until a child is set.
   */
  @Bindable
  protected SelectFloatModelChild mFloatChild;

  /**
   * _localFieldCount is the number of observable slots the subclass registers change listeners in.
   */
  protected FloatViewItemClickBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView icon, ScaleLinearLayoutCompact setItem, UIText text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.setItem = setItem;
    this.text = text;
  }

  public abstract void setFloatChild(@Nullable SelectFloatModelChild floatChild);

  @Nullable
  public SelectFloatModelChild getFloatChild() {
    return mFloatChild;
  }

  @NonNull
  public static FloatViewItemClickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FloatViewItemClickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id tells inflateInternal which layout to inflate and which binding to create for
    // it, so the cast to this abstract type holds.
    return ViewDataBinding.<FloatViewItemClickBinding>inflateInternal(inflater, R.layout.float_view_item_click, root, attachToRoot, component);
  }

  @NonNull
  public static FloatViewItemClickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FloatViewItemClickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FloatViewItemClickBinding>inflateInternal(inflater, R.layout.float_view_item_click, null, false, component);
  }

  /**
   * view must be the root of a float_view_item_click tree, since bind matches it against that
   * layout id.
   */
  public static FloatViewItemClickBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FloatViewItemClickBinding bind(@NonNull View view, @Nullable Object component) {
    return (FloatViewItemClickBinding)bind(component, view, R.layout.float_view_item_click);
  }
}
