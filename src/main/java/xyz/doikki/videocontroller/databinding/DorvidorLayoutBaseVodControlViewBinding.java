/*
 * Base data-binding class for a player control layout: it holds typed references to a seek bar,
 * time labels, a clock, a play icon and several text labels, plus one bindable PlayingViewEntity
 * variable. The static inflate overloads build the tree from
 * R.layout.dorvidor_layout_base_vod_control_view through ViewDataBinding.inflateInternal, and the
 * bind overloads wrap a view of that layout that is already inflated. The overloads without a
 * component pass DataBindingUtil.getDefaultComponent() to the component overloads. Applying an
 * entity to the views is left to the concrete subclass through setViewEntity.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorvidor.bean.PlayingViewEntity;
import com.dorvidor.widget.UIText;

import xyz.doikki.videocontroller.R;

/**
 * Abstract because setViewEntity is abstract. Instances come from the static inflate and bind
 * methods, which return a concrete subclass that the data binding library looks up for this layout
 * id.
 */
public abstract class DorvidorLayoutBaseVodControlViewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayoutCompat clMenu;

  @NonNull
  public final TextClock clockTv;

  @NonNull
  public final TextView currTime;

  @NonNull
  public final AppCompatImageView ivPlay;

  @NonNull
  public final LinearLayoutCompat labelParent;

  @NonNull
  public final UIText pressingSpeed;

  @NonNull
  public final UIText qualityLabel;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final UIText setLabel;

  @NonNull
  public final UIText subTitleLabel;

  @NonNull
  public final UIText tip1;

  @NonNull
  public final UIText tip2;

  @NonNull
  public final UIText tip3;

  @NonNull
  public final UIText tip4;

  @NonNull
  public final UIText titleLabel;

  @NonNull
  public final LinearLayoutCompat topContainer;

  @NonNull
  public final TextView totalTime;

  @NonNull
  public final LinearLayoutCompat vodControlBottomContainerId;

  @NonNull
  public final FrameLayout vodViewRoot;

  @Bindable
  protected PlayingViewEntity mViewEntity;

  /**
   * _bindingComponent, _root and _localFieldCount go straight to ViewDataBinding; the view
   * arguments are stored as given, with no null check at this level.
   */
  protected DorvidorLayoutBaseVodControlViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayoutCompat clMenu, TextClock clockTv, TextView currTime,
      AppCompatImageView ivPlay, LinearLayoutCompat labelParent, UIText pressingSpeed,
      UIText qualityLabel, SeekBar seekBar, UIText setLabel, UIText subTitleLabel, UIText tip1,
      UIText tip2, UIText tip3, UIText tip4, UIText titleLabel, LinearLayoutCompat topContainer,
      TextView totalTime, LinearLayoutCompat vodControlBottomContainerId, FrameLayout vodViewRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clMenu = clMenu;
    this.clockTv = clockTv;
    this.currTime = currTime;
    this.ivPlay = ivPlay;
    this.labelParent = labelParent;
    this.pressingSpeed = pressingSpeed;
    this.qualityLabel = qualityLabel;
    this.seekBar = seekBar;
    this.setLabel = setLabel;
    this.subTitleLabel = subTitleLabel;
    this.tip1 = tip1;
    this.tip2 = tip2;
    this.tip3 = tip3;
    this.tip4 = tip4;
    this.titleLabel = titleLabel;
    this.topContainer = topContainer;
    this.totalTime = totalTime;
    this.vodControlBottomContainerId = vodControlBottomContainerId;
    this.vodViewRoot = vodViewRoot;
  }

  /**
   * Accepts null, as its annotation states. How the value is stored and applied to the views is
   * decided by the implementing subclass.
   */
  public abstract void setViewEntity(@Nullable PlayingViewEntity viewEntity);

  @Nullable
  public PlayingViewEntity getViewEntity() {
    return mViewEntity;
  }

  @NonNull
  public static DorvidorLayoutBaseVodControlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component, which stays null unless the app sets one
    // through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DorvidorLayoutBaseVodControlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DorvidorLayoutBaseVodControlViewBinding>inflateInternal(inflater, R.layout.dorvidor_layout_base_vod_control_view, root, attachToRoot, component);
  }

  @NonNull
  public static DorvidorLayoutBaseVodControlViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DorvidorLayoutBaseVodControlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Always inflates detached, with a null root and false, so the caller must add getRoot() to a
    // parent itself.
    return ViewDataBinding.<DorvidorLayoutBaseVodControlViewBinding>inflateInternal(inflater, R.layout.dorvidor_layout_base_vod_control_view, null, false, component);
  }

  public static DorvidorLayoutBaseVodControlViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DorvidorLayoutBaseVodControlViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Uses ViewDataBinding's static bind with this layout id to look up the binding for the view.
    // The result is cast to this abstract type.
    return (DorvidorLayoutBaseVodControlViewBinding)bind(component, view, R.layout.dorvidor_layout_base_vod_control_view);
  }
}
