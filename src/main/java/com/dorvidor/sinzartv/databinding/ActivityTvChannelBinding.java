/*
 * Abstract data-binding base for the activity_tv_channel layout, exposing a channel list, a video
 * player, a loading overlay, a clock, a tips text, a wave view and many remote-control button and
 * light images as final fields. It also declares one bindable variable, a TvChannelControlModel
 * held in mControl. setControl is abstract, so storing the model and reacting to it belong to a
 * subclass, while getControl only reads the field back. The inflate overloads all end in
 * ViewDataBinding.inflateInternal with the activity_tv_channel layout id, and both bind overloads
 * end in ViewDataBinding's static bind. The variants without a component argument supply
 * DataBindingUtil.getDefaultComponent().
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.variable.TvChannelControlModel;
import com.dorvidor.sinzartv.view.TvRecyclerView;
import com.dorvidor.sinzartv.view.WaveView;
import com.dorvidor.widget.UIText;
import com.dorvidor.widget.UITextClock;
import com.facebook.drawee.view.SimpleDraweeView;

import xyz.doikki.videoplayer.player.VideoView;

public abstract class ActivityTvChannelBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView channelCircle;

  @NonNull
  public final AppCompatImageView controlLight;

  @NonNull
  public final AppCompatImageView fullScreenLight;

  @NonNull
  public final FrameLayout listFocusView;

  @NonNull
  public final AppCompatImageView listLight;

  @NonNull
  public final AppCompatImageView listLightOn;

  @NonNull
  public final TvRecyclerView listview;

  @NonNull
  public final SimpleDraweeView loading;

  @NonNull
  public final FrameLayout loadingLayout;

  @NonNull
  public final AppCompatImageView slideBtnOff;

  @NonNull
  public final AppCompatImageView slideBtnOn;

  @NonNull
  public final AppCompatImageView televisionBorderOn;

  @NonNull
  public final AppCompatImageView televisionLight;

  @NonNull
  public final UITextClock timeView;

  @NonNull
  public final UIText tips;

  @NonNull
  public final AppCompatImageView tvControlBtnBack;

  @NonNull
  public final AppCompatImageView tvControlBtnCalendar;

  @NonNull
  public final AppCompatImageView tvControlBtnDpadCenter;

  @NonNull
  public final AppCompatImageView tvControlBtnDpadDown;

  @NonNull
  public final AppCompatImageView tvControlBtnDpadLeft;

  @NonNull
  public final AppCompatImageView tvControlBtnDpadRight;

  @NonNull
  public final AppCompatImageView tvControlBtnDpadUp;

  @NonNull
  public final AppCompatImageView tvControlBtnHome;

  @NonNull
  public final AppCompatImageView tvControlBtnMenu;

  @NonNull
  public final AppCompatImageView tvControlBtnMute;

  @NonNull
  public final AppCompatImageView tvControlBtnPageDn;

  @NonNull
  public final AppCompatImageView tvControlBtnPageUp;

  @NonNull
  public final AppCompatImageView tvControlBtnShutdown;

  @NonNull
  public final AppCompatImageView tvControlBtnVoice;

  @NonNull
  public final AppCompatImageView tvControlBtnVolumeDown;

  @NonNull
  public final AppCompatImageView tvControlBtnVolumeUp;

  @NonNull
  public final VideoView videoView;

  @NonNull
  public final AppCompatImageView volumeCircle;

  @NonNull
  public final WaveView waveView;

  @Bindable
  protected TvChannelControlModel mControl;

  /**
   * The component, root view and local field count go straight to ViewDataBinding. Each remaining
   * view argument is stored in the field of the same name, and since those fields are final they
   * never change for the life of the binding.
   */
  protected ActivityTvChannelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView channelCircle, AppCompatImageView controlLight,
      AppCompatImageView fullScreenLight, FrameLayout listFocusView, AppCompatImageView listLight,
      AppCompatImageView listLightOn, TvRecyclerView listview, SimpleDraweeView loading,
      FrameLayout loadingLayout, AppCompatImageView slideBtnOff, AppCompatImageView slideBtnOn,
      AppCompatImageView televisionBorderOn, AppCompatImageView televisionLight,
      UITextClock timeView, UIText tips, AppCompatImageView tvControlBtnBack,
      AppCompatImageView tvControlBtnCalendar, AppCompatImageView tvControlBtnDpadCenter,
      AppCompatImageView tvControlBtnDpadDown, AppCompatImageView tvControlBtnDpadLeft,
      AppCompatImageView tvControlBtnDpadRight, AppCompatImageView tvControlBtnDpadUp,
      AppCompatImageView tvControlBtnHome, AppCompatImageView tvControlBtnMenu,
      AppCompatImageView tvControlBtnMute, AppCompatImageView tvControlBtnPageDn,
      AppCompatImageView tvControlBtnPageUp, AppCompatImageView tvControlBtnShutdown,
      AppCompatImageView tvControlBtnVoice, AppCompatImageView tvControlBtnVolumeDown,
      AppCompatImageView tvControlBtnVolumeUp, VideoView videoView,
      AppCompatImageView volumeCircle, WaveView waveView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.channelCircle = channelCircle;
    this.controlLight = controlLight;
    this.fullScreenLight = fullScreenLight;
    this.listFocusView = listFocusView;
    this.listLight = listLight;
    this.listLightOn = listLightOn;
    this.listview = listview;
    this.loading = loading;
    this.loadingLayout = loadingLayout;
    this.slideBtnOff = slideBtnOff;
    this.slideBtnOn = slideBtnOn;
    this.televisionBorderOn = televisionBorderOn;
    this.televisionLight = televisionLight;
    this.timeView = timeView;
    this.tips = tips;
    this.tvControlBtnBack = tvControlBtnBack;
    this.tvControlBtnCalendar = tvControlBtnCalendar;
    this.tvControlBtnDpadCenter = tvControlBtnDpadCenter;
    this.tvControlBtnDpadDown = tvControlBtnDpadDown;
    this.tvControlBtnDpadLeft = tvControlBtnDpadLeft;
    this.tvControlBtnDpadRight = tvControlBtnDpadRight;
    this.tvControlBtnDpadUp = tvControlBtnDpadUp;
    this.tvControlBtnHome = tvControlBtnHome;
    this.tvControlBtnMenu = tvControlBtnMenu;
    this.tvControlBtnMute = tvControlBtnMute;
    this.tvControlBtnPageDn = tvControlBtnPageDn;
    this.tvControlBtnPageUp = tvControlBtnPageUp;
    this.tvControlBtnShutdown = tvControlBtnShutdown;
    this.tvControlBtnVoice = tvControlBtnVoice;
    this.tvControlBtnVolumeDown = tvControlBtnVolumeDown;
    this.tvControlBtnVolumeUp = tvControlBtnVolumeUp;
    this.videoView = videoView;
    this.volumeCircle = volumeCircle;
    this.waveView = waveView;
  }

  /**
   * Implementations are expected to record the model in mControl; otherwise getControl keeps
   * returning null. A null argument is allowed by the annotation.
   */
  public abstract void setControl(@Nullable TvChannelControlModel control);

  @Nullable
  public TvChannelControlModel getControl() {
    // The value is returned as-is with no lookup or default, so callers must handle null before
    // setControl has stored a model.
    return mControl;
  }

  @NonNull
  public static ActivityTvChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the component-taking overload, so an app-wide default binding component set
    // through DataBindingUtil is picked up without the caller passing one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTvChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates activity_tv_channel into root, attaching it when attachToRoot is
    // true, and returns the binding for the new tree. It is typed to ActivityTvChannelBinding
    // through the explicit type argument.
    return ViewDataBinding.<ActivityTvChannelBinding>inflateInternal(inflater, R.layout.activity_tv_channel, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTvChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTvChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null root and false yields a detached tree, so no parent layout params are applied
    // to the layout's root view; the caller must attach it, for example via setContentView.
    return ViewDataBinding.<ActivityTvChannelBinding>inflateInternal(inflater, R.layout.activity_tv_channel, null, false, component);
  }

  public static ActivityTvChannelBinding bind(@NonNull View view) {
    // Wraps an already inflated view instead of inflating a new one, using the default component
    // just as the inflate overloads without a component argument do.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTvChannelBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only when the view was inflated from activity_tv_channel, since the layout
    // id passed here tells ViewDataBinding which binding class to create for that view.
    return (ActivityTvChannelBinding)bind(component, view, R.layout.activity_tv_channel);
  }
}
