/*
 * Binds the views of the login dialog layout to typed fields, so callers reach each view without
 * looking it up again. The inflate overloads inflate the layout and pass its root to bind. bind
 * looks up every required child by ID in a fixed order and wraps three nested keyboard views in
 * their own binding objects. It then passes everything to the private constructor. The first
 * lookup that comes back null ends the search, and bind throws an exception that names that ID.
 * The root itself must be a ViewFlipper; it is exposed both by getRoot and by the rootFlipper
 * field.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.gridlayout.widget.GridLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.ScaleZhTextView;
import com.dorvidor.widget.CursorTextView;
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.UIText;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Holds one final reference per bound view, so once a binding exists every field is set and none
 * changes afterwards.
 */
public final class DialogLoginNew2Binding implements ViewBinding {
    /**
     * Root of the inflated layout, returned by getRoot; it is the same object that bind also
     * stores in rootFlipper.
     */
    @NonNull
    private final ViewFlipper rootView;

    @NonNull
    public final ScaleTextView btnHelp;

    @NonNull
    public final ScaleZhTextView btnNum1;

    @NonNull
    public final ScaleZhTextView btnNum2;

    @NonNull
    public final ScaleZhTextView btnNum3;

    @NonNull
    public final ScaleZhTextView btnNum4;

    @NonNull
    public final ScaleZhTextView btnNum5;

    @NonNull
    public final ScaleZhTextView btnNum6;

    @NonNull
    public final ScaleZhTextView btnNum7;

    @NonNull
    public final ScaleZhTextView btnNum8;

    @NonNull
    public final ScaleZhTextView btnNum9;

    @NonNull
    public final ScaleLinearLayout btnOneKeyBefore;

    @NonNull
    public final ScaleTextView btnOneKeyBefore2PhoneTv;

    @NonNull
    public final ScaleTextView btnXieyi;

    @NonNull
    public final LinearLayout codeArea;

    @NonNull
    public final AppCompatImageView codeImg;

    @NonNull
    public final CircularProgressIndicator codeLoading;

    @NonNull
    public final UIText inputErrorTipsTv;

    /**
     * A ViewFlipper shows one child at a time; the binding only stores it and leaves the choice of
     * child to callers.
     */
    @NonNull
    public final ViewFlipper inputFlipper;

    @NonNull
    public final GridLayout inputGrid;

    @NonNull
    public final LinearLayout leftSide;

    @NonNull
    public final CircularProgressIndicator loginLoadingView;

    @NonNull
    public final UIText loginTv;

    /**
     * Another ViewFlipper found by ID under the root, distinct from the root flipper and from
     * inputFlipper.
     */
    @NonNull
    public final ViewFlipper loginTypeFlipper;

    @NonNull
    public final ScaleLinearLayout loginTypeOneKey;

    @NonNull
    public final ScaleLinearLayout loginTypePhone;

    @NonNull
    public final ScaleLinearLayout loginTypeScan;

    @NonNull
    public final AppCompatImageView oneKeyBeforeAvatarIv;

    @NonNull
    public final UIText oneKeyBeforePhoneTv;

    @NonNull
    public final UIText oneKeyBeforeVipTv;

    /**
     * Stored as a binding object rather than a View; its own getRoot returns the view found under
     * phone_keyboard_full.
     */
    @NonNull
    public final LoginPhoneKeyboardBinding phoneKeyboardFull;

    @NonNull
    public final CursorTextView phoneTv;

    /**
     * Binding wrapping the view found under pwd_keyboard, built by
     * LoginPasswordKeyboardBinding.bind during this class's bind.
     */
    @NonNull
    public final LoginPasswordKeyboardBinding pwdKeyboard;

    /**
     * Never looked up by ID; bind casts the root view itself, so this field and rootView refer to
     * one instance.
     */
    @NonNull
    public final ViewFlipper rootFlipper;

    @NonNull
    public final ScaleTextView sendSmsTv;

    /**
     * Binding wrapping the view found under sms_keyboard_full, built the same way as the other two
     * keyboard bindings.
     */
    @NonNull
    public final LoginSmsKeyboardBinding smsKeyboardFull;

