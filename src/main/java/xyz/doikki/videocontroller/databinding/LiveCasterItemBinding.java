/*
 * Binds the live caster list item: a rounded, scalable frame holding an avatar container, a
 * checkbox icon, an icon parent, a label and an inner row. inflate creates the view tree and
 * passes it to bind. bind requires all five children and throws a NullPointerException naming the
 * first one it cannot find.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.widget.ScaleRoundFrameLayout;
import com.dorvidor.widget.UIText;

import xyz.doikki.videocontroller.R;

public final class LiveCasterItemBinding implements ViewBinding {
    /**
     * The root type is fixed by the cast in bind; inflating a layout whose root is not a
     * ScaleRoundFrameLayout fails there.
     */
    @NonNull
    private final ScaleRoundFrameLayout rootView;

    @NonNull
    public final LinearLayout casterAvatarCon;

    @NonNull
    public final AppCompatImageView icCheckbox;

    @NonNull
    public final FrameLayout iconParent;

    @NonNull
    public final UIText labelTv;

    @NonNull
    public final LinearLayout rootInline;

    private LiveCasterItemBinding(@NonNull ScaleRoundFrameLayout rootView,
            @NonNull LinearLayout casterAvatarCon, @NonNull AppCompatImageView icCheckbox,
            @NonNull FrameLayout iconParent, @NonNull UIText labelTv,
            @NonNull LinearLayout rootInline) {
        this.rootView = rootView;
        this.casterAvatarCon = casterAvatarCon;
        this.icCheckbox = icCheckbox;
        this.iconParent = iconParent;
        this.labelTv = labelTv;
        this.rootInline = rootInline;
    }

    @Override
    @NonNull
    public ScaleRoundFrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LiveCasterItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LiveCasterItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent gives the root correct layout params without attaching it.
        // The attach step below decides attachment separately.
        View root = inflater.inflate(R.layout.live_caster_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LiveCasterItemBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in a fixed order: avatar container, checkbox, icon parent, label, inner row.
        // Only the first missing view is reported, so a layout missing several shows them one at a
        // time.
        missingId: {
            id = R.id.caster_avatar_con;
            LinearLayout casterAvatarCon = ViewBindings.findChildViewById(rootView, id);
            if (casterAvatarCon == null) {
                break missingId;
            }

            id = R.id.ic_checkbox;
            AppCompatImageView icCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (icCheckbox == null) {
                break missingId;
            }

            id = R.id.icon_parent;
            FrameLayout iconParent = ViewBindings.findChildViewById(rootView, id);
            if (iconParent == null) {
                break missingId;
            }

            id = R.id.label_tv;
            UIText labelTv = ViewBindings.findChildViewById(rootView, id);
            if (labelTv == null) {
                break missingId;
            }

            id = R.id.root_inline;
            LinearLayout rootInline = ViewBindings.findChildViewById(rootView, id);
            if (rootInline == null) {
                break missingId;
            }

            // The object is built only after all five lookups succeed, so no field can hold null.
            return new LiveCasterItemBinding((ScaleRoundFrameLayout) rootView, casterAvatarCon,
                    icCheckbox, iconParent, labelTv, rootInline);
        }
        // id still carries the failed lookup's value, so the message names that exact view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
