/*
 * Holds non-null references to the views of the on-demand playback control layout, together with
 * the PlayingViewEntity those views display. The static inflate and bind factories all go through
 * ViewDataBinding with this one layout resource. A concrete subclass implements setViewEntity and
 * copies entity values into the views. Callers get an instance from a factory and then set the
 * entity; getViewEntity returns whatever was last stored.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorvidor.bean.PlayingViewEntity;
import com.dorvidor.widget.UIText;

import xyz.doikki.videocontroller.R;

public abstract class DkplayerLayoutVodControlViewBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout bottomContainer;
    @NonNull
    public final ProgressBar bottomProgress;
    @NonNull
    public final TextClock clockTv;
    @NonNull
    public final TextView currTime;
    @NonNull
    public final FrameLayout icDown;
    @NonNull
    public final FrameLayout icMenu;
    @NonNull
    public final AppCompatImageView ivPlay;
    @NonNull
    public final UIText qualityLabel;
    @NonNull
    public final SeekBar seekBar;
    @NonNull
    public final UIText setLabel;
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
    public final LinearLayout topContainer;
    @NonNull
    public final TextView totalTime;
    /**
     * Root of the inflated layout; the subclass fills it from slot 0 of the mapped views.
     */
    @NonNull
    public final FrameLayout vodViewRoot;
    /**
     * Backing field for the bound entity; it stays null until setViewEntity in the subclass writes
     * it.
     */
    @Bindable
    protected PlayingViewEntity mViewEntity;

    /**
     * Stores views that were already located; _localFieldCount tells the base class how many
     * observable fields may be registered, and the subclass passes 1 for the entity.
     */
    protected DkplayerLayoutVodControlViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout bottomContainer, ProgressBar bottomProgress, TextClock clockTv, TextView currTime,
        FrameLayout icDown, FrameLayout icMenu, AppCompatImageView ivPlay, UIText qualityLabel, SeekBar seekBar,
        UIText setLabel, UIText tip1, UIText tip2, UIText tip3, UIText tip4, UIText titleLabel,
        LinearLayout topContainer, TextView totalTime, FrameLayout vodViewRoot) {
      super(_bindingComponent, _root, _localFieldCount);
      this.bottomContainer = bottomContainer;
      this.bottomProgress = bottomProgress;
      this.clockTv = clockTv;
      this.currTime = currTime;
      this.icDown = icDown;
      this.icMenu = icMenu;
      this.ivPlay = ivPlay;
      this.qualityLabel = qualityLabel;
      this.seekBar = seekBar;
      this.setLabel = setLabel;
      this.tip1 = tip1;
      this.tip2 = tip2;
      this.tip3 = tip3;
      this.tip4 = tip4;
      this.titleLabel = titleLabel;
      this.topContainer = topContainer;
      this.totalTime = totalTime;
      this.vodViewRoot = vodViewRoot;
    }

    /**
     * Implementations store the entity, observe its property changes and schedule a rebind; null
     * is accepted and clears the bound texts.
     */
    public abstract void setViewEntity(@Nullable PlayingViewEntity viewEntity);

    @Nullable
    public PlayingViewEntity getViewEntity() {
      return mViewEntity;
    }

    /**
     * Uses the default binding component; with attachToRoot false, root only supplies layout
     * parameters and the inflated view is not added to it.
     */
    @NonNull
    public static DkplayerLayoutVodControlViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DkplayerLayoutVodControlViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
      // Inflates the fixed control layout and returns its binding; the type argument fixes the
      // return type.
      return ViewDataBinding.<DkplayerLayoutVodControlViewBinding>inflateInternal(inflater, R.layout.dkplayer_layout_vod_control_view, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the result is detached and no parent layout parameters are
     * applied.
     */
    @NonNull
    public static DkplayerLayoutVodControlViewBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DkplayerLayoutVodControlViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
      return ViewDataBinding.<DkplayerLayoutVodControlViewBinding>inflateInternal(inflater, R.layout.dkplayer_layout_vod_control_view, null, false, component);
    }

    /**
     * Wraps a view already inflated from this layout, using the default component.
     */
    public static DkplayerLayoutVodControlViewBinding bind(@NonNull View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DkplayerLayoutVodControlViewBinding bind(@NonNull View view,
        @Nullable Object component) {
      // Delegates to the base class lookup keyed by this layout id; the cast holds only when the
      // view was inflated from this layout.
      return (DkplayerLayoutVodControlViewBinding)bind(component, view, R.layout.dkplayer_layout_vod_control_view);
    }
}
