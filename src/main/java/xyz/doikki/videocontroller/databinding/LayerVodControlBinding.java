/*
 * Binds the layer_vod_control layout, which has the most children of these bindings: fifteen
 * required views plus the FrameLayout root. They include the seek bar, the current and left time
 * labels, the play icon, a title, two recycler lists and several containers. inflate creates the
 * layout and always hands the result to bind. bind looks each child up by ID in a fixed order and
 * builds the binding only when every lookup succeeds. Otherwise it throws a NullPointerException
 * whose message carries the resource name of the first view it could not find. The binding holds
 * only final references and is not changed after construction.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.widget.LottieAnimationView;
import com.dorvidor.widget.UIText;

import xyz.doikki.videocontroller.R;

public final class LayerVodControlBinding implements ViewBinding {
    /**
     * Kept private because getRoot is the accessor ViewBinding defines. Its FrameLayout type comes
     * from the cast in bind.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout alphaBg;

    @NonNull
    public final LinearLayout bottomContainer;

    @NonNull
    public final FrameLayout childContainer;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView currTime;

    @NonNull
    public final LottieAnimationView downChevron;

    @NonNull
    public final FrameLayout flagContainer;

    @NonNull
    public final TextView leftTime;

    @NonNull
    public final RecyclerView menuListView;

    @NonNull
    public final AppCompatImageView playIv;

    @NonNull
    public final UIText pressingSpeedView;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final LinearLayout seekbarLayout;

    @NonNull
    public final UIText titleLabel;

    @NonNull
    public final RecyclerView vttImageList;

    /**
     * Private, so callers cannot build a binding with null views. The only caller is bind, after
     * all fifteen lookups have returned non-null.
     */
    private LayerVodControlBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout alphaBg,
            @NonNull LinearLayout bottomContainer, @NonNull FrameLayout childContainer,
            @NonNull LinearLayout container, @NonNull TextView currTime, @NonNull LottieAnimationView downChevron,
            @NonNull FrameLayout flagContainer, @NonNull TextView leftTime, @NonNull RecyclerView menuListView,
            @NonNull AppCompatImageView playIv, @NonNull UIText pressingSpeedView, @NonNull SeekBar seekBar,
            @NonNull LinearLayout seekbarLayout, @NonNull UIText titleLabel, @NonNull RecyclerView vttImageList) {
        this.rootView = rootView;
        this.alphaBg = alphaBg;
        this.bottomContainer = bottomContainer;
        this.childContainer = childContainer;
        this.container = container;
        this.currTime = currTime;
        this.downChevron = downChevron;
        this.flagContainer = flagContainer;
        this.leftTime = leftTime;
        this.menuListView = menuListView;
        this.playIv = playIv;
        this.pressingSpeedView = pressingSpeedView;
        this.seekBar = seekBar;
        this.seekbarLayout = seekbarLayout;
        this.titleLabel = titleLabel;
        this.vttImageList = vttImageList;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayerVodControlBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching. The inflated root therefore has no parent
        // and no parent-derived layout params until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayerVodControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is fixed at false here so that inflate returns the layout root itself instead of
        // the parent. The parent argument is still used to build layout params. Attaching, when
        // asked for, is done by the addView below, which needs parent to be non-null.
        View root = inflater.inflate(R.layout.layer_vod_control, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Inflation and binding share one path, so a layout missing a view fails in the same way
        // whether it was inflated here or passed to bind directly.
        return bind(root);
    }

    @NonNull
    public static LayerVodControlBinding bind(@NonNull View rootView) {
        // Holds the ID currently being looked up. It lives outside the labeled block so the code
        // after the block can report which lookup failed.
        int id;
        // Every failed lookup uses break to skip the return and fall through to the throw. If
        // alpha_bg and bottom_container are found but child_container is not, id stays
        // R.id.child_container and the remaining twelve lookups never run.
        missingId: {
            id = R.id.alpha_bg;
            FrameLayout alphaBg = ViewBindings.findChildViewById(rootView, id);
            if (alphaBg == null) {
                break missingId;
            }

            id = R.id.bottom_container;
            LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
            if (bottomContainer == null) {
                break missingId;
            }

            id = R.id.child_container;
            FrameLayout childContainer = ViewBindings.findChildViewById(rootView, id);
            if (childContainer == null) {
                break missingId;
            }

            id = R.id.container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.curr_time;
            TextView currTime = ViewBindings.findChildViewById(rootView, id);
            if (currTime == null) {
                break missingId;
            }

            id = R.id.down_chevron;
            LottieAnimationView downChevron = ViewBindings.findChildViewById(rootView, id);
            if (downChevron == null) {
                break missingId;
            }

            id = R.id.flag_container;
            FrameLayout flagContainer = ViewBindings.findChildViewById(rootView, id);
            if (flagContainer == null) {
                break missingId;
            }

            id = R.id.left_time;
            TextView leftTime = ViewBindings.findChildViewById(rootView, id);
            if (leftTime == null) {
                break missingId;
            }

            id = R.id.menu_list_view;
            RecyclerView menuListView = ViewBindings.findChildViewById(rootView, id);
            if (menuListView == null) {
                break missingId;
            }

            id = R.id.play_iv;
            AppCompatImageView playIv = ViewBindings.findChildViewById(rootView, id);
            if (playIv == null) {
                break missingId;
            }

            id = R.id.pressing_speed_view;
            UIText pressingSpeedView = ViewBindings.findChildViewById(rootView, id);
            if (pressingSpeedView == null) {
                break missingId;
            }

            // This ID is R.id.seekBar in camel case, unlike its snake-case neighbours. A rename of
            // the layout's ID must use this exact spelling or the lookup fails.
            id = R.id.seekBar;
            SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            id = R.id.seekbar_layout;
            LinearLayout seekbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (seekbarLayout == null) {
                break missingId;
            }

            id = R.id.title_label;
            UIText titleLabel = ViewBindings.findChildViewById(rootView, id);
            if (titleLabel == null) {
                break missingId;
            }

            id = R.id.vtt_image_list;
            RecyclerView vttImageList = ViewBindings.findChildViewById(rootView, id);
            if (vttImageList == null) {
                break missingId;
            }

            // The root is cast to FrameLayout only once every child has been found. A layout whose
            // root is some other type passes all fifteen lookups and then fails here with
            // ClassCastException, not with the missing-view message.
            return new LayerVodControlBinding((FrameLayout) rootView, alphaBg, bottomContainer, childContainer,
                    container, currTime, downChevron, flagContainer, leftTime, menuListView, playIv,
                    pressingSpeedView, seekBar, seekbarLayout, titleLabel, vttImageList);
        }
        // Reached only through a break. getResourceName turns the int ID into a readable
        // package:type/entry name, so the error names the view instead of a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
