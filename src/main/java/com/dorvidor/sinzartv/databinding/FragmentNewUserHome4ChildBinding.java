/*
 * Turns the fragment_new_user_home_4_child layout into an object that holds typed, non-null
 * references to its required views. Each inflate overload inflates the layout and then hands the
 * root to bind. bind looks up each view by id in a fixed order and stops at the first one it
 * cannot find. The constructor runs only when every lookup succeeds, so a caller never gets a
 * partly filled binding. When a view is missing, the id of the failed lookup is turned into its
 * resource name, and bind throws with that name in the message.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TvVerticalScrollView;
import com.dorvidor.widget.LottieAnimationView;
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.UIText;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Instances come only from inflate or bind, because the constructor is private. Each reference is
 * set once, so it keeps pointing at the same view for the life of the binding.
 */
public final class FragmentNewUserHome4ChildBinding implements ViewBinding {
    /**
     * This is the layout's root, cast to TvVerticalScrollView when the binding is built. It stays
     * private and is reached only through getRoot.
     */
    private final TvVerticalScrollView rootView;

    /**
     * Each public field is final and non-null, because bind throws before construction if any
     * lookup returns null. Callers can therefore use these fields without null checks.
     */
    public final SwitchMaterial afterFinishVideoSwitch;

    public final AppCompatImageView avatarIv;

    public final ScaleLinearLayout btnAfterFinishCurVideo;

    public final ScaleTextView btnChildInfo;

    /**
     * This is a LinearLayout, while btnChildInfo just above is a ScaleTextView. The two ids are
     * looked up separately, and both must exist.
     */
    public final LinearLayout btnChildInfoP;

    public final ScaleTextView btnKidsProtection;

    public final ScaleTextView btnLockCategory;

    public final LinearLayout btnLockCategoryP;

    public final ScaleTextView btnLockSetting;

    public final LinearLayout btnLockSettingP;

    public final ScaleTextView btnLockVideo;

    public final LinearLayout btnLockVideoP;

    public final ScaleTextView btnNextOpenKidsMode;

    public final ScaleTextView btnNextOpenNormalMode;

    public final ScaleTextView btnNextOpenOnSet;

    public final ScaleLinearLayout btnSearchRelationLock;

    public final ScaleTextView btnTime30;

    public final ScaleTextView btnTime60;

    public final ScaleTextView btnTimeNone;

    public final ScaleTextView btnTimeOther;

    public final ScaleLinearLayout goVip;

    public final AppCompatImageView goVipIv;

    public final UIText goVipTv;

    public final LinearLayout header;

    public final UIText lockSettingDescTv;

    public final LottieAnimationView loginHighlightAnim;

    public final ScaleTextView myAccountTv;

    public final ScaleTextView myVipTv;

    public final UIText phoneTv;

    public final SwitchMaterial searchRelationLockSwitch;

    public final LinearLayout timeBtnContainer;

    public final ScaleLinearLayout updateBanner;

    public final UIText updateBannerTitle;

    public final UIText updateBannerTitleSub;

    public final UIText vipTitleSumTv;

    public final UIText vipTitleTv;

