/*
 * Declares the data-binding holder for the vod_control_view_4_shortfilm layout. It keeps typed
 * references to its controls and a bindable PlayingViewEntity. The inflate and bind overloads all
 * lead to ViewDataBinding's inflateInternal or bind, using the layout id and a binding component.
 * Calls without an explicit component use DataBindingUtil's default one. The concrete
 * VodControlView4ShortfilmBindingImpl supplies setViewEntity and the step that copies entity
 * values into the text views.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvidor.bean.PlayingViewEntity;
import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.ScaleLinearLayoutCompact;
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.UIText;
import com.kproduce.roundcorners.RoundFrameLayout;

/**
 * Abstract because VodControlView4ShortfilmBindingImpl implements setViewEntity and the binding
 * pass. Callers receive that subclass typed as this class.
 */
public abstract class VodControlView4ShortfilmBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final LinearLayoutCompat buttonsView;

  @NonNull
  public final TextView currTime;

  /**
   * The binding pass fills this view with the entity's detail text.
   */
  @NonNull
  public final UIText descriptionTv;

  @NonNull
  public final FrameLayout gradientView;

  @NonNull
  public final ScaleTextView infoTv;

  @NonNull
  public final LinearLayout infoView;

  @NonNull
  public final LinearLayout kisimContainer;

  @NonNull
  public final RecyclerView kisimGroupListView;

  @NonNull
  public final LinearLayoutCompat kisimParent;

  @NonNull
  public final UIText kisimTitleTv;

  /**
   * Shows the entity's collectCount as a string; a null entity shows "0".
   */
  @NonNull
  public final ScaleTextView likeTv;

  @NonNull
  public final ScaleLinearLayoutCompact nextPlay;

  @NonNull
  public final UIText nextTv;

  @NonNull
  public final ScaleLinearLayoutCompact play;

  @NonNull
  public final UIText pressingSpeed;

  @NonNull
  public final ScaleLinearLayoutCompact prevPlay;

  @NonNull
  public final UIText prevTv;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final ScaleLinearLayout seekView;

  /**
   * Shows the entity's setLabel in parentheses, so "A" becomes "(A)". It is GONE when kisimArr is
   * null or has exactly one entry.
   */
  @NonNull
  public final UIText setTv;

  @NonNull
  public final AppCompatTextView speed100;

  @NonNull
  public final AppCompatTextView speed150;

  @NonNull
  public final AppCompatTextView speed200;

  @NonNull
  public final AppCompatTextView speed50;

  @NonNull
  public final AppCompatTextView speed75;

  @NonNull
  public final RoundFrameLayout speedPopup;

  @NonNull
  public final ScaleTextView speedTv;

  @NonNull
  public final LinearLayout titleParent;

  /**
   * The binding pass sets this view's text to the entity's label.
   */
  @NonNull
  public final UIText titleTv;

  @NonNull
  public final LinearLayout topContainer;

  @NonNull
  public final View topEmptyView;

  @NonNull
  public final TextView totalTime;

  /**
   * Changed only through setViewEntity, which also registers for the entity's property changes.
   * Writing the field directly would skip that registration and the rebind.
   */
  @Bindable
  protected PlayingViewEntity mViewEntity;

  protected VodControlView4ShortfilmBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bottomLayout, LinearLayoutCompat buttonsView, TextView currTime,
      UIText descriptionTv, FrameLayout gradientView, ScaleTextView infoTv, LinearLayout infoView,
      LinearLayout kisimContainer, RecyclerView kisimGroupListView,
      LinearLayoutCompat kisimParent, UIText kisimTitleTv, ScaleTextView likeTv,
      ScaleLinearLayoutCompact nextPlay, UIText nextTv, ScaleLinearLayoutCompact play,
      UIText pressingSpeed, ScaleLinearLayoutCompact prevPlay, UIText prevTv,
      AppCompatSeekBar seekBar, ScaleLinearLayout seekView, UIText setTv,
      AppCompatTextView speed100, AppCompatTextView speed150, AppCompatTextView speed200,
      AppCompatTextView speed50, AppCompatTextView speed75, RoundFrameLayout speedPopup,
      ScaleTextView speedTv, LinearLayout titleParent, UIText titleTv, LinearLayout topContainer,
      View topEmptyView, TextView totalTime) {
    // _localFieldCount is the number of observable slots to track; the Impl passes 1, the slot
    // used for the view entity.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLayout = bottomLayout;
    this.buttonsView = buttonsView;
    this.currTime = currTime;
    this.descriptionTv = descriptionTv;
    this.gradientView = gradientView;
    this.infoTv = infoTv;
    this.infoView = infoView;
    this.kisimContainer = kisimContainer;
    this.kisimGroupListView = kisimGroupListView;
    this.kisimParent = kisimParent;
    this.kisimTitleTv = kisimTitleTv;
    this.likeTv = likeTv;
    this.nextPlay = nextPlay;
    this.nextTv = nextTv;
    this.play = play;
    this.pressingSpeed = pressingSpeed;
    this.prevPlay = prevPlay;
    this.prevTv = prevTv;
    this.seekBar = seekBar;
    this.seekView = seekView;
    this.setTv = setTv;
    this.speed100 = speed100;
    this.speed150 = speed150;
    this.speed200 = speed200;
    this.speed50 = speed50;
    this.speed75 = speed75;
    this.speedPopup = speedPopup;
    this.speedTv = speedTv;
    this.titleParent = titleParent;
    this.titleTv = titleTv;
    this.topContainer = topContainer;
    this.topEmptyView = topEmptyView;
    this.totalTime = totalTime;
  }

  /**
   * Implementations must store the entity, track its changes and schedule a rebind; null is
   * accepted.
   */
  public abstract void setViewEntity(@Nullable PlayingViewEntity viewEntity);

  /**
   * Returns the last entity given to setViewEntity, or null if none was set.
   */
  @Nullable
  public PlayingViewEntity getViewEntity() {
    return mViewEntity;
  }

  @NonNull
  public static VodControlView4ShortfilmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VodControlView4ShortfilmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes attachToRoot through to inflateInternal, which both inflates the layout and creates
    // the binding.
    return ViewDataBinding.<VodControlView4ShortfilmBinding>inflateInternal(inflater, R.layout.vod_control_view_4_shortfilm, root, attachToRoot, component);
  }

  @NonNull
  public static VodControlView4ShortfilmBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment by way of the two-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VodControlView4ShortfilmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<VodControlView4ShortfilmBinding>inflateInternal(inflater, R.layout.vod_control_view_4_shortfilm, null, false, component);
  }

  /**
   * Binds an existing view tree using the default component.
   */
  public static VodControlView4ShortfilmBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VodControlView4ShortfilmBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for the given view through the layout id; the view is expected to be
    // the root of vod_control_view_4_shortfilm.
    return (VodControlView4ShortfilmBinding)bind(component, view, R.layout.vod_control_view_4_shortfilm);
  }
}
