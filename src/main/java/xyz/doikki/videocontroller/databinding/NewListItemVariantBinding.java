/*
 * Wraps the inflated new_list_item_variant layout, a ScaleRoundFrameLayout root holding a
 * LottieAnimationView and a UIText. inflate hands the unattached root to bind. bind looks up
 * playing_wave_iv and then text_tv, and stops with a NullPointerException that names the first
 * absent one. extraVariantViewId and getRoot both return the root view.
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

public final class NewListItemVariantBinding implements ViewBinding {


    /**
     * This refers to the root itself, since bind passes the same cast view for rootView and this
     * argument.
     */
    public final ScaleRoundFrameLayout extraVariantViewId;

    public final LottieAnimationView playingWaveIv;

    public final UIText textTv;

    private final ScaleRoundFrameLayout rootView;

    private NewListItemVariantBinding(ScaleRoundFrameLayout rootView, ScaleRoundFrameLayout extraVariantViewId, LottieAnimationView playingWaveIv, UIText textTv) {
        this.rootView = rootView;
        this.extraVariantViewId = extraVariantViewId;
        this.playingWaveIv = playingWaveIv;
        this.textTv = textTv;
    }

    @Override
    public ScaleRoundFrameLayout getRoot() {
        return rootView;
    }

    public static NewListItemVariantBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NewListItemVariantBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                    boolean attachToParent) {
        // Inflating without attaching makes the return value the layout root instead of the
        // parent, which is what bind needs. When attachToParent is true, parent must be non-null
        // for addView.
        View root = inflater.inflate(R.layout.new_list_item_variant, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * 绑定视图
     */
    public static NewListItemVariantBinding bind(View rootView) {
        // This cast is outside the labelled block, so a non-ScaleRoundFrameLayout root throws
        // ClassCastException before any child is checked.
        ScaleRoundFrameLayout root = (ScaleRoundFrameLayout) rootView;
        int id;
        // id is assigned before each search, so on a break it names the missing child. With
        // playing_wave_iv present and text_tv absent, for instance, the exception reports text_tv.
        missingId:
        {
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

            return new NewListItemVariantBinding((ScaleRoundFrameLayout) rootView, root, playingWaveIv,
                    textTv);
        }
        // The resource name lets the message identify the view by name instead of by raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
