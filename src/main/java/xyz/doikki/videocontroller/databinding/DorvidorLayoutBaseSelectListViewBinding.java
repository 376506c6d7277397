/*
 * Binds the views of a select-list layout whose root is a FrameLayout to typed fields. inflate
 * builds the tree from R.layout.dorvidor_layout_base_select_list_view and passes its root to bind.
 * bind looks up each required child by id in a fixed order, then either returns a binding holding
 * all of them or throws, naming the first id it could not find. The resulting object only stores
 * references: callers set up the views through its public final fields and place the tree through
 * getRoot.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.widget.TvHorizontalRecyclerView;
import com.dorvidor.widget.UIText;

import xyz.doikki.videocontroller.R;

/**
 * Immutable holder. The constructor is private, so bind is the only path to an instance, and bind
 * calls it only after every lookup has returned a non-null view; each public field is therefore
 * non-null for the life of the binding.
 */
public final class DorvidorLayoutBaseSelectListViewBinding implements ViewBinding {
    /**
     * Root of the inflated layout, returned by getRoot. bind casts the view it receives to
     * FrameLayout, so a layout with any other root type fails there with ClassCastException.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout bottomLayout;

    /**
     * Most fields come in prefix groups (caster, danmu, kisim, playback, player, quality, scale,
     * speed, subtitle), each with a UIText label plus a LinearLayout parent and view. Caster and
     * playback add a HorizontalScrollView, and kisim adds a row container and a
     * TvHorizontalRecyclerView.
     */
    @NonNull
    public final UIText casterLabel;

    @NonNull
    public final LinearLayout casterParent;

    @NonNull
    public final HorizontalScrollView casterScroll;

    @NonNull
    public final LinearLayout casterView;

    @NonNull
    public final UIText danmuLabel;

    @NonNull
    public final LinearLayout danmuParent;

    @NonNull
    public final LinearLayout danmuView;

    @NonNull
    public final LinearLayout extraContainer;

    /**
     * Typed as TvHorizontalRecyclerView rather than plain RecyclerView, so the layout element with
     * this id must be that widget or a subclass of it.
     */
    @NonNull
    public final TvHorizontalRecyclerView kisimGroupListView;

    @NonNull
    public final UIText kisimLabel;

    @NonNull
    public final LinearLayout kisimParent;

    @NonNull
    public final LinearLayout kisimParentRows;

    @NonNull
    public final LinearLayout kisimView;

    @NonNull
    public final UIText playbackLabel;

    @NonNull
    public final LinearLayout playbackParent;

    @NonNull
    public final HorizontalScrollView playbackScroll;

    @NonNull
    public final LinearLayout playbackView;

    @NonNull
    public final UIText playerLabel;

    @NonNull
    public final LinearLayout playerParent;

    @NonNull
    public final LinearLayout playerView;

    @NonNull
    public final UIText qualityLabel;

    @NonNull
    public final LinearLayout qualityParent;

    @NonNull
    public final LinearLayout qualityView;

    @NonNull
    public final UIText scaleLabel;

    @NonNull
    public final LinearLayout scaleParent;

    @NonNull
    public final LinearLayout scaleView;

    /**
     * seasonListView and variantListView are plain RecyclerView references; no adapter or layout
     * manager is set on them here, so the caller must supply both.
     */
    @NonNull
    public final RecyclerView seasonListView;

    @NonNull
    public final UIText speedLabel;

    @NonNull
    public final LinearLayout speedParent;

    @NonNull
    public final LinearLayout speedView;

    @NonNull
    public final UIText subtitleLabel;

    @NonNull
    public final LinearLayout subtitleParent;

    @NonNull
    public final LinearLayout subtitleView;

    @NonNull
    public final RecyclerView variantListView;

