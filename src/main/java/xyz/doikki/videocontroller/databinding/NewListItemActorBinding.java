/*
 * Binds the actor list item: a scalable row holding an avatar image and a name text. inflate
 * creates the views and bind resolves the children. The root itself is also exposed as
 * actorViewId, so that field and getRoot return the same view.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.widget.MyShapeableImageView;
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.UIText2;

import xyz.doikki.videocontroller.R;

public final class NewListItemActorBinding implements ViewBinding {
    @NonNull
    private final ScaleLinearLayout rootView;

    /**
     * The same object as the root; bind assigns it by casting rootView rather than by an id
     * lookup.
     */
    @NonNull
    public final ScaleLinearLayout actorViewId;

    @NonNull
    public final MyShapeableImageView avatarIv;

    @NonNull
    public final UIText2 textTv;

    private NewListItemActorBinding(@NonNull ScaleLinearLayout rootView,
            @NonNull ScaleLinearLayout actorViewId, @NonNull MyShapeableImageView avatarIv,
            @NonNull UIText2 textTv) {
        this.rootView = rootView;
        this.actorViewId = actorViewId;
        this.avatarIv = avatarIv;
        this.textTv = textTv;
    }

    @Override
    @NonNull
    public ScaleLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewListItemActorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewListItemActorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attaching, if requested, happens on the
        // next lines.
        View root = inflater.inflate(R.layout.new_list_item_actor, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewListItemActorBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The root is itself the actor view, so this step has no lookup that can fail. A root
            // that is not a ScaleLinearLayout throws ClassCastException here, before any id is
            // assigned.
            ScaleLinearLayout actorViewId = (ScaleLinearLayout) rootView;

            // id is assigned before each break, so it always holds the id whose lookup just failed
            // when the block is left.
            id = R.id.avatar_iv;
            MyShapeableImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
            if (avatarIv == null) {
                break missingId;
            }

            id = R.id.text_tv;
            UIText2 textTv = ViewBindings.findChildViewById(rootView, id);
            if (textTv == null) {
                break missingId;
            }

            // Reached only after the avatar and text lookups both succeed.
            return new NewListItemActorBinding((ScaleLinearLayout) rootView, actorViewId, avatarIv,
                    textTv);
        }
        // Converts the failed id into a readable resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
