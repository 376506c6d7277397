/*
 * Binds the settings screen layout to typed view references, with a NestedScrollView as the root.
 * Both inflate overloads build the view tree and hand it to bind. bind resolves every required id
 * under the root in a fixed order and passes the results to the private constructor. Because the
 * constructor is reached only after every lookup succeeds, every public field of a returned
 * binding is non-null. When a lookup fails, bind throws instead of returning a partial binding.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleLinearLayoutCompact;
import com.dorvidor.widget.UIText;
import com.dorvidor.widget.VSGridLayout;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class ActivityNewSettingBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It has the NestedScrollView type because bind casts
   * the passed root to it, so a layout whose root is another class fails in bind with a
   * ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Filled from R.id.app_grid. It is one of three VSGridLayout fields, with boxGrid and
   * specialGrid, each found under its own id.
   */
  @NonNull
  public final VSGridLayout appGrid;

  @NonNull
  public final VSGridLayout boxGrid;

  /**
   * One of two LinearLayout fields, with specialSetContainer. It is looked up directly by id,
   * independent of the grids.
   */
  @NonNull
  public final LinearLayout boxSetContainer;

  /**
   * The 22 btn fields are all ScaleLinearLayoutCompact and each comes from the matching btn_ id.
   * Only 14 of them have a sum field with the same suffix; btnCircleButtons, btnDeveloper,
   * btnMuqeddime, btnNetDiag, btnPlayPageMode, btnPlayer2, btnRemoteControl and btnSystemSet have
   * none.
   */
  @NonNull
  public final ScaleLinearLayoutCompact btnAbout;

  @NonNull
  public final ScaleLinearLayoutCompact btnBluetooth;

  @NonNull
  public final ScaleLinearLayoutCompact btnCache;

  @NonNull
  public final ScaleLinearLayoutCompact btnCircleButtons;

  @NonNull
  public final ScaleLinearLayoutCompact btnDeveloper;

  @NonNull
  public final ScaleLinearLayoutCompact btnLang;

  @NonNull
  public final ScaleLinearLayoutCompact btnMuqeddime;

  @NonNull
  public final ScaleLinearLayoutCompact btnNet;

  @NonNull
  public final ScaleLinearLayoutCompact btnNetDiag;

  @NonNull
  public final ScaleLinearLayoutCompact btnPlayPageMode;

  @NonNull
  public final ScaleLinearLayoutCompact btnPlayer;

  @NonNull
  public final ScaleLinearLayoutCompact btnPlayer2;

  @NonNull
  public final ScaleLinearLayoutCompact btnQuality;

  @NonNull
  public final ScaleLinearLayoutCompact btnRemoteControl;

  @NonNull
  public final ScaleLinearLayoutCompact btnScreen;

  @NonNull
  public final ScaleLinearLayoutCompact btnScreenSaver;

  @NonNull
  public final ScaleLinearLayoutCompact btnScreenSaver2;

  @NonNull
  public final ScaleLinearLayoutCompact btnSeek;

  @NonNull
  public final ScaleLinearLayoutCompact btnSound;

  @NonNull
  public final ScaleLinearLayoutCompact btnSystemSet;

  @NonNull
  public final ScaleLinearLayoutCompact btnTime;

  @NonNull
  public final ScaleLinearLayoutCompact btnUpgrade;

  /**
   * The three SwitchMaterial fields are found by their own ids, separately from the btn views with
   * similar suffixes, so the switch and its neighbouring button are distinct references.
   */
  @NonNull
  public final SwitchMaterial circleButtonsSwitch;

  /**
   * Typed as AppCompatImageView. A view of another class under cl_remote makes bind fail with a
   * ClassCastException, not the missing-view error.
   */
  @NonNull
  public final AppCompatImageView clRemote;

  @NonNull
  public final TextView copyright;

  @NonNull
  public final SwitchMaterial muqeddimeSwitch;

  @NonNull
  public final SwitchMaterial playPageModeSwitch;

  @NonNull
  public final VSGridLayout specialGrid;

  @NonNull
  public final LinearLayout specialSetContainer;

  /**
   * The 14 sum fields are all UIText and each comes from the matching sum_ id.
   */
  @NonNull
  public final UIText sumAbout;

  @NonNull
  public final UIText sumBluetooth;

  @NonNull
  public final UIText sumCache;

  @NonNull
  public final UIText sumLang;

  @NonNull
  public final UIText sumNet;

  @NonNull
  public final UIText sumPlayer;

  @NonNull
  public final UIText sumQuality;

  @NonNull
  public final UIText sumScreen;

  @NonNull
  public final UIText sumScreenSaver;

  @NonNull
  public final UIText sumScreenSaver2;

  @NonNull
  public final UIText sumSeek;

  @NonNull
  public final UIText sumSound;

  @NonNull
  public final UIText sumTime;

  @NonNull
  public final UIText sumUpgrade;

  /**
   * Only bind calls this. The argument order must match the call in bind exactly. Many parameters
   * share a type (22 ScaleLinearLayoutCompact, 14 UIText), so two swapped arguments of the same
   * type would still compile but wire fields to the wrong views.
   */
  private ActivityNewSettingBinding(@NonNull NestedScrollView rootView,
      @NonNull VSGridLayout appGrid, @NonNull VSGridLayout boxGrid,
      @NonNull LinearLayout boxSetContainer, @NonNull ScaleLinearLayoutCompact btnAbout,
      @NonNull ScaleLinearLayoutCompact btnBluetooth, @NonNull ScaleLinearLayoutCompact btnCache,
      @NonNull ScaleLinearLayoutCompact btnCircleButtons,
      @NonNull ScaleLinearLayoutCompact btnDeveloper, @NonNull ScaleLinearLayoutCompact btnLang,
      @NonNull ScaleLinearLayoutCompact btnMuqeddime, @NonNull ScaleLinearLayoutCompact btnNet,
      @NonNull ScaleLinearLayoutCompact btnNetDiag,
      @NonNull ScaleLinearLayoutCompact btnPlayPageMode,
      @NonNull ScaleLinearLayoutCompact btnPlayer, @NonNull ScaleLinearLayoutCompact btnPlayer2,
      @NonNull ScaleLinearLayoutCompact btnQuality,
      @NonNull ScaleLinearLayoutCompact btnRemoteControl,
      @NonNull ScaleLinearLayoutCompact btnScreen,
      @NonNull ScaleLinearLayoutCompact btnScreenSaver,
      @NonNull ScaleLinearLayoutCompact btnScreenSaver2, @NonNull ScaleLinearLayoutCompact btnSeek,
      @NonNull ScaleLinearLayoutCompact btnSound, @NonNull ScaleLinearLayoutCompact btnSystemSet,
      @NonNull ScaleLinearLayoutCompact btnTime, @NonNull ScaleLinearLayoutCompact btnUpgrade,
      @NonNull SwitchMaterial circleButtonsSwitch, @NonNull AppCompatImageView clRemote,
      @NonNull TextView copyright, @NonNull SwitchMaterial muqeddimeSwitch,
      @NonNull SwitchMaterial playPageModeSwitch, @NonNull VSGridLayout specialGrid,
      @NonNull LinearLayout specialSetContainer, @NonNull UIText sumAbout,
      @NonNull UIText sumBluetooth, @NonNull UIText sumCache, @NonNull UIText sumLang,
      @NonNull UIText sumNet, @NonNull UIText sumPlayer, @NonNull UIText sumQuality,
      @NonNull UIText sumScreen, @NonNull UIText sumScreenSaver, @NonNull UIText sumScreenSaver2,
      @NonNull UIText sumSeek, @NonNull UIText sumSound, @NonNull UIText sumTime,
      @NonNull UIText sumUpgrade) {
    // Each field is assigned once here and is final, so a binding never changes which views it
    // points to.
    this.rootView = rootView;
    this.appGrid = appGrid;
    this.boxGrid = boxGrid;
    this.boxSetContainer = boxSetContainer;
    this.btnAbout = btnAbout;
    this.btnBluetooth = btnBluetooth;
    this.btnCache = btnCache;
    this.btnCircleButtons = btnCircleButtons;
    this.btnDeveloper = btnDeveloper;
    this.btnLang = btnLang;
    this.btnMuqeddime = btnMuqeddime;
    this.btnNet = btnNet;
    this.btnNetDiag = btnNetDiag;
    this.btnPlayPageMode = btnPlayPageMode;
    this.btnPlayer = btnPlayer;
    this.btnPlayer2 = btnPlayer2;
    this.btnQuality = btnQuality;
    this.btnRemoteControl = btnRemoteControl;
    this.btnScreen = btnScreen;
    this.btnScreenSaver = btnScreenSaver;
    this.btnScreenSaver2 = btnScreenSaver2;
    this.btnSeek = btnSeek;
    this.btnSound = btnSound;
    this.btnSystemSet = btnSystemSet;
    this.btnTime = btnTime;
    this.btnUpgrade = btnUpgrade;
    this.circleButtonsSwitch = circleButtonsSwitch;
    this.clRemote = clRemote;
    this.copyright = copyright;
    this.muqeddimeSwitch = muqeddimeSwitch;
    this.playPageModeSwitch = playPageModeSwitch;
    this.specialGrid = specialGrid;
    this.specialSetContainer = specialSetContainer;
    this.sumAbout = sumAbout;
    this.sumBluetooth = sumBluetooth;
    this.sumCache = sumCache;
    this.sumLang = sumLang;
    this.sumNet = sumNet;
    this.sumPlayer = sumPlayer;
    this.sumQuality = sumQuality;
    this.sumScreen = sumScreen;
    this.sumScreenSaver = sumScreenSaver;
    this.sumScreenSaver2 = sumScreenSaver2;
    this.sumSeek = sumSeek;
    this.sumSound = sumSound;
    this.sumTime = sumTime;
    this.sumUpgrade = sumUpgrade;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns the same NestedScrollView that bind received, for use as the screen's content view.
    return rootView;
  }

  @NonNull
  public static ActivityNewSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params for the root element,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToParent false, so the inflater can build layout params for
    // the parent's type while attaching stays a separate step.
    View root = inflater.inflate(R.layout.activity_new_setting, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach and works on the same root either way.
    return bind(root);
  }

  /**
   * rootView must be a NestedScrollView. The cast happens only after all lookups pass, so a
   * missing view is reported before a wrong root class would be.
   */
  @NonNull
  public static ActivityNewSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The labeled block acts as a single failure exit: every break leaves id holding the id that
    // failed, and the code after the block turns that id into the error.
    missingId: {
      // ViewBindings.findChildViewById searches the descendants of rootView. The returned view is
      // cast to the declared local type, so a view of the wrong class under a known id throws
      // ClassCastException here rather than a null result.
      id = R.id.app_grid;
      VSGridLayout appGrid = ViewBindings.findChildViewById(rootView, id);
      if (appGrid == null) {
        break missingId;
      }

      id = R.id.box_grid;
      VSGridLayout boxGrid = ViewBindings.findChildViewById(rootView, id);
      if (boxGrid == null) {
        break missingId;
      }

      id = R.id.box_set_container;
      LinearLayout boxSetContainer = ViewBindings.findChildViewById(rootView, id);
      if (boxSetContainer == null) {
        break missingId;
      }

      id = R.id.btn_about;
      ScaleLinearLayoutCompact btnAbout = ViewBindings.findChildViewById(rootView, id);
      if (btnAbout == null) {
        break missingId;
      }

      id = R.id.btn_bluetooth;
      ScaleLinearLayoutCompact btnBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (btnBluetooth == null) {
        break missingId;
      }

      id = R.id.btn_cache;
      ScaleLinearLayoutCompact btnCache = ViewBindings.findChildViewById(rootView, id);
      if (btnCache == null) {
        break missingId;
      }

      // The lookups run in alphabetical order of the id names. When several views are missing,
      // only the first in this order is reported; for example, if both btn_circle_buttons and
      // btn_upgrade are absent, the error names btn_circle_buttons.
      id = R.id.btn_circle_buttons;
      ScaleLinearLayoutCompact btnCircleButtons = ViewBindings.findChildViewById(rootView, id);
      if (btnCircleButtons == null) {
        break missingId;
      }

      id = R.id.btn_developer;
      ScaleLinearLayoutCompact btnDeveloper = ViewBindings.findChildViewById(rootView, id);
      if (btnDeveloper == null) {
        break missingId;
      }

      id = R.id.btn_lang;
      ScaleLinearLayoutCompact btnLang = ViewBindings.findChildViewById(rootView, id);
      if (btnLang == null) {
        break missingId;
      }

      id = R.id.btn_muqeddime;
      ScaleLinearLayoutCompact btnMuqeddime = ViewBindings.findChildViewById(rootView, id);
      if (btnMuqeddime == null) {
        break missingId;
      }

      // The required ids are btn_net and btn_net_diag, two separate lookups. A layout that has
      // only one of them still fails.
      id = R.id.btn_net;
      ScaleLinearLayoutCompact btnNet = ViewBindings.findChildViewById(rootView, id);
      if (btnNet == null) {
        break missingId;
      }

      id = R.id.btn_net_diag;
      ScaleLinearLayoutCompact btnNetDiag = ViewBindings.findChildViewById(rootView, id);
      if (btnNetDiag == null) {
        break missingId;
      }

      id = R.id.btn_play_page_mode;
      ScaleLinearLayoutCompact btnPlayPageMode = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPageMode == null) {
        break missingId;
      }

      id = R.id.btn_player;
      ScaleLinearLayoutCompact btnPlayer = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayer == null) {
        break missingId;
      }

      id = R.id.btn_player2;
      ScaleLinearLayoutCompact btnPlayer2 = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayer2 == null) {
        break missingId;
      }

      id = R.id.btn_quality;
      ScaleLinearLayoutCompact btnQuality = ViewBindings.findChildViewById(rootView, id);
      if (btnQuality == null) {
        break missingId;
      }

      id = R.id.btn_remote_control;
      ScaleLinearLayoutCompact btnRemoteControl = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoteControl == null) {
        break missingId;
      }

      id = R.id.btn_screen;
      ScaleLinearLayoutCompact btnScreen = ViewBindings.findChildViewById(rootView, id);
      if (btnScreen == null) {
        break missingId;
      }

      id = R.id.btn_screen_saver;
      ScaleLinearLayoutCompact btnScreenSaver = ViewBindings.findChildViewById(rootView, id);
      if (btnScreenSaver == null) {
        break missingId;
      }

      id = R.id.btn_screen_saver2;
      ScaleLinearLayoutCompact btnScreenSaver2 = ViewBindings.findChildViewById(rootView, id);
      if (btnScreenSaver2 == null) {
        break missingId;
      }

      id = R.id.btn_seek;
      ScaleLinearLayoutCompact btnSeek = ViewBindings.findChildViewById(rootView, id);
      if (btnSeek == null) {
        break missingId;
      }

      id = R.id.btn_sound;
      ScaleLinearLayoutCompact btnSound = ViewBindings.findChildViewById(rootView, id);
      if (btnSound == null) {
        break missingId;
      }

      id = R.id.btn_system_set;
      ScaleLinearLayoutCompact btnSystemSet = ViewBindings.findChildViewById(rootView, id);
      if (btnSystemSet == null) {
        break missingId;
      }

      id = R.id.btn_time;
      ScaleLinearLayoutCompact btnTime = ViewBindings.findChildViewById(rootView, id);
      if (btnTime == null) {
        break missingId;
      }

      id = R.id.btn_upgrade;
      ScaleLinearLayoutCompact btnUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgrade == null) {
        break missingId;
      }

      // The switches are looked up after all btn_ ids, following the alphabetical order.
      id = R.id.circle_buttons_switch;
      SwitchMaterial circleButtonsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (circleButtonsSwitch == null) {
        break missingId;
      }

      id = R.id.cl_remote;
      AppCompatImageView clRemote = ViewBindings.findChildViewById(rootView, id);
      if (clRemote == null) {
        break missingId;
      }

      id = R.id.copyright;
      TextView copyright = ViewBindings.findChildViewById(rootView, id);
      if (copyright == null) {
        break missingId;
      }

      id = R.id.muqeddime_switch;
      SwitchMaterial muqeddimeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (muqeddimeSwitch == null) {
        break missingId;
      }

      id = R.id.play_page_mode_switch;
      SwitchMaterial playPageModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (playPageModeSwitch == null) {
        break missingId;
      }

      // special_grid and special_set_container are both required, like box_grid and
      // box_set_container above.
      id = R.id.special_grid;
      VSGridLayout specialGrid = ViewBindings.findChildViewById(rootView, id);
      if (specialGrid == null) {
        break missingId;
      }

      id = R.id.special_set_container;
      LinearLayout specialSetContainer = ViewBindings.findChildViewById(rootView, id);
      if (specialSetContainer == null) {
        break missingId;
      }

      // The sum_ lookups come last. A layout that has every btn_ view but lacks sum_about fails
      // here, after all earlier lookups have already succeeded.
      id = R.id.sum_about;
      UIText sumAbout = ViewBindings.findChildViewById(rootView, id);
      if (sumAbout == null) {
        break missingId;
      }

      id = R.id.sum_bluetooth;
      UIText sumBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (sumBluetooth == null) {
        break missingId;
      }

      id = R.id.sum_cache;
      UIText sumCache = ViewBindings.findChildViewById(rootView, id);
      if (sumCache == null) {
        break missingId;
      }

      id = R.id.sum_lang;
      UIText sumLang = ViewBindings.findChildViewById(rootView, id);
      if (sumLang == null) {
        break missingId;
      }

      id = R.id.sum_net;
      UIText sumNet = ViewBindings.findChildViewById(rootView, id);
      if (sumNet == null) {
        break missingId;
      }

      id = R.id.sum_player;
      UIText sumPlayer = ViewBindings.findChildViewById(rootView, id);
      if (sumPlayer == null) {
        break missingId;
      }

      id = R.id.sum_quality;
      UIText sumQuality = ViewBindings.findChildViewById(rootView, id);
      if (sumQuality == null) {
        break missingId;
      }

      id = R.id.sum_screen;
      UIText sumScreen = ViewBindings.findChildViewById(rootView, id);
      if (sumScreen == null) {
        break missingId;
      }

      id = R.id.sum_screen_saver;
      UIText sumScreenSaver = ViewBindings.findChildViewById(rootView, id);
      if (sumScreenSaver == null) {
        break missingId;
      }

      id = R.id.sum_screen_saver2;
      UIText sumScreenSaver2 = ViewBindings.findChildViewById(rootView, id);
      if (sumScreenSaver2 == null) {
        break missingId;
      }

      id = R.id.sum_seek;
      UIText sumSeek = ViewBindings.findChildViewById(rootView, id);
      if (sumSeek == null) {
        break missingId;
      }

      id = R.id.sum_sound;
      UIText sumSound = ViewBindings.findChildViewById(rootView, id);
      if (sumSound == null) {
        break missingId;
      }

      id = R.id.sum_time;
      UIText sumTime = ViewBindings.findChildViewById(rootView, id);
      if (sumTime == null) {
        break missingId;
      }

      // This is the last lookup. Reaching the return means all required ids resolved.
      id = R.id.sum_upgrade;
      UIText sumUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (sumUpgrade == null) {
        break missingId;
      }

      // The cast runs only here, once every child view has been found.
      return new ActivityNewSettingBinding((NestedScrollView) rootView, appGrid, boxGrid,
          boxSetContainer, btnAbout, btnBluetooth, btnCache, btnCircleButtons, btnDeveloper,
          btnLang, btnMuqeddime, btnNet, btnNetDiag, btnPlayPageMode, btnPlayer, btnPlayer2,
          btnQuality, btnRemoteControl, btnScreen, btnScreenSaver, btnScreenSaver2, btnSeek,
          btnSound, btnSystemSet, btnTime, btnUpgrade, circleButtonsSwitch, clRemote, copyright,
          muqeddimeSwitch, playPageModeSwitch, specialGrid, specialSetContainer, sumAbout,
          sumBluetooth, sumCache, sumLang, sumNet, sumPlayer, sumQuality, sumScreen, sumScreenSaver,
          sumScreenSaver2, sumSeek, sumSound, sumTime, sumUpgrade);
    }
    // This is reached only through a break, so id names the failed lookup. getResourceName gives
    // the full form, for example a missing btn_cache reports "<package>:id/btn_cache".
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown, so callers get either a complete binding or an exception,
    // never null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