    /**
     * The arguments are stored in the same order as bind passes them. A view added to the layout
     * needs a matching parameter, field, assignment and lookup here and in bind, all kept in the
     * same order.
     */
    private FragmentNewUserHome4ChildBinding(TvVerticalScrollView rootView,
                                             SwitchMaterial afterFinishVideoSwitch, AppCompatImageView avatarIv,
                                             ScaleLinearLayout btnAfterFinishCurVideo, ScaleTextView btnChildInfo,
                                             LinearLayout btnChildInfoP, ScaleTextView btnKidsProtection,
                                             ScaleTextView btnLockCategory, LinearLayout btnLockCategoryP,
                                             ScaleTextView btnLockSetting, LinearLayout btnLockSettingP,
                                             ScaleTextView btnLockVideo, LinearLayout btnLockVideoP,
                                             ScaleTextView btnNextOpenKidsMode, ScaleTextView btnNextOpenNormalMode,
                                             ScaleTextView btnNextOpenOnSet, ScaleLinearLayout btnSearchRelationLock,
                                             ScaleTextView btnTime30, ScaleTextView btnTime60, ScaleTextView btnTimeNone,
                                             ScaleTextView btnTimeOther, ScaleLinearLayout goVip,
                                             AppCompatImageView goVipIv, UIText goVipTv, LinearLayout header,
                                             UIText lockSettingDescTv, LottieAnimationView loginHighlightAnim,
                                             ScaleTextView myAccountTv, ScaleTextView myVipTv, UIText phoneTv,
                                             SwitchMaterial searchRelationLockSwitch, LinearLayout timeBtnContainer,
                                             ScaleLinearLayout updateBanner, UIText updateBannerTitle,
                                             UIText updateBannerTitleSub, UIText vipTitleSumTv, UIText vipTitleTv) {
        this.rootView = rootView;
        this.afterFinishVideoSwitch = afterFinishVideoSwitch;
        this.avatarIv = avatarIv;
        this.btnAfterFinishCurVideo = btnAfterFinishCurVideo;
        this.btnChildInfo = btnChildInfo;
        this.btnChildInfoP = btnChildInfoP;
        this.btnKidsProtection = btnKidsProtection;
        this.btnLockCategory = btnLockCategory;
        this.btnLockCategoryP = btnLockCategoryP;
        this.btnLockSetting = btnLockSetting;
        this.btnLockSettingP = btnLockSettingP;
        this.btnLockVideo = btnLockVideo;
        this.btnLockVideoP = btnLockVideoP;
        this.btnNextOpenKidsMode = btnNextOpenKidsMode;
        this.btnNextOpenNormalMode = btnNextOpenNormalMode;
        this.btnNextOpenOnSet = btnNextOpenOnSet;
        this.btnSearchRelationLock = btnSearchRelationLock;
        this.btnTime30 = btnTime30;
        this.btnTime60 = btnTime60;
        this.btnTimeNone = btnTimeNone;
        this.btnTimeOther = btnTimeOther;
        this.goVip = goVip;
        this.goVipIv = goVipIv;
        this.goVipTv = goVipTv;
        this.header = header;
        this.lockSettingDescTv = lockSettingDescTv;
        this.loginHighlightAnim = loginHighlightAnim;
        this.myAccountTv = myAccountTv;
        this.myVipTv = myVipTv;
        this.phoneTv = phoneTv;
        this.searchRelationLockSwitch = searchRelationLockSwitch;
        this.timeBtnContainer = timeBtnContainer;
        this.updateBanner = updateBanner;
        this.updateBannerTitle = updateBannerTitle;
        this.updateBannerTitleSub = updateBannerTitleSub;
        this.vipTitleSumTv = vipTitleSumTv;
        this.vipTitleTv = vipTitleTv;
    }

    /**
     * The return type narrows ViewBinding's View to TvVerticalScrollView, so callers get the
     * scroll view type without casting. The call returns the same instance every time.
     */
    @Override
    public TvVerticalScrollView getRoot() {
        return rootView;
    }