    @NonNull
    public final UIText smsSendTipsTv;

    @NonNull
    public final CursorTextView smsTv;

    @NonNull
    public final UIText titleTv;

    @NonNull
    public final AppCompatImageView topIv;

    @NonNull
    public final UIText tvScanTips;

    /**
     * Private, so instances come only from bind, which reaches this call only after every argument
     * has been checked non-null.
     */
    private DialogLoginNew2Binding(@NonNull ViewFlipper rootView, @NonNull ScaleTextView btnHelp,
            @NonNull ScaleZhTextView btnNum1, @NonNull ScaleZhTextView btnNum2,
            @NonNull ScaleZhTextView btnNum3, @NonNull ScaleZhTextView btnNum4,
            @NonNull ScaleZhTextView btnNum5, @NonNull ScaleZhTextView btnNum6,
            @NonNull ScaleZhTextView btnNum7, @NonNull ScaleZhTextView btnNum8,
            @NonNull ScaleZhTextView btnNum9, @NonNull ScaleLinearLayout btnOneKeyBefore,
            @NonNull ScaleTextView btnOneKeyBefore2PhoneTv, @NonNull ScaleTextView btnXieyi,
            @NonNull LinearLayout codeArea, @NonNull AppCompatImageView codeImg,
            @NonNull CircularProgressIndicator codeLoading, @NonNull UIText inputErrorTipsTv,
            @NonNull ViewFlipper inputFlipper, @NonNull GridLayout inputGrid,
            @NonNull LinearLayout leftSide, @NonNull CircularProgressIndicator loginLoadingView,
            @NonNull UIText loginTv, @NonNull ViewFlipper loginTypeFlipper,
            @NonNull ScaleLinearLayout loginTypeOneKey, @NonNull ScaleLinearLayout loginTypePhone,
            @NonNull ScaleLinearLayout loginTypeScan,
            @NonNull AppCompatImageView oneKeyBeforeAvatarIv,
            @NonNull UIText oneKeyBeforePhoneTv, @NonNull UIText oneKeyBeforeVipTv,
            @NonNull LoginPhoneKeyboardBinding phoneKeyboardFull, @NonNull CursorTextView phoneTv,
            @NonNull LoginPasswordKeyboardBinding pwdKeyboard, @NonNull ViewFlipper rootFlipper,
            @NonNull ScaleTextView sendSmsTv, @NonNull LoginSmsKeyboardBinding smsKeyboardFull,
            @NonNull UIText smsSendTipsTv, @NonNull CursorTextView smsTv, @NonNull UIText titleTv,
            @NonNull AppCompatImageView topIv, @NonNull UIText tvScanTips) {
        // Each argument is stored as passed; the binding keeps references to the live views and
        // does not copy them.
        this.rootView = rootView;
        this.btnHelp = btnHelp;
        this.btnNum1 = btnNum1;
        this.btnNum2 = btnNum2;
        this.btnNum3 = btnNum3;
        this.btnNum4 = btnNum4;
        this.btnNum5 = btnNum5;
        this.btnNum6 = btnNum6;
        this.btnNum7 = btnNum7;
        this.btnNum8 = btnNum8;
        this.btnNum9 = btnNum9;
        this.btnOneKeyBefore = btnOneKeyBefore;
        this.btnOneKeyBefore2PhoneTv = btnOneKeyBefore2PhoneTv;
        this.btnXieyi = btnXieyi;
        this.codeArea = codeArea;
        this.codeImg = codeImg;
        this.codeLoading = codeLoading;
        this.inputErrorTipsTv = inputErrorTipsTv;
        this.inputFlipper = inputFlipper;
        this.inputGrid = inputGrid;
        this.leftSide = leftSide;
        this.loginLoadingView = loginLoadingView;
        this.loginTv = loginTv;
        this.loginTypeFlipper = loginTypeFlipper;
        this.loginTypeOneKey = loginTypeOneKey;
        this.loginTypePhone = loginTypePhone;
        this.loginTypeScan = loginTypeScan;
        this.oneKeyBeforeAvatarIv = oneKeyBeforeAvatarIv;
        this.oneKeyBeforePhoneTv = oneKeyBeforePhoneTv;
        this.oneKeyBeforeVipTv = oneKeyBeforeVipTv;
        this.phoneKeyboardFull = phoneKeyboardFull;
        this.phoneTv = phoneTv;
        this.pwdKeyboard = pwdKeyboard;
        this.rootFlipper = rootFlipper;
        this.sendSmsTv = sendSmsTv;
        this.smsKeyboardFull = smsKeyboardFull;
        this.smsSendTipsTv = smsSendTipsTv;
        this.smsTv = smsTv;
        this.titleTv = titleTv;
        this.topIv = topIv;
        this.tvScanTips = tvScanTips;
    }

