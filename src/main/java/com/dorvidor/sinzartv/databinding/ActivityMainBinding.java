/*
 * Base binding for the activity_main layout. It holds a final reference to each bound view of that
 * layout, three bindable values (a user model and two nullable Boolean flags) and static factories
 * that inflate or bind the layout. The constructor only stores what a subclass hands it, and the
 * setters are abstract, so the subclass decides how a new value reaches the views. The getters
 * just return the last value stored. Every factory ends in ViewDataBinding's inflateInternal or
 * bind with R.layout.activity_main, and the overloads without a component fill in
 * DataBindingUtil.getDefaultComponent().
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorvidor.bean.UserModel;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.GradientView;
import com.dorvidor.sinzartv.view.TabHorizontalGridView;
import com.dorvidor.sinzartv.view.TabViewPager;
import com.dorvidor.widget.ScaleRoundFrameLayout;
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.UIText;
import com.facebook.drawee.view.SimpleDraweeView;

public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView avatarImg;

  @NonNull
  public final LinearLayoutCompat clCollect;

  @NonNull
  public final UIText clCollectTv;

  @NonNull
  public final UIText clCustomer;

  @NonNull
  public final LinearLayoutCompat clHistory;

  @NonNull
  public final UIText clHistoryTv;

  @NonNull
  public final AppCompatImageView clIvNetwork;

  @NonNull
  public final AppCompatImageView clIvRemote;

  @NonNull
  public final AppCompatImageView clIvUsb;

  @NonNull
  public final LinearLayoutCompat clNetwork;

  @NonNull
  public final FrameLayout clRemote;

  @NonNull
  public final LinearLayout clSearch;

  @NonNull
  public final UIText clSearchTv;

  @NonNull
  public final LinearLayoutCompat clSettings;

  @NonNull
  public final UIText clSettingsTv;

  @NonNull
  public final LinearLayoutCompat clTime;

  @NonNull
  public final LinearLayoutCompat clUsb;

  @NonNull
  public final LinearLayoutCompat clUserInfo;

  @NonNull
  public final ScaleTextView eduBtn;

  @NonNull
  public final TabHorizontalGridView hgTitle;

  @NonNull
  public final TextView ivAppLogo;

  @NonNull
  public final ScaleRoundFrameLayout katipBtn;

  @NonNull
  public final ImageView katipImg;

  @NonNull
  public final SimpleDraweeView mainBg;

  @NonNull
  public final GradientView mainGradient;

  @NonNull
  public final ScaleTextView qanalBtn;

  @NonNull
  public final FrameLayout topLayout;

  @NonNull
  public final TextClock tpTime;

  @NonNull
  public final ScaleRoundFrameLayout transBtn;

  @NonNull
  public final AppCompatImageView userIconIv;

  @NonNull
  public final UIText userName;

  /**
   * A binding object for the included voice layout, not a view; the subclass builds it with
   * VoiceLayoutBinding.bind from the view in binding slot 6.
   */
  @NonNull
  public final VoiceLayoutBinding voiceLayout;

  @NonNull
  public final TabViewPager vpContent;

  /**
   * Holds the last user given to setUser and stays null until a setter runs; getUser reads it
   * without causing a rebind.
   */
  @Bindable
  protected UserModel mUser;

  /**
   * A nullable flag; the subclass reads null as false when it unboxes this with safeUnbox.
   */
  @Bindable
  protected Boolean mIsLiteBox;

  /**
   * A nullable flag read the same way as mIsLiteBox; in the subclass, mIsLiteBox only matters when
   * this one unboxes to true.
   */
  @Bindable
  protected Boolean mIsBox;

  /**
   * Stores views the subclass has already taken from its bindings array. _localFieldCount goes on
   * to ViewDataBinding, and ActivityMainBindingImpl passes 0 because it observes no fields.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView avatarImg, LinearLayoutCompat clCollect, UIText clCollectTv,
      UIText clCustomer, LinearLayoutCompat clHistory, UIText clHistoryTv,
      AppCompatImageView clIvNetwork, AppCompatImageView clIvRemote, AppCompatImageView clIvUsb,
      LinearLayoutCompat clNetwork, FrameLayout clRemote, LinearLayout clSearch,
      UIText clSearchTv, LinearLayoutCompat clSettings, UIText clSettingsTv,
      LinearLayoutCompat clTime, LinearLayoutCompat clUsb, LinearLayoutCompat clUserInfo,
      ScaleTextView eduBtn, TabHorizontalGridView hgTitle, TextView ivAppLogo,
      ScaleRoundFrameLayout katipBtn, ImageView katipImg, SimpleDraweeView mainBg,
      GradientView mainGradient, ScaleTextView qanalBtn, FrameLayout topLayout, TextClock tpTime,
      ScaleRoundFrameLayout transBtn, AppCompatImageView userIconIv, UIText userName,
      VoiceLayoutBinding voiceLayout, TabViewPager vpContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImg = avatarImg;
    this.clCollect = clCollect;
    this.clCollectTv = clCollectTv;
    this.clCustomer = clCustomer;
    this.clHistory = clHistory;
    this.clHistoryTv = clHistoryTv;
    this.clIvNetwork = clIvNetwork;
    this.clIvRemote = clIvRemote;
    this.clIvUsb = clIvUsb;
    this.clNetwork = clNetwork;
    this.clRemote = clRemote;
    this.clSearch = clSearch;
    this.clSearchTv = clSearchTv;
    this.clSettings = clSettings;
    this.clSettingsTv = clSettingsTv;
    this.clTime = clTime;
    this.clUsb = clUsb;
    this.clUserInfo = clUserInfo;
    this.eduBtn = eduBtn;
    this.hgTitle = hgTitle;
    this.ivAppLogo = ivAppLogo;
    this.katipBtn = katipBtn;
    this.katipImg = katipImg;
    this.mainBg = mainBg;
    this.mainGradient = mainGradient;
    this.qanalBtn = qanalBtn;
    this.topLayout = topLayout;
    this.tpTime = tpTime;
    this.transBtn = transBtn;
    this.userIconIv = userIconIv;
    this.userName = userName;
    this.voiceLayout = voiceLayout;
    this.vpContent = vpContent;
  }

  /**
   * Implementations store the value, mark it dirty and request a rebind, so the views change on
   * the next executeBindings pass rather than during this call.
   */
  public abstract void setUser(@Nullable UserModel user);

  @Nullable
  public UserModel getUser() {
    return mUser;
  }

  public abstract void setIsLiteBox(@Nullable Boolean isLiteBox);

  @Nullable
  public Boolean getIsLiteBox() {
    return mIsLiteBox;
  }

  public abstract void setIsBox(@Nullable Boolean isBox);

  @Nullable
  public Boolean getIsBox() {
    return mIsBox;
  }

  /**
   * Inflates activity_main under root, attaching it when attachToRoot is true, with the default
   * binding component.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding created for it, typed by the
    // generic argument.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must put getRoot() into a hierarchy
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  /**
   * Binds a view that was already inflated from activity_main, using the default component.
   */
  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The library's bind selects the binding by layout id and returns it as a ViewDataBinding,
    // hence the cast.
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