    /**
     * Only stores the references. The argument order must match the call in bind: many parameters
     * share a type such as LinearLayout, so a swapped pair would still compile.
     */
    private DorvidorLayoutBaseSelectListViewBinding(@NonNull FrameLayout rootView,
            @NonNull LinearLayout bottomLayout, @NonNull UIText casterLabel,
            @NonNull LinearLayout casterParent, @NonNull HorizontalScrollView casterScroll,
            @NonNull LinearLayout casterView, @NonNull UIText danmuLabel,
            @NonNull LinearLayout danmuParent, @NonNull LinearLayout danmuView,
            @NonNull LinearLayout extraContainer,
            @NonNull TvHorizontalRecyclerView kisimGroupListView,
            @NonNull UIText kisimLabel, @NonNull LinearLayout kisimParent,
            @NonNull LinearLayout kisimParentRows, @NonNull LinearLayout kisimView,
            @NonNull UIText playbackLabel, @NonNull LinearLayout playbackParent,
            @NonNull HorizontalScrollView playbackScroll, @NonNull LinearLayout playbackView,
            @NonNull UIText playerLabel, @NonNull LinearLayout playerParent,
            @NonNull LinearLayout playerView, @NonNull UIText qualityLabel,
            @NonNull LinearLayout qualityParent, @NonNull LinearLayout qualityView,
            @NonNull UIText scaleLabel, @NonNull LinearLayout scaleParent,
            @NonNull LinearLayout scaleView, @NonNull RecyclerView seasonListView,
            @NonNull UIText speedLabel, @NonNull LinearLayout speedParent,
            @NonNull LinearLayout speedView, @NonNull UIText subtitleLabel,
            @NonNull LinearLayout subtitleParent, @NonNull LinearLayout subtitleView,
            @NonNull RecyclerView variantListView) {
        this.rootView = rootView;
        this.bottomLayout = bottomLayout;
        this.casterLabel = casterLabel;
        this.casterParent = casterParent;
        this.casterScroll = casterScroll;
        this.casterView = casterView;
        this.danmuLabel = danmuLabel;
        this.danmuParent = danmuParent;
        this.danmuView = danmuView;
        this.extraContainer = extraContainer;
        this.kisimGroupListView = kisimGroupListView;
        this.kisimLabel = kisimLabel;
        this.kisimParent = kisimParent;
        this.kisimParentRows = kisimParentRows;
        this.kisimView = kisimView;
        this.playbackLabel = playbackLabel;
        this.playbackParent = playbackParent;
        this.playbackScroll = playbackScroll;
        this.playbackView = playbackView;
        this.playerLabel = playerLabel;
        this.playerParent = playerParent;
        this.playerView = playerView;
        this.qualityLabel = qualityLabel;
        this.qualityParent = qualityParent;
        this.qualityView = qualityView;
        this.scaleLabel = scaleLabel;
        this.scaleParent = scaleParent;
        this.scaleView = scaleView;
        this.seasonListView = seasonListView;
        this.speedLabel = speedLabel;
        this.speedParent = speedParent;
        this.speedView = speedView;
        this.subtitleLabel = subtitleLabel;
        this.subtitleParent = subtitleParent;
        this.subtitleView = subtitleView;
        this.variantListView = variantListView;
    }

