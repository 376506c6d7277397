/*
 * Defines the binding base for the float_view_item_style layout. It exposes the radio button, the
 * row container and a MySubtitleTextView label, and holds the SelectFloatModelChild a subclass
 * renders into them. Each static factory ends in a ViewDataBinding helper that receives this
 * layout's resource id. A model is then handed over through setFloatChild.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raltezo.subtitle.widget.MySubtitleTextView;
import com.dorvidor.widget.ScaleLinearLayoutCompact;

import xyz.doikki.videocontroller.R;
import xyz.doikki.videocontroller.component.fragment.SelectFloatModelChild;

public abstract class FloatViewItemStyleBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatRadioButton icon;

  @NonNull
  public final ScaleLinearLayoutCompact setItem;

  @NonNull
  public final MySubtitleTextView text;

  /**
   * The row's model. It is null until one is set, and getFloatChild hands it back unchanged.
   */
  @Bindable
  protected SelectFloatModelChild mFloatChild;

  protected FloatViewItemStyleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatRadioButton icon, ScaleLinearLayoutCompact setItem, MySubtitleTextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.setItem = setItem;
    this.text = text;
  }

  /**
   * The implementation in this document re-registers its change listener on the new model, stores
   * it, sets the model dirty bit and requests a rebind. A null model is allowed.
   */
  public abstract void setFloatChild(@Nullable SelectFloatModelChild floatChild);

  @Nullable
  public SelectFloatModelChild getFloatChild() {
    return mFloatChild;
  }

  @NonNull
  public static FloatViewItemStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component on the caller's behalf.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FloatViewItemStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root is used for layout parameters. The inflated view is added to it only when attachToRoot
    // is true.
    return ViewDataBinding.<FloatViewItemStyleBinding>inflateInternal(inflater, R.layout.float_view_item_style, root, attachToRoot, component);
  }

  @NonNull
  public static FloatViewItemStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FloatViewItemStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller is responsible for placing the
    // returned root in a container.
    return ViewDataBinding.<FloatViewItemStyleBinding>inflateInternal(inflater, R.layout.float_view_item_style, null, false, component);
  }

  public static FloatViewItemStyleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FloatViewItemStyleBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view belongs to a float_view_item_style layout.
    return (FloatViewItemStyleBinding)bind(component, view, R.layout.float_view_item_style);
  }
}
