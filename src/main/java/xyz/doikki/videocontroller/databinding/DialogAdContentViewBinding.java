/*
 * Binds the dialog_ad_content_view layout to typed fields. inflate builds the view tree and bind
 * resolves each required child by id, returning a binding whose getRoot is the LinearLayout root.
 * Each child is checked once at bind time, so code holding the binding can use closeBtn, qrIv,
 * scanTips and subtitleTv without null checks.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.widget.ScaleMaterialButton;
import com.dorvidor.widget.UIText;

import xyz.doikki.videocontroller.R;

@SuppressWarnings({ "ConstantConditions" })
public final class DialogAdContentViewBinding implements ViewBinding{
    private final @NonNull LinearLayout rootView;

    public final @NonNull ScaleMaterialButton closeBtn;

    public final @NonNull AppCompatImageView qrIv;

    public final @NonNull UIText scanTips;

    public final @NonNull UIText subtitleTv;

    private DialogAdContentViewBinding(@NonNull LinearLayout rootView,@NonNull ScaleMaterialButton closeBtn,@NonNull AppCompatImageView qrIv,@NonNull UIText scanTips,@NonNull UIText subtitleTv) {
        this.rootView = rootView;
        this.closeBtn = closeBtn;
        this.qrIv = qrIv;
        this.scanTips = scanTips;
        this.subtitleTv = subtitleTv;
    }

    @Override
    public @NonNull LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogAdContentViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAdContentViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but attachToRoot false lets the parent supply layout params
        // while leaving attachment to the addView below. parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_ad_content_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAdContentViewBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in field order inside a labeled block. The first id that finds no view
        // breaks out with id still holding it, and the code after the block turns that id into its
        // resource name for the exception.
        missingId: {
        id = R.id.close_btn;
        @Nullable ScaleMaterialButton closeBtn = ViewBindings.findChildViewById(rootView, id);
        if (closeBtn == null) {
            break missingId;
        }

        id = R.id.qr_iv;
        @Nullable AppCompatImageView qrIv = ViewBindings.findChildViewById(rootView, id);
        if (qrIv == null) {
            break missingId;
        }

        id = R.id.scan_tips;
        @Nullable UIText scanTips = ViewBindings.findChildViewById(rootView, id);
        if (scanTips == null) {
            break missingId;
        }

        id = R.id.subtitle_tv;
        @Nullable UIText subtitleTv = ViewBindings.findChildViewById(rootView, id);
        if (subtitleTv == null) {
            break missingId;
        }

        // The root must itself be a LinearLayout, or this cast throws ClassCastException.
        return new DialogAdContentViewBinding((LinearLayout) rootView, closeBtn, qrIv, scanTips, subtitleTv);
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
