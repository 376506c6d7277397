/*
 * Binds the 16 required child views of the layer_select_view layout, which include title texts,
 * several row and list views, an overlay and containers, to non-null public fields. inflate builds
 * the tree without attaching it, attaches it only on request, and passes it to bind. bind finds
 * each id in declaration order and constructs the binding only if none is missing; otherwise it
 * throws, naming the first missing id. Because the constructor is private and only bind calls it,
 * holders of a binding can use every field without null checks.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.view.TvRecyclerViewNew;
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.TopGridOverlayView;
import com.dorvidor.widget.TvSeasonCanvasRowView;
import com.dorvidor.widget.UIText;

import xyz.doikki.videocontroller.R;

public final class LayerSelectViewBinding implements ViewBinding {
  /**
   * Private, reached through getRoot, and typed FrameLayout because bind casts the root to that
   * type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final UIText generalTitleTv;

  /**
   * Four fields share the TvSeasonCanvasRowView type: kisimGroupListView, kisimListView,
   * seasonListView and variantListView. Their argument order in bind must match the constructor
   * exactly, because a swap compiles but binds the wrong row.
   */
  @NonNull
  public final TvSeasonCanvasRowView kisimGroupListView;

  @NonNull
  public final TvSeasonCanvasRowView kisimListView;

  @NonNull
  public final LinearLayout kisimTitleLayout;

  @NonNull
  public final UIText kisimTitleTv;

  /**
   * menuListView and relatedListView are both TvRecyclerViewNew, so the same ordering rule applies
   * to them.
   */
  @NonNull
  public final TvRecyclerViewNew menuListView;

  @NonNull
  public final TopGridOverlayView movieInfoOverlay;

  @NonNull
  public final LinearLayout newBottomContainer;

  @NonNull
  public final TvRecyclerViewNew relatedListView;

  @NonNull
  public final LinearLayout relatedTitleContainer;

  @NonNull
  public final TvSeasonCanvasRowView seasonListView;

  /**
   * Typed as plain View, so any kind of view under text_tab_divider passes the lookup.
   */
  @NonNull
  public final View textTabDivider;

  /**
   * timeTableTv, toplamTv and xiangguanTuijianTv are all ScaleTextView and are matched only by
   * their ids, so their relative order in the constructor matters.
   */
  @NonNull
  public final ScaleTextView timeTableTv;

  @NonNull
  public final ScaleTextView toplamTv;

  @NonNull
  public final TvSeasonCanvasRowView variantListView;

  @NonNull
  public final ScaleTextView xiangguanTuijianTv;

  private LayerSelectViewBinding(@NonNull FrameLayout rootView,
      @NonNull UIText generalTitleTv, @NonNull TvSeasonCanvasRowView kisimGroupListView,
      @NonNull TvSeasonCanvasRowView kisimListView, @NonNull LinearLayout kisimTitleLayout,
      @NonNull UIText kisimTitleTv, @NonNull TvRecyclerViewNew menuListView,
      @NonNull TopGridOverlayView movieInfoOverlay, @NonNull LinearLayout newBottomContainer,
      @NonNull TvRecyclerViewNew relatedListView, @NonNull LinearLayout relatedTitleContainer,
      @NonNull TvSeasonCanvasRowView seasonListView, @NonNull View textTabDivider,
      @NonNull ScaleTextView timeTableTv, @NonNull ScaleTextView toplamTv,
      @NonNull TvSeasonCanvasRowView variantListView, @NonNull ScaleTextView xiangguanTuijianTv) {
    // Copies each lookup result into its field in parameter order; nothing is checked here because
    // bind has already rejected null views.
    this.rootView = rootView;
    this.generalTitleTv = generalTitleTv;
    this.kisimGroupListView = kisimGroupListView;
    this.kisimListView = kisimListView;
    this.kisimTitleLayout = kisimTitleLayout;
    this.kisimTitleTv = kisimTitleTv;
    this.menuListView = menuListView;
    this.movieInfoOverlay = movieInfoOverlay;
    this.newBottomContainer = newBottomContainer;
    this.relatedListView = relatedListView;
    this.relatedTitleContainer = relatedTitleContainer;
    this.seasonListView = seasonListView;
    this.textTabDivider = textTabDivider;
    this.timeTableTv = timeTableTv;
    this.toplamTv = toplamTv;
    this.variantListView = variantListView;
    this.xiangguanTuijianTv = xiangguanTuijianTv;
  }

  /**
   * Returns the view given to bind, cast to FrameLayout; callers attach it themselves unless
   * inflate did so.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayerSelectViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no container, the root's XML layout attributes are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayerSelectViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams during inflation and is added to below. attachToParent
    // true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.layer_select_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayerSelectViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before every lookup, so on a break it names the first missing view. If both
      // menu_list_view and toplam_tv were absent, only menu_list_view would be reported, since it
      // is checked first.
      id = R.id.general_title_tv;
      UIText generalTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (generalTitleTv == null) {
        break missingId;
      }

      id = R.id.kisim_group_list_view;
      TvSeasonCanvasRowView kisimGroupListView = ViewBindings.findChildViewById(rootView, id);
      if (kisimGroupListView == null) {
        break missingId;
      }

      id = R.id.kisim_list_view;
      TvSeasonCanvasRowView kisimListView = ViewBindings.findChildViewById(rootView, id);
      if (kisimListView == null) {
        break missingId;
      }

      id = R.id.kisim_title_layout;
      LinearLayout kisimTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (kisimTitleLayout == null) {
        break missingId;
      }

      id = R.id.kisim_title_tv;
      UIText kisimTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (kisimTitleTv == null) {
        break missingId;
      }

      id = R.id.menu_list_view;
      TvRecyclerViewNew menuListView = ViewBindings.findChildViewById(rootView, id);
      if (menuListView == null) {
        break missingId;
      }

      id = R.id.movie_info_overlay;
      TopGridOverlayView movieInfoOverlay = ViewBindings.findChildViewById(rootView, id);
      if (movieInfoOverlay == null) {
        break missingId;
      }

      id = R.id.new_bottom_container;
      LinearLayout newBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (newBottomContainer == null) {
        break missingId;
      }

      id = R.id.related_list_view;
      TvRecyclerViewNew relatedListView = ViewBindings.findChildViewById(rootView, id);
      if (relatedListView == null) {
        break missingId;
      }

      id = R.id.related_title_container;
      LinearLayout relatedTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (relatedTitleContainer == null) {
        break missingId;
      }

      id = R.id.season_list_view;
      TvSeasonCanvasRowView seasonListView = ViewBindings.findChildViewById(rootView, id);
      if (seasonListView == null) {
        break missingId;
      }

      id = R.id.text_tab_divider;
      // The lookup returns null only when no view carries this id, so a wrong type here cannot
      // make bind fail.
      View textTabDivider = ViewBindings.findChildViewById(rootView, id);
      if (textTabDivider == null) {
        break missingId;
      }

      id = R.id.time_table_tv;
      ScaleTextView timeTableTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTableTv == null) {
        break missingId;
      }

      id = R.id.toplam_tv;
      ScaleTextView toplamTv = ViewBindings.findChildViewById(rootView, id);
      if (toplamTv == null) {
        break missingId;
      }

      id = R.id.variant_list_view;
      TvSeasonCanvasRowView variantListView = ViewBindings.findChildViewById(rootView, id);
      if (variantListView == null) {
        break missingId;
      }

      id = R.id.xiangguan_tuijian_tv;
      ScaleTextView xiangguanTuijianTv = ViewBindings.findChildViewById(rootView, id);
      if (xiangguanTuijianTv == null) {
        break missingId;
      }

      // Runs only when all 16 children were found; a root that is not a FrameLayout still throws
      // ClassCastException at this cast.
      return new LayerSelectViewBinding((FrameLayout) rootView, generalTitleTv, kisimGroupListView,
          kisimListView, kisimTitleLayout, kisimTitleTv, menuListView, movieInfoOverlay,
          newBottomContainer, relatedListView, relatedTitleContainer, seasonListView,
          textTabDivider, timeTableTv, toplamTv, variantListView, xiangguanTuijianTv);
    }
    // Converts the failed id held in id to its resource name, so the exception names the view, not
    // a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
