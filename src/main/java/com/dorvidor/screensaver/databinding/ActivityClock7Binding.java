/*
 * Holds typed references to the views of the activity_clock7 layout: a FrameLayout root with hour
 * and minute digit images, their RelativeLayout containers, weather and tip texts, a logo and a
 * circular progress indicator. The inflate overloads build the view tree from the layout resource
 * and hand its root to bind. bind looks up every required child by ID and either builds the
 * binding or throws, naming the first ID it could not find. Every field is final and set once by
 * the private constructor, so bind is the only route to an instance, and getRoot returns the root
 * that was passed to it.
 */
package com.dorvidor.screensaver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.screensaver.R;
import com.dorvidor.widget.UIText;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ActivityClock7Binding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed through getRoot; bind casts it to FrameLayout
   * before storing it.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * This field and every public view field after it is non-null by construction: bind exits
   * through the exception path before calling the constructor if any lookup returned null.
   */
  @NonNull
  public final UIText cityNameTv;

  @NonNull
  public final LinearLayoutCompat clWeather;

  @NonNull
  public final LinearLayout clockLayout;

  @NonNull
  public final ImageView hourAApm;

  @NonNull
  public final ImageView hourADigitLeft;

  @NonNull
  public final ImageView hourADigitRight;

  @NonNull
  public final ImageView hourBApm;

  @NonNull
  public final ImageView hourCDigitLeft;

  @NonNull
  public final ImageView hourCDigitRight;

  @NonNull
  public final RelativeLayout hourLayout;

  @NonNull
  public final RelativeLayout hourLayoutA;

  @NonNull
  public final RelativeLayout hourLayoutC;

  @NonNull
  public final RelativeLayout hourLayoutLower;

  @NonNull
  public final RelativeLayout hourLayoutUpper;

  @NonNull
  public final ImageView hourLowerDigitLeft;

  @NonNull
  public final ImageView hourLowerDigitRight;

  @NonNull
  public final ImageView hourUpperDigitLeft;

  @NonNull
  public final ImageView hourUpperDigitRight;

  @NonNull
  public final AppCompatImageView ivAppLogo;

  @NonNull
  public final LinearLayout layoutSecond;

  @NonNull
  public final CircularProgressIndicator loading;

  @NonNull
  public final UIText locTip1Tv;

  @NonNull
  public final UIText locTip2Tv;

  @NonNull
  public final ImageView minuteADigitLeft;

  @NonNull
  public final ImageView minuteADigitRight;

  @NonNull
  public final ImageView minuteCDigitLeft;

  @NonNull
  public final ImageView minuteCDigitRight;

  @NonNull
  public final RelativeLayout minuteLayout;

  @NonNull
  public final RelativeLayout minuteLayoutA;

  @NonNull
  public final RelativeLayout minuteLayoutC;

  @NonNull
  public final RelativeLayout minuteLayoutLower;

  @NonNull
  public final RelativeLayout minuteLayoutUpper;

  @NonNull
  public final ImageView minuteLowerDigitLeft;

  @NonNull
  public final ImageView minuteLowerDigitRight;

  @NonNull
  public final ImageView minuteUpperDigitLeft;

  @NonNull
  public final ImageView minuteUpperDigitRight;

  @NonNull
  public final UIText tipBtnTv;

  @NonNull
  public final LinearLayoutCompat tipsLayout;

  @NonNull
  public final FrameLayout weatherLayout;

  /**
   * Only bind calls this constructor, with arguments in the same order as the parameters. Many
   * neighbouring parameters share the type ImageView or RelativeLayout, so swapping two of them in
   * either place would still compile but would wire one field to the wrong view.
   */
  private ActivityClock7Binding(@NonNull FrameLayout rootView, @NonNull UIText cityNameTv,
      @NonNull LinearLayoutCompat clWeather, @NonNull LinearLayout clockLayout,
      @NonNull ImageView hourAApm, @NonNull ImageView hourADigitLeft,
      @NonNull ImageView hourADigitRight, @NonNull ImageView hourBApm,
      @NonNull ImageView hourCDigitLeft, @NonNull ImageView hourCDigitRight,
      @NonNull RelativeLayout hourLayout, @NonNull RelativeLayout hourLayoutA,
      @NonNull RelativeLayout hourLayoutC, @NonNull RelativeLayout hourLayoutLower,
      @NonNull RelativeLayout hourLayoutUpper, @NonNull ImageView hourLowerDigitLeft,
      @NonNull ImageView hourLowerDigitRight, @NonNull ImageView hourUpperDigitLeft,
      @NonNull ImageView hourUpperDigitRight, @NonNull AppCompatImageView ivAppLogo,
      @NonNull LinearLayout layoutSecond, @NonNull CircularProgressIndicator loading,
      @NonNull UIText locTip1Tv, @NonNull UIText locTip2Tv, @NonNull ImageView minuteADigitLeft,
      @NonNull ImageView minuteADigitRight, @NonNull ImageView minuteCDigitLeft,
      @NonNull ImageView minuteCDigitRight, @NonNull RelativeLayout minuteLayout,
      @NonNull RelativeLayout minuteLayoutA, @NonNull RelativeLayout minuteLayoutC,
      @NonNull RelativeLayout minuteLayoutLower, @NonNull RelativeLayout minuteLayoutUpper,
      @NonNull ImageView minuteLowerDigitLeft, @NonNull ImageView minuteLowerDigitRight,
      @NonNull ImageView minuteUpperDigitLeft, @NonNull ImageView minuteUpperDigitRight,
      @NonNull UIText tipBtnTv, @NonNull LinearLayoutCompat tipsLayout,
      @NonNull FrameLayout weatherLayout) {
    this.rootView = rootView;
    this.cityNameTv = cityNameTv;
    this.clWeather = clWeather;
    this.clockLayout = clockLayout;
    this.hourAApm = hourAApm;
    this.hourADigitLeft = hourADigitLeft;
    this.hourADigitRight = hourADigitRight;
    this.hourBApm = hourBApm;
    this.hourCDigitLeft = hourCDigitLeft;
    this.hourCDigitRight = hourCDigitRight;
    this.hourLayout = hourLayout;
    this.hourLayoutA = hourLayoutA;
    this.hourLayoutC = hourLayoutC;
    this.hourLayoutLower = hourLayoutLower;
    this.hourLayoutUpper = hourLayoutUpper;
    this.hourLowerDigitLeft = hourLowerDigitLeft;
    this.hourLowerDigitRight = hourLowerDigitRight;
    this.hourUpperDigitLeft = hourUpperDigitLeft;
    this.hourUpperDigitRight = hourUpperDigitRight;
    this.ivAppLogo = ivAppLogo;
    this.layoutSecond = layoutSecond;
    this.loading = loading;
    this.locTip1Tv = locTip1Tv;
    this.locTip2Tv = locTip2Tv;
    this.minuteADigitLeft = minuteADigitLeft;
    this.minuteADigitRight = minuteADigitRight;
    this.minuteCDigitLeft = minuteCDigitLeft;
    this.minuteCDigitRight = minuteCDigitRight;
    this.minuteLayout = minuteLayout;
    this.minuteLayoutA = minuteLayoutA;
    this.minuteLayoutC = minuteLayoutC;
    this.minuteLayoutLower = minuteLayoutLower;
    this.minuteLayoutUpper = minuteLayoutUpper;
    this.minuteLowerDigitLeft = minuteLowerDigitLeft;
    this.minuteLowerDigitRight = minuteLowerDigitRight;
    this.minuteUpperDigitLeft = minuteUpperDigitLeft;
    this.minuteUpperDigitRight = minuteUpperDigitRight;
    this.tipBtnTv = tipBtnTv;
    this.tipsLayout = tipsLayout;
    this.weatherLayout = weatherLayout;
  }

  /**
   * Returns the exact FrameLayout given to bind, with no further lookup, so repeated calls yield
   * the same instance.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the inflater has no parent to derive
   * LayoutParams from; the caller decides where the returned root goes.
   */
  @NonNull
  public static ActivityClock7Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, because the root is added to it with
   * addView after inflation.
   */
  @NonNull
  public static ActivityClock7Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here lets the inflater use parent, when given, to produce LayoutParams for the
    // root without attaching it. The attachment, if any, happens in the next step. This keeps the
    // inflated root, not the parent, as the view handed to bind.
    View root = inflater.inflate(R.layout.activity_clock7, parent, false);
    // The root is attached only after a successful inflate. It is attached before bind checks the
    // children, so a failed lookup leaves the view already added to parent when the exception is
    // thrown.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflate path ends here, so the same required-view checks apply whichever overload is
    // used.
    return bind(root);
  }

  /**
   * Looks up required views in a fixed order, from city_name_tv to weather_layout, and stops at
   * the first one that is absent.
   */
  @NonNull
  public static ActivityClock7Binding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id holding the missing view's ID.
    int id;
    // The labeled block lets any failed check skip the constructor call at the end and fall
    // through to the exception code below, with id still set.
    missingId: {
      // id is reassigned before each lookup so that, at a break, it holds the ID of the view just
      // searched for. For example, if cl_weather is missing, city_name_tv has already been found,
      // id equals R.id.cl_weather, and the message names cl_weather.
      id = R.id.city_name_tv;
      // The generic result is checked against the declared local type on assignment. A view that
      // has the right ID but a different class therefore throws ClassCastException here, not the
      // missing-view exception below.
      UIText cityNameTv = ViewBindings.findChildViewById(rootView, id);
      if (cityNameTv == null) {
        break missingId;
      }

      id = R.id.cl_weather;
      LinearLayoutCompat clWeather = ViewBindings.findChildViewById(rootView, id);
      if (clWeather == null) {
        break missingId;
      }

      id = R.id.clockLayout;
      LinearLayout clockLayout = ViewBindings.findChildViewById(rootView, id);
      if (clockLayout == null) {
        break missingId;
      }

      id = R.id.hour_a_apm;
      ImageView hourAApm = ViewBindings.findChildViewById(rootView, id);
      if (hourAApm == null) {
        break missingId;
      }

      id = R.id.hour_a_digit_left;
      ImageView hourADigitLeft = ViewBindings.findChildViewById(rootView, id);
      if (hourADigitLeft == null) {
        break missingId;
      }

      id = R.id.hour_a_digit_right;
      ImageView hourADigitRight = ViewBindings.findChildViewById(rootView, id);
      if (hourADigitRight == null) {
        break missingId;
      }

      id = R.id.hour_b_apm;
      ImageView hourBApm = ViewBindings.findChildViewById(rootView, id);
      if (hourBApm == null) {
        break missingId;
      }

      id = R.id.hour_c_digit_left;
      ImageView hourCDigitLeft = ViewBindings.findChildViewById(rootView, id);
      if (hourCDigitLeft == null) {
        break missingId;
      }

      id = R.id.hour_c_digit_right;
      ImageView hourCDigitRight = ViewBindings.findChildViewById(rootView, id);
      if (hourCDigitRight == null) {
        break missingId;
      }

      // The containers are fetched like the digit images. The lookup does not check that a digit
      // image sits inside the container whose name matches it; only the ID and class are checked.
      id = R.id.hour_layout;
      RelativeLayout hourLayout = ViewBindings.findChildViewById(rootView, id);
      if (hourLayout == null) {
        break missingId;
      }

      id = R.id.hour_layout_a;
      RelativeLayout hourLayoutA = ViewBindings.findChildViewById(rootView, id);
      if (hourLayoutA == null) {
        break missingId;
      }

      id = R.id.hour_layout_c;
      RelativeLayout hourLayoutC = ViewBindings.findChildViewById(rootView, id);
      if (hourLayoutC == null) {
        break missingId;
      }

      id = R.id.hour_layout_lower;
      RelativeLayout hourLayoutLower = ViewBindings.findChildViewById(rootView, id);
      if (hourLayoutLower == null) {
        break missingId;
      }

      id = R.id.hour_layout_upper;
      RelativeLayout hourLayoutUpper = ViewBindings.findChildViewById(rootView, id);
      if (hourLayoutUpper == null) {
        break missingId;
      }

      id = R.id.hour_lower_digit_left;
      ImageView hourLowerDigitLeft = ViewBindings.findChildViewById(rootView, id);
      if (hourLowerDigitLeft == null) {
        break missingId;
      }

      id = R.id.hour_lower_digit_right;
      ImageView hourLowerDigitRight = ViewBindings.findChildViewById(rootView, id);
      if (hourLowerDigitRight == null) {
        break missingId;
      }

      id = R.id.hour_upper_digit_left;
      ImageView hourUpperDigitLeft = ViewBindings.findChildViewById(rootView, id);
      if (hourUpperDigitLeft == null) {
        break missingId;
      }

      id = R.id.hour_upper_digit_right;
      ImageView hourUpperDigitRight = ViewBindings.findChildViewById(rootView, id);
      if (hourUpperDigitRight == null) {
        break missingId;
      }

      // This field is typed AppCompatImageView, not ImageView like the digits, so the layout
      // element with this ID must be that class or a subclass of it.
      id = R.id.iv_app_logo;
      AppCompatImageView ivAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivAppLogo == null) {
        break missingId;
      }

      id = R.id.layout_second;
      LinearLayout layoutSecond = ViewBindings.findChildViewById(rootView, id);
      if (layoutSecond == null) {
        break missingId;
      }

      // CircularProgressIndicator comes from the Material Components library. The layout must
      // declare that widget under this ID, or the assignment fails with a cast error.
      id = R.id.loading;
      CircularProgressIndicator loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.loc_tip_1_tv;
      UIText locTip1Tv = ViewBindings.findChildViewById(rootView, id);
      if (locTip1Tv == null) {
        break missingId;
      }

      id = R.id.loc_tip_2_tv;
      UIText locTip2Tv = ViewBindings.findChildViewById(rootView, id);
      if (locTip2Tv == null) {
        break missingId;
      }

      id = R.id.minute_a_digit_left;
      ImageView minuteADigitLeft = ViewBindings.findChildViewById(rootView, id);
      if (minuteADigitLeft == null) {
        break missingId;
      }

      id = R.id.minute_a_digit_right;
      ImageView minuteADigitRight = ViewBindings.findChildViewById(rootView, id);
      if (minuteADigitRight == null) {
        break missingId;
      }

      id = R.id.minute_c_digit_left;
      ImageView minuteCDigitLeft = ViewBindings.findChildViewById(rootView, id);
      if (minuteCDigitLeft == null) {
        break missingId;
      }

      id = R.id.minute_c_digit_right;
      ImageView minuteCDigitRight = ViewBindings.findChildViewById(rootView, id);
      if (minuteCDigitRight == null) {
        break missingId;
      }

      id = R.id.minute_layout;
      RelativeLayout minuteLayout = ViewBindings.findChildViewById(rootView, id);
      if (minuteLayout == null) {
        break missingId;
      }

      id = R.id.minute_layout_a;
      RelativeLayout minuteLayoutA = ViewBindings.findChildViewById(rootView, id);
      if (minuteLayoutA == null) {
        break missingId;
      }

      id = R.id.minute_layout_c;
      RelativeLayout minuteLayoutC = ViewBindings.findChildViewById(rootView, id);
      if (minuteLayoutC == null) {
        break missingId;
      }

      id = R.id.minute_layout_lower;
      RelativeLayout minuteLayoutLower = ViewBindings.findChildViewById(rootView, id);
      if (minuteLayoutLower == null) {
        break missingId;
      }

      id = R.id.minute_layout_upper;
      RelativeLayout minuteLayoutUpper = ViewBindings.findChildViewById(rootView, id);
      if (minuteLayoutUpper == null) {
        break missingId;
      }

      id = R.id.minute_lower_digit_left;
      ImageView minuteLowerDigitLeft = ViewBindings.findChildViewById(rootView, id);
      if (minuteLowerDigitLeft == null) {
        break missingId;
      }

      id = R.id.minute_lower_digit_right;
      ImageView minuteLowerDigitRight = ViewBindings.findChildViewById(rootView, id);
      if (minuteLowerDigitRight == null) {
        break missingId;
      }

      id = R.id.minute_upper_digit_left;
      ImageView minuteUpperDigitLeft = ViewBindings.findChildViewById(rootView, id);
      if (minuteUpperDigitLeft == null) {
        break missingId;
      }

      id = R.id.minute_upper_digit_right;
      ImageView minuteUpperDigitRight = ViewBindings.findChildViewById(rootView, id);
      if (minuteUpperDigitRight == null) {
        break missingId;
      }

      id = R.id.tip_btn_tv;
      UIText tipBtnTv = ViewBindings.findChildViewById(rootView, id);
      if (tipBtnTv == null) {
        break missingId;
      }

      id = R.id.tips_layout;
      LinearLayoutCompat tipsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipsLayout == null) {
        break missingId;
      }

      // This is the last lookup; reaching past this check means all required views were found.
      id = R.id.weather_layout;
      FrameLayout weatherLayout = ViewBindings.findChildViewById(rootView, id);
      if (weatherLayout == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after every child lookup has succeeded. A root
      // of another class therefore throws ClassCastException, but only when all children are
      // present.
      return new ActivityClock7Binding((FrameLayout) rootView, cityNameTv, clWeather, clockLayout,
          hourAApm, hourADigitLeft, hourADigitRight, hourBApm, hourCDigitLeft, hourCDigitRight,
          hourLayout, hourLayoutA, hourLayoutC, hourLayoutLower, hourLayoutUpper, hourLowerDigitLeft,
          hourLowerDigitRight, hourUpperDigitLeft, hourUpperDigitRight, ivAppLogo, layoutSecond,
          loading, locTip1Tv, locTip2Tv, minuteADigitLeft, minuteADigitRight, minuteCDigitLeft,
          minuteCDigitRight, minuteLayout, minuteLayoutA, minuteLayoutC, minuteLayoutLower,
          minuteLayoutUpper, minuteLowerDigitLeft, minuteLowerDigitRight, minuteUpperDigitLeft,
          minuteUpperDigitRight, tipBtnTv, tipsLayout, weatherLayout);
    }
    // Reached only through a break, so id is the first missing view's ID. getResourceName turns it
    // into the package:type/entry form, for example a string ending in :id/loading when the
    // progress indicator is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as an unchecked NullPointerException carrying the full resource name.
    // Callers of inflate or bind get no binding and no partially filled object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
