/*
 * Binds the views of the activity_user layout to typed fields, covering user info, buttons,
 * settings rows, version text and an included voice layout. Either inflate overload inflates the
 * layout and passes its root to bind. bind looks each required view up by id in a fixed order,
 * wraps the included voice layout in its own VoiceLayoutBinding, and builds the instance through
 * the private constructor. If any lookup fails, bind reports the resource name of the first
 * missing id and creates no binding. The object stores references only and holds no other state.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.ScaleRoundFrameLayout;
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.UIText;
import com.dorvidor.widget.VSGridLayout;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Every public field is final and set once from bind, so none is null on a returned instance and
 * none can later point to another view.
 */
public final class ActivityUserBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShapeableImageView avatarImg;

  /**
   * Field names are the camel-case form of the layout ids: the id bannerButtonsOneBtn is used as
   * is, while the snake_case id banner_buttons_one_name becomes bannerButtonsOneName. Renaming an
   * id in the layout means changing the field, the constructor parameter and the lookup together.
   */
  @NonNull
  public final ScaleRoundFrameLayout bannerButtonsOneBtn;

  @NonNull
  public final UIText bannerButtonsOneName;

  @NonNull
  public final ScaleRoundFrameLayout bannerButtonsTwoBtn;

  @NonNull
  public final UIText bannerButtonsTwoName;

  @NonNull
  public final ScaleLinearLayout bindMobileBtn;

  @NonNull
  public final ScaleRoundFrameLayout cacheSet;

  @NonNull
  public final UIText cacheSize;

  @NonNull
  public final ScaleLinearLayout collectBtn;

  /**
   * A plain TextView, unlike the many UIText text fields around it.
   */
  @NonNull
  public final TextView copyright;

  @NonNull
  public final UIText currVersion;

  @NonNull
  public final ScaleLinearLayout hisBtn;

  @NonNull
  public final UIText jumpSeName;

  @NonNull
  public final ScaleRoundFrameLayout jumpSet;

  @NonNull
  public final ScaleRoundFrameLayout langBtn;

  @NonNull
  public final ScaleTextView logRegTv;

  @NonNull
  public final LinearLayoutCompat mContainer;

  @NonNull
  public final UIText mobileTv;

  @NonNull
  public final ScaleTextView networkDiag;

  @NonNull
  public final UIText otherLang;

  @NonNull
  public final ScaleRoundFrameLayout playerBtn;

  @NonNull
  public final AppCompatImageView playerIcon;

  @NonNull
  public final LinearLayout playerInfo;

  @NonNull
  public final UIText playerName;

  @NonNull
  public final UIText qualityName;

  @NonNull
  public final ScaleRoundFrameLayout seekForwardBtn;

  @NonNull
  public final UIText seekForwardName;

  @NonNull
  public final UIText settingsTv;

  @NonNull
  public final ScaleTextView systemSet;

  @NonNull
  public final ScaleRoundFrameLayout updateBtn;

  @NonNull
  public final VSGridLayout userGridLayout;

  @NonNull
  public final LinearLayout userInfoView;

  @NonNull
  public final UIText userName;

  @NonNull
  public final LinearLayoutCompat vTop;

  @NonNull
  public final UIText versionName;

  @NonNull
  public final ScaleLinearLayout vipBtn;

  @NonNull
  public final UIText vipTv;

  /**
   * A nested binding, not a view: the included layout's children are reached through this
   * binding's own fields.
   */
  @NonNull
  public final VoiceLayoutBinding voiceLayout;

  /**
   * Private, so instances come only from bind, which has already confirmed every argument was
   * found; parameters follow the same order as the lookups and the fields.
   */
  private ActivityUserBinding(@NonNull FrameLayout rootView,
      @NonNull ShapeableImageView avatarImg,
      @NonNull ScaleRoundFrameLayout bannerButtonsOneBtn,
      @NonNull UIText bannerButtonsOneName,
      @NonNull ScaleRoundFrameLayout bannerButtonsTwoBtn,
      @NonNull UIText bannerButtonsTwoName,
      @NonNull ScaleLinearLayout bindMobileBtn,
      @NonNull ScaleRoundFrameLayout cacheSet,
      @NonNull UIText cacheSize,
      @NonNull ScaleLinearLayout collectBtn,
      @NonNull TextView copyright,
      @NonNull UIText currVersion,
      @NonNull ScaleLinearLayout hisBtn,
      @NonNull UIText jumpSeName,
      @NonNull ScaleRoundFrameLayout jumpSet,
      @NonNull ScaleRoundFrameLayout langBtn,
      @NonNull ScaleTextView logRegTv,
      @NonNull LinearLayoutCompat mContainer,
      @NonNull UIText mobileTv,
      @NonNull ScaleTextView networkDiag,
      @NonNull UIText otherLang,
      @NonNull ScaleRoundFrameLayout playerBtn,
      @NonNull AppCompatImageView playerIcon,
      @NonNull LinearLayout playerInfo,
      @NonNull UIText playerName,
      @NonNull UIText qualityName,
      @NonNull ScaleRoundFrameLayout seekForwardBtn,
      @NonNull UIText seekForwardName,
      @NonNull UIText settingsTv,
      @NonNull ScaleTextView systemSet,
      @NonNull ScaleRoundFrameLayout updateBtn,
      @NonNull VSGridLayout userGridLayout,
      @NonNull LinearLayout userInfoView,
      @NonNull UIText userName,
      @NonNull LinearLayoutCompat vTop,
      @NonNull UIText versionName,
      @NonNull ScaleLinearLayout vipBtn,
      @NonNull UIText vipTv,
      @NonNull VoiceLayoutBinding voiceLayout) {
    // Plain assignments with no checks, relying on bind having rejected every null before the
    // call.
    this.rootView = rootView;
    this.avatarImg = avatarImg;
    this.bannerButtonsOneBtn = bannerButtonsOneBtn;
    this.bannerButtonsOneName = bannerButtonsOneName;
    this.bannerButtonsTwoBtn = bannerButtonsTwoBtn;
    this.bannerButtonsTwoName = bannerButtonsTwoName;
    this.bindMobileBtn = bindMobileBtn;
    this.cacheSet = cacheSet;
    this.cacheSize = cacheSize;
    this.collectBtn = collectBtn;
    this.copyright = copyright;
    this.currVersion = currVersion;
    this.hisBtn = hisBtn;
    this.jumpSeName = jumpSeName;
    this.jumpSet = jumpSet;
    this.langBtn = langBtn;
    this.logRegTv = logRegTv;
    this.mContainer = mContainer;
    this.mobileTv = mobileTv;
    this.networkDiag = networkDiag;
    this.otherLang = otherLang;
    this.playerBtn = playerBtn;
    this.playerIcon = playerIcon;
    this.playerInfo = playerInfo;
    this.playerName = playerName;
    this.qualityName = qualityName;
    this.seekForwardBtn = seekForwardBtn;
    this.seekForwardName = seekForwardName;
    this.settingsTv = settingsTv;
    this.systemSet = systemSet;
    this.updateBtn = updateBtn;
    this.userGridLayout = userGridLayout;
    this.userInfoView = userInfoView;
    this.userName = userName;
    this.vTop = vTop;
    this.versionName = versionName;
    this.vipBtn = vipBtn;
    this.vipTv = vipTv;
    this.voiceLayout = voiceLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout root cast in bind; this is the view to hand to setContentView or add
    // to a container.
    return rootView;
  }

  @NonNull
  public static ActivityUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root's layout_ attributes in the XML produce
    // no layout params until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root rather than the parent,
    // while layout params are still built from the parent; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_user, parent, false);
    // With attachToParent true and a null parent this throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if it throws for a missing view, the inflated root stays in
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityUserBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set for the error below.
    int id;
    // Only the final return leaves this block normally; falling out of the end of it always means
    // a lookup failed.
    missingId: {
      // Lookups search the descendants of rootView through ViewBindings.findChildViewById, never
      // rootView itself. A rootView that is not a ViewGroup finds nothing and fails on this first
      // id.
      id = R.id.avatarImg;
      ShapeableImageView avatarImg = ViewBindings.findChildViewById(rootView, id);
      if (avatarImg == null) {
        break missingId;
      }

      id = R.id.bannerButtonsOneBtn;
      ScaleRoundFrameLayout bannerButtonsOneBtn = ViewBindings.findChildViewById(rootView, id);
      if (bannerButtonsOneBtn == null) {
        break missingId;
      }

      id = R.id.banner_buttons_one_name;
      UIText bannerButtonsOneName = ViewBindings.findChildViewById(rootView, id);
      if (bannerButtonsOneName == null) {
        break missingId;
      }

      id = R.id.bannerButtonsTwoBtn;
      ScaleRoundFrameLayout bannerButtonsTwoBtn = ViewBindings.findChildViewById(rootView, id);
      if (bannerButtonsTwoBtn == null) {
        break missingId;
      }

      id = R.id.banner_buttons_two_name;
      UIText bannerButtonsTwoName = ViewBindings.findChildViewById(rootView, id);
      if (bannerButtonsTwoName == null) {
        break missingId;
      }

      id = R.id.bindMobileBtn;
      ScaleLinearLayout bindMobileBtn = ViewBindings.findChildViewById(rootView, id);
      if (bindMobileBtn == null) {
        break missingId;
      }

      id = R.id.cache_set;
      ScaleRoundFrameLayout cacheSet = ViewBindings.findChildViewById(rootView, id);
      if (cacheSet == null) {
        break missingId;
      }

      id = R.id.cache_size;
      UIText cacheSize = ViewBindings.findChildViewById(rootView, id);
      if (cacheSize == null) {
        break missingId;
      }

      id = R.id.collectBtn;
      ScaleLinearLayout collectBtn = ViewBindings.findChildViewById(rootView, id);
      if (collectBtn == null) {
        break missingId;
      }

      id = R.id.copyright;
      // The result is cast to the declared type at the assignment, so a view of an unrelated class
      // carrying this id throws ClassCastException here instead of breaking out to the
      // missing-view error below; the same holds for every typed lookup.
      TextView copyright = ViewBindings.findChildViewById(rootView, id);
      if (copyright == null) {
        break missingId;
      }

      id = R.id.curr_version;
      UIText currVersion = ViewBindings.findChildViewById(rootView, id);
      if (currVersion == null) {
        break missingId;
      }

      id = R.id.hisBtn;
      ScaleLinearLayout hisBtn = ViewBindings.findChildViewById(rootView, id);
      if (hisBtn == null) {
        break missingId;
      }

      id = R.id.jump_se_name;
      UIText jumpSeName = ViewBindings.findChildViewById(rootView, id);
      if (jumpSeName == null) {
        break missingId;
      }

      id = R.id.jump_set;
      ScaleRoundFrameLayout jumpSet = ViewBindings.findChildViewById(rootView, id);
      if (jumpSet == null) {
        break missingId;
      }

      id = R.id.langBtn;
      ScaleRoundFrameLayout langBtn = ViewBindings.findChildViewById(rootView, id);
      if (langBtn == null) {
        break missingId;
      }

      id = R.id.logRegTv;
      ScaleTextView logRegTv = ViewBindings.findChildViewById(rootView, id);
      if (logRegTv == null) {
        break missingId;
      }

      id = R.id.mContainer;
      LinearLayoutCompat mContainer = ViewBindings.findChildViewById(rootView, id);
      if (mContainer == null) {
        break missingId;
      }

      id = R.id.mobileTv;
      UIText mobileTv = ViewBindings.findChildViewById(rootView, id);
      if (mobileTv == null) {
        break missingId;
      }

      id = R.id.networkDiag;
      ScaleTextView networkDiag = ViewBindings.findChildViewById(rootView, id);
      if (networkDiag == null) {
        break missingId;
      }

      id = R.id.other_lang;
      UIText otherLang = ViewBindings.findChildViewById(rootView, id);
      if (otherLang == null) {
        break missingId;
      }

      id = R.id.playerBtn;
      ScaleRoundFrameLayout playerBtn = ViewBindings.findChildViewById(rootView, id);
      if (playerBtn == null) {
        break missingId;
      }

      id = R.id.player_icon;
      AppCompatImageView playerIcon = ViewBindings.findChildViewById(rootView, id);
      if (playerIcon == null) {
        break missingId;
      }

      id = R.id.player_info;
      LinearLayout playerInfo = ViewBindings.findChildViewById(rootView, id);
      if (playerInfo == null) {
        break missingId;
      }

      id = R.id.player_name;
      UIText playerName = ViewBindings.findChildViewById(rootView, id);
      if (playerName == null) {
        break missingId;
      }

      id = R.id.quality_name;
      UIText qualityName = ViewBindings.findChildViewById(rootView, id);
      if (qualityName == null) {
        break missingId;
      }

      id = R.id.seekForwardBtn;
      ScaleRoundFrameLayout seekForwardBtn = ViewBindings.findChildViewById(rootView, id);
      if (seekForwardBtn == null) {
        break missingId;
      }

      id = R.id.seek_forward_name;
      UIText seekForwardName = ViewBindings.findChildViewById(rootView, id);
      if (seekForwardName == null) {
        break missingId;
      }

      id = R.id.settingsTv;
      UIText settingsTv = ViewBindings.findChildViewById(rootView, id);
      if (settingsTv == null) {
        break missingId;
      }

      id = R.id.systemSet;
      ScaleTextView systemSet = ViewBindings.findChildViewById(rootView, id);
      if (systemSet == null) {
        break missingId;
      }

      id = R.id.updateBtn;
      ScaleRoundFrameLayout updateBtn = ViewBindings.findChildViewById(rootView, id);
      if (updateBtn == null) {
        break missingId;
      }

      id = R.id.userGridLayout;
      VSGridLayout userGridLayout = ViewBindings.findChildViewById(rootView, id);
      if (userGridLayout == null) {
        break missingId;
      }

      id = R.id.userInfoView;
      LinearLayout userInfoView = ViewBindings.findChildViewById(rootView, id);
      if (userInfoView == null) {
        break missingId;
      }

      id = R.id.userName;
      UIText userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.v_top;
      LinearLayoutCompat vTop = ViewBindings.findChildViewById(rootView, id);
      if (vTop == null) {
        break missingId;
      }

      id = R.id.version_name;
      UIText versionName = ViewBindings.findChildViewById(rootView, id);
      if (versionName == null) {
        break missingId;
      }

      id = R.id.vipBtn;
      ScaleLinearLayout vipBtn = ViewBindings.findChildViewById(rootView, id);
      if (vipBtn == null) {
        break missingId;
      }

      id = R.id.vipTv;
      UIText vipTv = ViewBindings.findChildViewById(rootView, id);
      if (vipTv == null) {
        break missingId;
      }

      // The included voice layout is looked up as a plain View. A null here is reported like any
      // other missing view, while a view missing inside the included layout surfaces from
      // VoiceLayoutBinding.bind with that binding's own message.
      id = R.id.voiceLayout;
      View voiceLayout = ViewBindings.findChildViewById(rootView, id);
      if (voiceLayout == null) {
        break missingId;
      }
      // Runs only after every outer lookup has succeeded, so a missing outer view is reported
      // before anything inside the included layout is checked.
      VoiceLayoutBinding binding_voiceLayout = VoiceLayoutBinding.bind(voiceLayout);

      // Arguments must follow the constructor's parameter order. Many neighbours share the UIText
      // or ScaleRoundFrameLayout type, so a swap such as jumpSeName with seekForwardName still
      // compiles but wires fields to the wrong views. The cast throws ClassCastException if the
      // root is not a FrameLayout.
      return new ActivityUserBinding((FrameLayout) rootView, avatarImg, bannerButtonsOneBtn,
          bannerButtonsOneName, bannerButtonsTwoBtn, bannerButtonsTwoName, bindMobileBtn, cacheSet,
          cacheSize, collectBtn, copyright, currVersion, hisBtn, jumpSeName, jumpSet, langBtn,
          logRegTv, mContainer, mobileTv, networkDiag, otherLang, playerBtn, playerIcon, playerInfo,
          playerName, qualityName, seekForwardBtn, seekForwardName, settingsTv, systemSet,
          updateBtn, userGridLayout, userInfoView, userName, vTop, versionName, vipBtn, vipTv,
          binding_voiceLayout);
    }
    // Reached only by a break, so id is the first failed lookup. getResourceName gives the
    // package:type/entry form, for example com.dorvidor.sinzartv:id/vipTv, and throws
    // Resources.NotFoundException for an id not in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a NullPointerException carrying the resource name, so callers that catch by
    // type must catch that rather than a resource or inflation exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