    /**
     * Narrows the ViewBinding return type to ViewFlipper, so callers can use flipper methods on
     * the root without a cast.
     */
    @Override
    @NonNull
    public ViewFlipper getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment; with a null parent, LayoutInflater does not build
     * layout params from the root element's layout attributes.
     */
    @NonNull
    public static DialogLoginNew2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When a parent is given, it supplies LayoutParams for the root even if attachToParent is
     * false; attachToParent true requires a non-null parent.
     */
    @NonNull
    public static DialogLoginNew2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false for attachment so that the inflater returns the layout's own root rather
        // than the parent, which bind needs as its starting view.
        View root = inflater.inflate(R.layout.dialog_login_new2, parent, false);
        // Attaches by hand only on request; with a null parent and attachToParent true, the
        // addView call throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Every inflate path ends here, so a layout missing a required view fails at inflation
        // time rather than later on field access.
        return bind(root);
    }

    /**
     * Works on any view tree, not just a fresh inflation, as long as the root is a ViewFlipper
     * that contains every required ID.
     */
    @NonNull
    public static DialogLoginNew2Binding bind(@NonNull View rootView) {
        // Always holds the ID of the most recent lookup, so after a break it names exactly the
        // view that was not found.
        int id;
        // A labeled block. Each break skips the constructor call and lands on the throw below, so
        // one failure path serves all lookups.
        missingId: {
            // Worked case: if btn_help is found but btn_num_1 is not, id is R.id.btn_num_1 when
            // the break fires, and the exception message names btn_num_1.
            id = R.id.btn_help;
            // The generic return is cast to the declared type on assignment, so a view of the
            // wrong class with this ID throws ClassCastException instead of reaching the null
            // check.
            ScaleTextView btnHelp = ViewBindings.findChildViewById(rootView, id);
            if (btnHelp == null) {
                break missingId;
            }

            // The nine digit keys are looked up one by one in ascending order; the set covers
            // digits one to nine and has no zero key.
            id = R.id.btn_num_1;
            ScaleZhTextView btnNum1 = ViewBindings.findChildViewById(rootView, id);
            if (btnNum1 == null) {
                break missingId;
            }

            id = R.id.btn_num_2;
            ScaleZhTextView btnNum2 = ViewBindings.findChildViewById(rootView, id);
            if (btnNum2 == null) {
                break missingId;
            }

            id = R.id.btn_num_3;
            ScaleZhTextView btnNum3 = ViewBindings.findChildViewById(rootView, id);
            if (btnNum3 == null) {
                break missingId;
            }

            id = R.id.btn_num_4;
            ScaleZhTextView btnNum4 = ViewBindings.findChildViewById(rootView, id);
            if (btnNum4 == null) {
                break missingId;
            }

            id = R.id.btn_num_5;
            ScaleZhTextView btnNum5 = ViewBindings.findChildViewById(rootView, id);
            if (btnNum5 == null) {
                break missingId;
            }

            id = R.id.btn_num_6;
            ScaleZhTextView btnNum6 = ViewBindings.findChildViewById(rootView, id);
            if (btnNum6 == null) {
                break missingId;
            }

            id = R.id.btn_num_7;
            ScaleZhTextView btnNum7 = ViewBindings.findChildViewById(rootView, id);
            if (btnNum7 == null) {
                break missingId;
            }

            id = R.id.btn_num_8;
            ScaleZhTextView btnNum8 = ViewBindings.findChildViewById(rootView, id);
            if (btnNum8 == null) {
                break missingId;
            }

            id = R.id.btn_num_9;
            ScaleZhTextView btnNum9 = ViewBindings.findChildViewById(rootView, id);
            if (btnNum9 == null) {
                break missingId;
            }

            // Lookups continue in alphabetical order of resource name, so the first missing view
            // reported is the alphabetically earliest absent ID.
            id = R.id.btn_one_key_before;
            ScaleLinearLayout btnOneKeyBefore = ViewBindings.findChildViewById(rootView, id);
            if (btnOneKeyBefore == null) {
                break missingId;
            }

            id = R.id.btn_one_key_before2_phone_tv;
            ScaleTextView btnOneKeyBefore2PhoneTv = ViewBindings.findChildViewById(rootView, id);
            if (btnOneKeyBefore2PhoneTv == null) {
                break missingId;
            }

            id = R.id.btn_xieyi;
            ScaleTextView btnXieyi = ViewBindings.findChildViewById(rootView, id);
            if (btnXieyi == null) {
                break missingId;
            }

            id = R.id.code_area;
            LinearLayout codeArea = ViewBindings.findChildViewById(rootView, id);
            if (codeArea == null) {
                break missingId;
            }

            id = R.id.codeImg;
            AppCompatImageView codeImg = ViewBindings.findChildViewById(rootView, id);
            if (codeImg == null) {
                break missingId;
            }

            id = R.id.code_loading;
            CircularProgressIndicator codeLoading = ViewBindings.findChildViewById(rootView, id);
            if (codeLoading == null) {
                break missingId;
            }

            id = R.id.input_error_tips_tv;
            UIText inputErrorTipsTv = ViewBindings.findChildViewById(rootView, id);
            if (inputErrorTipsTv == null) {
                break missingId;
            }

            id = R.id.input_flipper;
            ViewFlipper inputFlipper = ViewBindings.findChildViewById(rootView, id);
            if (inputFlipper == null) {
                break missingId;
            }

            id = R.id.input_grid;
            GridLayout inputGrid = ViewBindings.findChildViewById(rootView, id);
            if (inputGrid == null) {
                break missingId;
            }

            id = R.id.left_side;
            LinearLayout leftSide = ViewBindings.findChildViewById(rootView, id);
            if (leftSide == null) {
                break missingId;
            }

            id = R.id.login_loading_view;
            CircularProgressIndicator loginLoadingView = ViewBindings.findChildViewById(rootView, id);
            if (loginLoadingView == null) {
                break missingId;
            }

            id = R.id.login_tv;
            UIText loginTv = ViewBindings.findChildViewById(rootView, id);
            if (loginTv == null) {
                break missingId;
            }

            id = R.id.login_type_flipper;
            ViewFlipper loginTypeFlipper = ViewBindings.findChildViewById(rootView, id);
            if (loginTypeFlipper == null) {
                break missingId;
            }

            id = R.id.login_type_one_key;
            ScaleLinearLayout loginTypeOneKey = ViewBindings.findChildViewById(rootView, id);
            if (loginTypeOneKey == null) {
                break missingId;
            }

            id = R.id.login_type_phone;
            ScaleLinearLayout loginTypePhone = ViewBindings.findChildViewById(rootView, id);
            if (loginTypePhone == null) {
                break missingId;
            }

            id = R.id.login_type_scan;
            ScaleLinearLayout loginTypeScan = ViewBindings.findChildViewById(rootView, id);
            if (loginTypeScan == null) {
                break missingId;
            }

            id = R.id.one_key_before_avatar_iv;
            AppCompatImageView oneKeyBeforeAvatarIv = ViewBindings.findChildViewById(rootView, id);
            if (oneKeyBeforeAvatarIv == null) {
                break missingId;
            }

            id = R.id.one_key_before_phone_tv;
            UIText oneKeyBeforePhoneTv = ViewBindings.findChildViewById(rootView, id);
            if (oneKeyBeforePhoneTv == null) {
                break missingId;
            }

            id = R.id.one_key_before_vip_tv;
            UIText oneKeyBeforeVipTv = ViewBindings.findChildViewById(rootView, id);
            if (oneKeyBeforeVipTv == null) {
                break missingId;
            }

            // Found as a plain View because only its nested binding is kept; the null check here
            // guards the call to the nested bind.
            id = R.id.phone_keyboard_full;
            View phoneKeyboardFull = ViewBindings.findChildViewById(rootView, id);
            if (phoneKeyboardFull == null) {
                break missingId;
            }
            // The nested bind runs before any later lookup, so any exception it raises comes out
            // of this call before sms_tv or title_tv are checked.
            LoginPhoneKeyboardBinding binding_phoneKeyboardFull = LoginPhoneKeyboardBinding.bind(phoneKeyboardFull);

            id = R.id.phone_tv;
            CursorTextView phoneTv = ViewBindings.findChildViewById(rootView, id);
            if (phoneTv == null) {
                break missingId;
            }

            id = R.id.pwd_keyboard;
            View pwdKeyboard = ViewBindings.findChildViewById(rootView, id);
            if (pwdKeyboard == null) {
                break missingId;
            }
            // Built the same way as the phone keyboard binding. Only the nested binding object is
            // passed on; the raw View is not kept.
            LoginPasswordKeyboardBinding binding_pwdKeyboard = LoginPasswordKeyboardBinding.bind(pwdKeyboard);

            // No lookup is needed because the root is the flipper. The cast throws
            // ClassCastException if the layout root is not a ViewFlipper, and this happens before
            // the remaining lookups run.
            ViewFlipper rootFlipper = (ViewFlipper) rootView;

            id = R.id.send_sms_tv;
            ScaleTextView sendSmsTv = ViewBindings.findChildViewById(rootView, id);
            if (sendSmsTv == null) {
                break missingId;
            }

            // This nested layout, like the other two, is required, so a layout variant without it
            // makes bind throw.
            id = R.id.sms_keyboard_full;
            View smsKeyboardFull = ViewBindings.findChildViewById(rootView, id);
            if (smsKeyboardFull == null) {
                break missingId;
            }
            LoginSmsKeyboardBinding binding_smsKeyboardFull = LoginSmsKeyboardBinding.bind(smsKeyboardFull);

            id = R.id.sms_send_tips_tv;
            UIText smsSendTipsTv = ViewBindings.findChildViewById(rootView, id);
            if (smsSendTipsTv == null) {
                break missingId;
            }

            id = R.id.sms_tv;
            CursorTextView smsTv = ViewBindings.findChildViewById(rootView, id);
            if (smsTv == null) {
                break missingId;
            }

            id = R.id.title_tv;
            UIText titleTv = ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }

            id = R.id.top_iv;
            AppCompatImageView topIv = ViewBindings.findChildViewById(rootView, id);
            if (topIv == null) {
                break missingId;
            }

            id = R.id.tv_scan_tips;
            UIText tvScanTips = ViewBindings.findChildViewById(rootView, id);
            if (tvScanTips == null) {
                break missingId;
            }

            // The arguments must keep the constructor's parameter order; many share a type, so a
            // swap would still compile but bind the wrong views.
            return new DialogLoginNew2Binding((ViewFlipper) rootView, btnHelp, btnNum1, btnNum2,
                    btnNum3, btnNum4, btnNum5, btnNum6, btnNum7, btnNum8, btnNum9, btnOneKeyBefore,
                    btnOneKeyBefore2PhoneTv, btnXieyi, codeArea, codeImg, codeLoading,
                    inputErrorTipsTv, inputFlipper, inputGrid, leftSide, loginLoadingView, loginTv,
                    loginTypeFlipper, loginTypeOneKey, loginTypePhone, loginTypeScan,
                    oneKeyBeforeAvatarIv, oneKeyBeforePhoneTv, oneKeyBeforeVipTv,
                    binding_phoneKeyboardFull, phoneTv, binding_pwdKeyboard, rootFlipper, sendSmsTv,
                    binding_smsKeyboardFull, smsSendTipsTv, smsTv, titleTv, topIv, tvScanTips);
        }
        // Turns the failing integer ID into its full package:type/entry resource name; an ID
        // unknown to these resources would throw Resources.NotFoundException here instead.
        String missingId = rootView.getResources().getResourceName(id);
        // Reached only through a break, so it reports only the first missing view, even when
        // several are absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
