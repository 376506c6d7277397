/*
 * Wraps the inflated new_list_item_season layout, whose root is a ScaleRoundFrameLayout holding a
 * LottieAnimationView and a UIText. Both inflate overloads end in bind. bind finds the two
 * children by ID and throws a NullPointerException naming the first one it cannot find. The root
 * is exposed both through getRoot and through extraSeasonViewId.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.widget.LottieAnimationView;
import com.dorvidor.widget.ScaleRoundFrameLayout;
import com.dorvidor.widget.UIText;

import xyz.doikki.videocontroller.R;

public final class NewListItemSeasonBinding implements ViewBinding {
    /**
     * This is the same object as the root, because bind passes its cast root for this parameter as
     * well.
     */
    public final ScaleRoundFrameLayout extraSeasonViewId;

    public final LottieAnimationView playingWaveIv;

    public final UIText textTv;

    private final ScaleRoundFrameLayout rootView;

    private NewListItemSeasonBinding(ScaleRoundFrameLayout rootView, ScaleRoundFrameLayout extraSeasonViewId, LottieAnimationView playingWaveIv, UIText textTv) {
        this.rootView = rootView;
        this.extraSeasonViewId = extraSeasonViewId;
        this.playingWaveIv = playingWaveIv;
        this.textTv = textTv;
    }

    @Override
    public ScaleRoundFrameLayout getRoot() {
        return rootView;
    }

    public static NewListItemSeasonBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NewListItemSeasonBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                   boolean attachToParent) {
        // Passing false keeps the return value as the inflated root rather than the parent, so
        // bind always gets the layout's own root. When attachToParent is true, parent must not be
        // null.
        View root = inflater.inflate(R.layout.new_list_item_season, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NewListItemSeasonBinding bind(View rootView) {
        // The cast runs before any lookup, so a root of another type fails with ClassCastException
        // rather than the missing-view message.
        ScaleRoundFrameLayout root = (ScaleRoundFrameLayout) rootView;
        int id;
        // Each step stores its ID in id before searching. A break therefore leaves id naming the
        // child that was not found. For example, if text_tv is absent, the message ends in
        // id/text_tv.
        missingId: {
            id = R.id.playing_wave_iv;
            LottieAnimationView playingWaveIv = ViewBindings.findChildViewById(rootView, id);
            if (playingWaveIv == null) {
                break missingId;
            }

            id = R.id.text_tv;
            UIText textTv = ViewBindings.findChildViewById(rootView, id);
            if (textTv == null) {
                break missingId;
            }

            return new NewListItemSeasonBinding((ScaleRoundFrameLayout) rootView, root, playingWaveIv,
                    textTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