    /**
     * This overload is for a root with no parent. It delegates with a null parent and false, so
     * nothing is attached.
     */
    @NonNull
    public static FragmentNewUserHome4ChildBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, LayoutInflater has no parent to build LayoutParams from. The layout_
        // attributes on the XML root are then dropped until the view is added somewhere.
        return inflate(inflater, null, false);
    }

    /**
     * This overload inflates the layout, optionally adds the root to parent, and returns the
     * result of bind on that root.
     */
    @NonNull
    public static FragmentNewUserHome4ChildBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so its LayoutParams apply to the root, but attach is always false
        // here. Attaching is done separately below, so bind always receives the inflated root
        // itself and not the parent.
        View root = inflater.inflate(R.layout.fragment_new_user_home_4_child, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView. If a required view is missing, bind throws, but the root has
        // already been added to parent by then.
        return bind(root);
    }

    /**
     * This can be called on any view whose subtree holds the required ids, for example a root
     * inflated elsewhere. It returns a binding only if all of them are found and the root is a
     * TvVerticalScrollView.
     */
    @NonNull
    public static FragmentNewUserHome4ChildBinding bind(@NonNull View rootView) {
        // Before each lookup, id is set to the resource id about to be searched. After a break, it
        // still names the view that failed, and the error message below is built from it.
        int id;
        // A labeled block stands in for a chain of nested ifs. Each failed lookup uses break
        // missingId to jump past the return, straight to the throw at the end.
        missingId: {
            // ViewBindings.findChildViewById searches the views inside rootView for this id. A
            // null result means the layout has no view with that id.
            id = R.id.after_finish_video_switch;
            SwitchMaterial afterFinishVideoSwitch = ViewBindings.findChildViewById(rootView, id);
            // The lookups stop at the first null, so only one missing id is ever reported. For
            // example, if after_finish_video_switch is found but avatar_iv is not, the later
            // lookups never run and the message names avatar_iv.
            if (afterFinishVideoSwitch == null) {
                break missingId;
            }

            // The declared types must match the views in the layout. findChildViewById returns its
            // result through a generic type, so a view of a different class surfaces as a
            // ClassCastException at this assignment rather than as a missing id.
            id = R.id.avatar_iv;
            AppCompatImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
            if (avatarIv == null) {
                break missingId;
            }

            id = R.id.btn_after_finish_cur_video;
            ScaleLinearLayout btnAfterFinishCurVideo = ViewBindings.findChildViewById(rootView, id);
            if (btnAfterFinishCurVideo == null) {
                break missingId;
            }

            id = R.id.btn_child_info;
            ScaleTextView btnChildInfo = ViewBindings.findChildViewById(rootView, id);
            if (btnChildInfo == null) {
                break missingId;
            }

            id = R.id.btn_child_info_p;
            LinearLayout btnChildInfoP = ViewBindings.findChildViewById(rootView, id);
            if (btnChildInfoP == null) {
                break missingId;
            }

            id = R.id.btn_kids_protection;
            ScaleTextView btnKidsProtection = ViewBindings.findChildViewById(rootView, id);
            if (btnKidsProtection == null) {
                break missingId;
            }

            id = R.id.btn_lock_category;
            ScaleTextView btnLockCategory = ViewBindings.findChildViewById(rootView, id);
            if (btnLockCategory == null) {
                break missingId;
            }

            id = R.id.btn_lock_category_p;
            LinearLayout btnLockCategoryP = ViewBindings.findChildViewById(rootView, id);
            if (btnLockCategoryP == null) {
                break missingId;
            }

            id = R.id.btn_lock_setting;
            ScaleTextView btnLockSetting = ViewBindings.findChildViewById(rootView, id);
            if (btnLockSetting == null) {
                break missingId;
            }

            id = R.id.btn_lock_setting_p;
            LinearLayout btnLockSettingP = ViewBindings.findChildViewById(rootView, id);
            if (btnLockSettingP == null) {
                break missingId;
            }

            id = R.id.btn_lock_video;
            ScaleTextView btnLockVideo = ViewBindings.findChildViewById(rootView, id);
            if (btnLockVideo == null) {
                break missingId;
            }

            id = R.id.btn_lock_video_p;
            LinearLayout btnLockVideoP = ViewBindings.findChildViewById(rootView, id);
            if (btnLockVideoP == null) {
                break missingId;
            }

            id = R.id.btn_next_open_kids_mode;
            ScaleTextView btnNextOpenKidsMode = ViewBindings.findChildViewById(rootView, id);
            if (btnNextOpenKidsMode == null) {
                break missingId;
            }

            id = R.id.btn_next_open_normal_mode;
            ScaleTextView btnNextOpenNormalMode = ViewBindings.findChildViewById(rootView, id);
            if (btnNextOpenNormalMode == null) {
                break missingId;
            }

            id = R.id.btn_next_open_on_set;
            ScaleTextView btnNextOpenOnSet = ViewBindings.findChildViewById(rootView, id);
            if (btnNextOpenOnSet == null) {
                break missingId;
            }

            id = R.id.btn_search_relation_lock;
            ScaleLinearLayout btnSearchRelationLock = ViewBindings.findChildViewById(rootView, id);
            if (btnSearchRelationLock == null) {
                break missingId;
            }

            // Each of the four time buttons, btn_time_30, btn_time_60, btn_time_none and
            // btn_time_other, gets its own lookup and null check. Removing any one of them from
            // the layout makes bind throw.
            id = R.id.btn_time_30;
            ScaleTextView btnTime30 = ViewBindings.findChildViewById(rootView, id);
            if (btnTime30 == null) {
                break missingId;
            }

            id = R.id.btn_time_60;
            ScaleTextView btnTime60 = ViewBindings.findChildViewById(rootView, id);
            if (btnTime60 == null) {
                break missingId;
            }

            id = R.id.btn_time_none;
            ScaleTextView btnTimeNone = ViewBindings.findChildViewById(rootView, id);
            if (btnTimeNone == null) {
                break missingId;
            }

            id = R.id.btn_time_other;
            ScaleTextView btnTimeOther = ViewBindings.findChildViewById(rootView, id);
            if (btnTimeOther == null) {
                break missingId;
            }

            id = R.id.go_vip;
            ScaleLinearLayout goVip = ViewBindings.findChildViewById(rootView, id);
            if (goVip == null) {
                break missingId;
            }

            id = R.id.go_vip_iv;
            AppCompatImageView goVipIv = ViewBindings.findChildViewById(rootView, id);
            if (goVipIv == null) {
                break missingId;
            }

            id = R.id.go_vip_tv;
            UIText goVipTv = ViewBindings.findChildViewById(rootView, id);
            if (goVipTv == null) {
                break missingId;
            }

            // The id named header is looked up like any other child. It is separate from the root,
            // which is never matched by these lookups.
            id = R.id.header;
            LinearLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.lock_setting_desc_tv;
            UIText lockSettingDescTv = ViewBindings.findChildViewById(rootView, id);
            if (lockSettingDescTv == null) {
                break missingId;
            }

            id = R.id.login_highlight_anim;
            LottieAnimationView loginHighlightAnim = ViewBindings.findChildViewById(rootView, id);
            if (loginHighlightAnim == null) {
                break missingId;
            }

            id = R.id.my_account_tv;
            ScaleTextView myAccountTv = ViewBindings.findChildViewById(rootView, id);
            if (myAccountTv == null) {
                break missingId;
            }

            id = R.id.my_vip_tv;
            ScaleTextView myVipTv = ViewBindings.findChildViewById(rootView, id);
            if (myVipTv == null) {
                break missingId;
            }

            id = R.id.phone_tv;
            UIText phoneTv = ViewBindings.findChildViewById(rootView, id);
            if (phoneTv == null) {
                break missingId;
            }

            // The second switch is checked like the first at after_finish_video_switch. A null
            // here ends the block with id set to search_relation_lock_switch.
            id = R.id.search_relation_lock_switch;
            SwitchMaterial searchRelationLockSwitch = ViewBindings.findChildViewById(rootView, id);
            if (searchRelationLockSwitch == null) {
                break missingId;
            }

            id = R.id.time_btn_container;
            LinearLayout timeBtnContainer = ViewBindings.findChildViewById(rootView, id);
            if (timeBtnContainer == null) {
                break missingId;
            }

            id = R.id.update_banner;
            ScaleLinearLayout updateBanner = ViewBindings.findChildViewById(rootView, id);
            if (updateBanner == null) {
                break missingId;
            }

            id = R.id.update_banner_title;
            UIText updateBannerTitle = ViewBindings.findChildViewById(rootView, id);
            if (updateBannerTitle == null) {
                break missingId;
            }

            id = R.id.update_banner_title_sub;
            UIText updateBannerTitleSub = ViewBindings.findChildViewById(rootView, id);
            if (updateBannerTitleSub == null) {
                break missingId;
            }

            id = R.id.vip_title_sum_tv;
            UIText vipTitleSumTv = ViewBindings.findChildViewById(rootView, id);
            if (vipTitleSumTv == null) {
                break missingId;
            }

            // This is the last lookup. Reaching the return below means every id resolved to a
            // non-null view.
            id = R.id.vip_title_tv;
            UIText vipTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (vipTitleTv == null) {
                break missingId;
            }

            // The cast to TvVerticalScrollView is made only after every lookup has succeeded. A
            // root of any other class therefore throws a ClassCastException here rather than the
            // missing-view exception.
            return new FragmentNewUserHome4ChildBinding((TvVerticalScrollView) rootView, afterFinishVideoSwitch,
                    avatarIv, btnAfterFinishCurVideo, btnChildInfo, btnChildInfoP, btnKidsProtection, btnLockCategory,
                    btnLockCategoryP, btnLockSetting, btnLockSettingP, btnLockVideo, btnLockVideoP,
                    btnNextOpenKidsMode, btnNextOpenNormalMode, btnNextOpenOnSet, btnSearchRelationLock, btnTime30,
                    btnTime60, btnTimeNone, btnTimeOther, goVip, goVipIv, goVipTv, header, lockSettingDescTv,
                    loginHighlightAnim, myAccountTv, myVipTv, phoneTv, searchRelationLockSwitch, timeBtnContainer,
                    updateBanner, updateBannerTitle, updateBannerTitleSub, vipTitleSumTv, vipTitleTv);
        }
        // This is reached only through a break, so id holds the failed lookup's id.
        // getResourceName turns it into a readable name of the form package:id/entry, such as one
        // ending in id/avatar_iv.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is thrown as an unchecked NullPointerException that carries the resource
        // name. Callers get no binding and have to deal with the exception themselves.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
