/*
 * Binds the activity_chat layout, a ConstraintLayout root, to typed references. These cover two
 * Lottie animations, the auto-play, back and clear buttons, the wave background, the
 * TvRecyclerView list, and the toolbar with its logo. inflate creates the view tree and hands it
 * to bind. bind resolves the ten required children and builds the holder, so every public field is
 * non-null once an instance exists. A missing child is reported by resource name; no partly filled
 * binding is ever returned.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TvRecyclerView;

public final class ActivityChatBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, typed as ConstraintLayout so callers get the
     * concrete root type without a cast.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LottieAnimationView animView;

    @NonNull
    public final LinearLayout autoPlayBtn;

    @NonNull
    public final AppCompatImageView autoPlayImg;

    @NonNull
    public final LinearLayout backBtn;

    @NonNull
    public final ImageView bgImgWave;

    @NonNull
    public final LinearLayout clearBtn;

    /**
     * A second Lottie view, separate from animView; both are required for bind to succeed.
     */
    @NonNull
    public final LottieAnimationView flashAnimView;

    /**
     * Typed as the project's TvRecyclerView, so callers reach its own API without casting.
     */
    @NonNull
    public final TvRecyclerView mRec;

    @NonNull
    public final LinearLayout toolBar;

    @NonNull
    public final ImageView toolbarLogoImg;

    private ActivityChatBinding(@NonNull ConstraintLayout rootView,
            @NonNull LottieAnimationView animView, @NonNull LinearLayout autoPlayBtn,
            @NonNull AppCompatImageView autoPlayImg, @NonNull LinearLayout backBtn,
            @NonNull ImageView bgImgWave, @NonNull LinearLayout clearBtn,
            @NonNull LottieAnimationView flashAnimView, @NonNull TvRecyclerView mRec,
            @NonNull LinearLayout toolBar, @NonNull ImageView toolbarLogoImg) {
        this.rootView = rootView;
        this.animView = animView;
        this.autoPlayBtn = autoPlayBtn;
        this.autoPlayImg = autoPlayImg;
        this.backBtn = backBtn;
        this.bgImgWave = bgImgWave;
        this.clearBtn = clearBtn;
        this.flashAnimView = flashAnimView;
        this.mRec = mRec;
        this.toolBar = toolBar;
        this.toolbarLogoImg = toolbarLogoImg;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut that inflates without a parent, so the root gets no parent layout params and is
        // not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false even when attachToParent is true, and the view is added by hand
        // next. If inflate attached the view itself, it would return the parent, but bind must
        // receive the inflated root.
        View root = inflater.inflate(R.layout.activity_chat, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityChatBinding bind(@NonNull View rootView) {
        // Updated before each lookup so that the error below reports the right view.
        int id;
        // Checks follow the field order. For example, a layout missing both backBtn and toolBar
        // reports backBtn, because it is checked first.
        missingId: {
            id = R.id.animView;
            LottieAnimationView animView = ViewBindings.findChildViewById(rootView, id);
            if (animView == null) {
                break missingId;
            }

            id = R.id.autoPlayBtn;
            LinearLayout autoPlayBtn = ViewBindings.findChildViewById(rootView, id);
            if (autoPlayBtn == null) {
                break missingId;
            }

            id = R.id.autoPlayImg;
            AppCompatImageView autoPlayImg = ViewBindings.findChildViewById(rootView, id);
            if (autoPlayImg == null) {
                break missingId;
            }

            id = R.id.backBtn;
            LinearLayout backBtn = ViewBindings.findChildViewById(rootView, id);
            if (backBtn == null) {
                break missingId;
            }

            id = R.id.bg_img_wave;
            ImageView bgImgWave = ViewBindings.findChildViewById(rootView, id);
            if (bgImgWave == null) {
                break missingId;
            }

            id = R.id.clearBtn;
            LinearLayout clearBtn = ViewBindings.findChildViewById(rootView, id);
            if (clearBtn == null) {
                break missingId;
            }

            id = R.id.flashAnimView;
            LottieAnimationView flashAnimView = ViewBindings.findChildViewById(rootView, id);
            if (flashAnimView == null) {
                break missingId;
            }

            id = R.id.mRec;
            TvRecyclerView mRec = ViewBindings.findChildViewById(rootView, id);
            if (mRec == null) {
                break missingId;
            }

            id = R.id.toolBar;
            LinearLayout toolBar = ViewBindings.findChildViewById(rootView, id);
            if (toolBar == null) {
                break missingId;
            }

            id = R.id.toolbar_logo_img;
            ImageView toolbarLogoImg = ViewBindings.findChildViewById(rootView, id);
            if (toolbarLogoImg == null) {
                break missingId;
            }

            // The cast assumes the root is a ConstraintLayout; any other root type throws
            // ClassCastException before a binding exists.
            return new ActivityChatBinding((ConstraintLayout) rootView, animView, autoPlayBtn,
                    autoPlayImg, backBtn, bgImgWave, clearBtn, flashAnimView, mRec, toolBar,
                    toolbarLogoImg);
        }
        // getResourceName turns the int ID into its qualified resource name, such as
        // package:id/clearBtn, so the message points at the layout entry.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means a caller never receives a binding with a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
