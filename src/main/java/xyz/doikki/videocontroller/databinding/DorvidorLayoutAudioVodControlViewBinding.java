/*
 * Declares the typed view fields and the bindable viewEntity variable for the audio on-demand
 * control layout, on top of the data-binding runtime in ViewDataBinding. The static inflate and
 * bind methods never call a constructor here. They pass the layout ID to
 * ViewDataBinding.inflateInternal or bind, and the runtime's mapper produces the concrete
 * subclass.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorvidor.bean.PlayingViewEntity;
import com.dorvidor.widget.ScaleImageView;
import com.dorvidor.widget.ScaleLinearLayoutCompact;
import com.dorvidor.widget.UIText;

import xyz.doikki.videocontroller.R;

/**
 * This is the public type for dorvidor_layout_audio_vod_control_view. The fields are the views with
 * IDs plus the root. Binding of viewEntity and change tracking are done in
 * DorvidorLayoutAudioVodControlViewBindingImpl.
 */
public abstract class DorvidorLayoutAudioVodControlViewBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar bottomProgress;

  @NonNull
  public final LinearLayoutCompat controlView;

  @NonNull
  public final TextView currTime;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ScaleImageView nextPlay;

  @NonNull
  public final ScaleImageView play;

  @NonNull
  public final ScaleImageView prevPlay;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final UIText titleLabel;

  @NonNull
  public final LinearLayoutCompat topContainer;

  @NonNull
  public final TextView totalTime;

  @NonNull
  public final ScaleLinearLayoutCompact vodControlBottomContainerId;

  @NonNull
  public final RelativeLayout vodViewRoot;

  @Bindable
  protected PlayingViewEntity mViewEntity;

  /**
   * _localFieldCount sizes the runtime's table of observed objects. The Impl subclass passes 1,
   * because only viewEntity is observed.
   */
  protected DorvidorLayoutAudioVodControlViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressBar bottomProgress, LinearLayoutCompat controlView,
      TextView currTime, ProgressBar loading, ScaleImageView nextPlay, ScaleImageView play,
      ScaleImageView prevPlay, SeekBar seekBar, UIText titleLabel,
      LinearLayoutCompat topContainer, TextView totalTime,
      ScaleLinearLayoutCompact vodControlBottomContainerId, RelativeLayout vodViewRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomProgress = bottomProgress;
    this.controlView = controlView;
    this.currTime = currTime;
    this.loading = loading;
    this.nextPlay = nextPlay;
    this.play = play;
    this.prevPlay = prevPlay;
    this.seekBar = seekBar;
    this.titleLabel = titleLabel;
    this.topContainer = topContainer;
    this.totalTime = totalTime;
    this.vodControlBottomContainerId = vodControlBottomContainerId;
    this.vodViewRoot = vodViewRoot;
  }

  /**
   * Abstract so the implementation can register for the entity's change callbacks and mark the
   * layout dirty. Assigning mViewEntity directly would skip both steps, and the view would not
   * update.
   */
  public abstract void setViewEntity(@Nullable PlayingViewEntity viewEntity);

  @Nullable
  public PlayingViewEntity getViewEntity() {
    // Returns the last value passed to setViewEntity, or null until one is set.
    return mViewEntity;
  }

  @NonNull
  public static DorvidorLayoutAudioVodControlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the default component installed through DataBindingUtil, which is null unless one was
    // set.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DorvidorLayoutAudioVodControlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates the layout and creates its binding through the mapper, attaching to
    // parent only when attachToParent is true.
    return ViewDataBinding.<DorvidorLayoutAudioVodControlViewBinding>inflateInternal(inflater, R.layout.dorvidor_layout_audio_vod_control_view, parent, attachToParent, component);
  }

  @NonNull
  public static DorvidorLayoutAudioVodControlViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DorvidorLayoutAudioVodControlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment, so the root gets no parent-derived layout params.
    return ViewDataBinding.<DorvidorLayoutAudioVodControlViewBinding>inflateInternal(inflater, R.layout.dorvidor_layout_audio_vod_control_view, null, false, component);
  }

  @NonNull
  public static DorvidorLayoutAudioVodControlViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DorvidorLayoutAudioVodControlViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind creates the binding through the mapper for this layout ID. The cast narrows
    // the ViewDataBinding it returns.
    return (DorvidorLayoutAudioVodControlViewBinding)bind(component, view, R.layout.dorvidor_layout_audio_vod_control_view);
  }
}
