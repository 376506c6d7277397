/*
 * Binds the list_item_actor_work layout, whose root is a ScaleLinearLayout. It holds the card,
 * name text, poster image and vip icon found by ID, plus the root itself under a second field.
 * inflate builds the layout and passes it to bind. bind either returns a complete binding or
 * throws naming the first child ID it could not find.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.UIText2;
import com.facebook.drawee.view.SimpleDraweeView;

import xyz.doikki.videocontroller.R;

public final class ListItemActorWorkBinding implements ViewBinding {
    @NonNull
    private final ScaleLinearLayout rootView;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final UIText2 nameTv;

    @NonNull
    public final SimpleDraweeView posterIv;

    /**
     * Same object as rootView. bind fills it from the root rather than from a child lookup.
     */
    @NonNull
    public final ScaleLinearLayout relatedViewId;

    @NonNull
    public final AppCompatImageView vipIv;

    private ListItemActorWorkBinding(@NonNull ScaleLinearLayout rootView, @NonNull CardView cardView,
            @NonNull UIText2 nameTv, @NonNull SimpleDraweeView posterIv,
            @NonNull ScaleLinearLayout relatedViewId, @NonNull AppCompatImageView vipIv) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.nameTv = nameTv;
        this.posterIv = posterIv;
        this.relatedViewId = relatedViewId;
        this.vipIv = vipIv;
    }

    @Override
    @NonNull
    public ScaleLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemActorWorkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemActorWorkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach stays false so bind receives the item's own root. A true attachToParent needs a
        // non-null parent for addView below.
        View root = inflater.inflate(R.layout.list_item_actor_work, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemActorWorkBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.card_view;
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.name_tv;
            UIText2 nameTv = ViewBindings.findChildViewById(rootView, id);
            if (nameTv == null) {
                break missingId;
            }

            // This ID is R.id.posterIv in camel case, unlike the snake-case IDs around it. A
            // layout rename must keep this spelling.
            id = R.id.posterIv;
            SimpleDraweeView posterIv = ViewBindings.findChildViewById(rootView, id);
            if (posterIv == null) {
                break missingId;
            }

            // The root view itself carries the related_view_id
            ScaleLinearLayout relatedViewId = (ScaleLinearLayout) rootView;

            // The root cast above runs before this lookup. A root that is not a ScaleLinearLayout
            // therefore throws ClassCastException before vip_iv is ever searched.
            id = R.id.vip_iv;
            AppCompatImageView vipIv = ViewBindings.findChildViewById(rootView, id);
            if (vipIv == null) {
                break missingId;
            }

            // rootView and relatedViewId receive the same object, so both fields refer to one
            // view.
            return new ListItemActorWorkBinding((ScaleLinearLayout) rootView, cardView, nameTv, posterIv,
                    relatedViewId, vipIv);
        }
        // Only reached through a break. In that case id holds the first of card_view, name_tv,
        // posterIv or vip_iv that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