    /**
     * Narrows ViewBinding's View return type to FrameLayout, so callers can add or position the
     * whole tree without casting.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no layout params derived from a parent and stays
     * detached until the caller adds it.
     */
    @NonNull
    public static DorvidorLayoutBaseSelectListViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false; with true and a null parent, the
     * addView call below throws NullPointerException.
     */
    @NonNull
    public static DorvidorLayoutBaseSelectListViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build layout params that suit the parent's type. Always
        // passing false still makes it return the layout's own root, which bind needs; with true
        // it would return parent instead.
        View root = inflater.inflate(R.layout.dorvidor_layout_base_select_list_view, parent, false);
        // Attaching here, after inflation, adds the tree only when requested while bind still
        // receives the FrameLayout root rather than the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on an already-inflated instance of this layout. rootView must be that layout's
     * FrameLayout root, and every id looked up below must exist beneath it.
     */
    @NonNull
    public static DorvidorLayoutBaseSelectListViewBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view; id then holds that view's id.
        int id;
        // Labeled block used as a forward jump: each failed lookup breaks out past the return to
        // the throw below. Only the first missing id in this order is reported, even if several
        // are absent.
        missingId: {
            // id is reassigned before every lookup, so at the moment of a break it always names
            // the view that was being searched for.
            id = R.id.bottom_layout;
            // findChildViewById is generic, so its result is cast to the declared local type on
            // assignment. A view with this id but another class throws ClassCastException instead
            // of breaking out.
            LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.caster_label;
            UIText casterLabel = ViewBindings.findChildViewById(rootView, id);
            if (casterLabel == null) {
                break missingId;
            }

            id = R.id.caster_parent;
            LinearLayout casterParent = ViewBindings.findChildViewById(rootView, id);
            if (casterParent == null) {
                break missingId;
            }

            // Example: if caster_scroll is absent, bottom_layout, caster_label and caster_parent
            // resolve first. The caster_scroll lookup then returns null, id still holds
            // R.id.caster_scroll, and the exception message names caster_scroll.
            id = R.id.caster_scroll;
            HorizontalScrollView casterScroll = ViewBindings.findChildViewById(rootView, id);
            if (casterScroll == null) {
                break missingId;
            }

            id = R.id.caster_view;
            LinearLayout casterView = ViewBindings.findChildViewById(rootView, id);
            if (casterView == null) {
                break missingId;
            }

            id = R.id.danmu_label;
            UIText danmuLabel = ViewBindings.findChildViewById(rootView, id);
            if (danmuLabel == null) {
                break missingId;
            }

            id = R.id.danmu_parent;
            LinearLayout danmuParent = ViewBindings.findChildViewById(rootView, id);
            if (danmuParent == null) {
                break missingId;
            }

            id = R.id.danmu_view;
            LinearLayout danmuView = ViewBindings.findChildViewById(rootView, id);
            if (danmuView == null) {
                break missingId;
            }

            // extraContainer has no label or parent partner, unlike the grouped fields, but it is
            // looked up the same way; a layout without it fails bind like any other.
            id = R.id.extra_container;
            LinearLayout extraContainer = ViewBindings.findChildViewById(rootView, id);
            if (extraContainer == null) {
                break missingId;
            }

            id = R.id.kisim_group_list_view;
            TvHorizontalRecyclerView kisimGroupListView = ViewBindings.findChildViewById(rootView, id);
            if (kisimGroupListView == null) {
                break missingId;
            }

            id = R.id.kisim_label;
            UIText kisimLabel = ViewBindings.findChildViewById(rootView, id);
            if (kisimLabel == null) {
                break missingId;
            }

            id = R.id.kisim_parent;
            LinearLayout kisimParent = ViewBindings.findChildViewById(rootView, id);
            if (kisimParent == null) {
                break missingId;
            }

            id = R.id.kisim_parent_rows;
            LinearLayout kisimParentRows = ViewBindings.findChildViewById(rootView, id);
            if (kisimParentRows == null) {
                break missingId;
            }

            id = R.id.kisim_view;
            LinearLayout kisimView = ViewBindings.findChildViewById(rootView, id);
            if (kisimView == null) {
                break missingId;
            }

            id = R.id.playback_label;
            UIText playbackLabel = ViewBindings.findChildViewById(rootView, id);
            if (playbackLabel == null) {
                break missingId;
            }

            id = R.id.playback_parent;
            LinearLayout playbackParent = ViewBindings.findChildViewById(rootView, id);
            if (playbackParent == null) {
                break missingId;
            }

            id = R.id.playback_scroll;
            HorizontalScrollView playbackScroll = ViewBindings.findChildViewById(rootView, id);
            if (playbackScroll == null) {
                break missingId;
            }

            id = R.id.playback_view;
            LinearLayout playbackView = ViewBindings.findChildViewById(rootView, id);
            if (playbackView == null) {
                break missingId;
            }

            id = R.id.player_label;
            UIText playerLabel = ViewBindings.findChildViewById(rootView, id);
            if (playerLabel == null) {
                break missingId;
            }

            id = R.id.player_parent;
            LinearLayout playerParent = ViewBindings.findChildViewById(rootView, id);
            if (playerParent == null) {
                break missingId;
            }

            id = R.id.player_view;
            LinearLayout playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            id = R.id.quality_label;
            UIText qualityLabel = ViewBindings.findChildViewById(rootView, id);
            if (qualityLabel == null) {
                break missingId;
            }

            id = R.id.quality_parent;
            LinearLayout qualityParent = ViewBindings.findChildViewById(rootView, id);
            if (qualityParent == null) {
                break missingId;
            }

            id = R.id.quality_view;
            LinearLayout qualityView = ViewBindings.findChildViewById(rootView, id);
            if (qualityView == null) {
                break missingId;
            }

            id = R.id.scale_label;
            UIText scaleLabel = ViewBindings.findChildViewById(rootView, id);
            if (scaleLabel == null) {
                break missingId;
            }

            id = R.id.scale_parent;
            LinearLayout scaleParent = ViewBindings.findChildViewById(rootView, id);
            if (scaleParent == null) {
                break missingId;
            }

            id = R.id.scale_view;
            LinearLayout scaleView = ViewBindings.findChildViewById(rootView, id);
            if (scaleView == null) {
                break missingId;
            }

            id = R.id.season_list_view;
            RecyclerView seasonListView = ViewBindings.findChildViewById(rootView, id);
            if (seasonListView == null) {
                break missingId;
            }

            id = R.id.speed_label;
            UIText speedLabel = ViewBindings.findChildViewById(rootView, id);
            if (speedLabel == null) {
                break missingId;
            }

            id = R.id.speed_parent;
            LinearLayout speedParent = ViewBindings.findChildViewById(rootView, id);
            if (speedParent == null) {
                break missingId;
            }

            id = R.id.speed_view;
            LinearLayout speedView = ViewBindings.findChildViewById(rootView, id);
            if (speedView == null) {
                break missingId;
            }

            id = R.id.subtitle_label;
            UIText subtitleLabel = ViewBindings.findChildViewById(rootView, id);
            if (subtitleLabel == null) {
                break missingId;
            }

            id = R.id.subtitle_parent;
            LinearLayout subtitleParent = ViewBindings.findChildViewById(rootView, id);
            if (subtitleParent == null) {
                break missingId;
            }

            id = R.id.subtitle_view;
            LinearLayout subtitleView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            // Last required lookup. Reaching the return below means all lookups succeeded, so the
            // constructor never receives a null.
            id = R.id.variant_list_view;
            RecyclerView variantListView = ViewBindings.findChildViewById(rootView, id);
            if (variantListView == null) {
                break missingId;
            }

            // Argument order mirrors the constructor's parameter list exactly. The FrameLayout
            // cast is the only check made on the root view itself.
            return new DorvidorLayoutBaseSelectListViewBinding((FrameLayout) rootView, bottomLayout,
                    casterLabel, casterParent, casterScroll, casterView, danmuLabel, danmuParent,
                    danmuView, extraContainer, kisimGroupListView, kisimLabel, kisimParent,
                    kisimParentRows, kisimView, playbackLabel, playbackParent, playbackScroll,
                    playbackView, playerLabel, playerParent, playerView, qualityLabel,
                    qualityParent, qualityView, scaleLabel, scaleParent, scaleView,
                    seasonListView, speedLabel, speedParent, speedView, subtitleLabel,
                    subtitleParent, subtitleView, variantListView);
        }
        // Reached only through a break. getResourceName turns the numeric id into its
        // package:type/entry name, so the message names an entry such as caster_scroll rather than
        // a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException to report the failed lookup, so a mismatched layout fails
        // at bind time rather than at a later access through a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
