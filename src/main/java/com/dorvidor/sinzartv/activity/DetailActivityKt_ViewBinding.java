/*
 * Binds the detail screen's fields on top of DetailBaseActivity's bindings, which the super
 * constructor binds first. Five views are required and throw if absent. Seven are optional and are
 * left null when the layout lacks their id, so the activity must null-check them before use. No
 * click listeners are set at this level, so unbind only nulls the fields before calling the
 * parent's unbind.
 */
package com.dorvidor.sinzartv.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TvRecyclerViewNew;
import com.dorvidor.widget.TvSeasonCanvasRowView;

public class DetailActivityKt_ViewBinding extends DetailBaseActivity_ViewBinding {
  private DetailActivityKt target;

  public DetailActivityKt_ViewBinding(DetailActivityKt target) {
    this(target, target.getWindow().getDecorView());
  }

  public DetailActivityKt_ViewBinding(DetailActivityKt target, View source) {
    super(target, source);

    this.target = target;

    target.actorRecyclerView = Utils.findRequiredViewAsType(source, R.id.actor_recycler_view, "field 'actorRecyclerView'", TvRecyclerViewNew.class);
    // contentFrameView and infoLayout are bound as plain Views, with no type check.
    target.contentFrameView = Utils.findRequiredView(source, R.id.content_frame, "field 'contentFrameView'");
    target.infoLayout = Utils.findRequiredView(source, R.id.info_layout, "field 'infoLayout'");
    target.btnParent = Utils.findRequiredViewAsType(source, R.id.btn_parent, "field 'btnParent'", ViewGroup.class);
    target.relatedListView = Utils.findRequiredViewAsType(source, R.id.relatedListView, "field 'relatedListView'", TvRecyclerViewNew.class);
    // This is the first of the optional lookups. Any of these fields may be null for a layout that
    // lacks the id, with no exception thrown.
    target.relatedTitle = Utils.findOptionalViewAsType(source, R.id.related_title, "field 'relatedTitle'", TextView.class);
    target.kisimTitleTv = Utils.findOptionalViewAsType(source, R.id.kisim_label_tv1, "field 'kisimTitleTv'", TextView.class);
    target.listKisim = Utils.findOptionalViewAsType(source, R.id.list_kisim, "field 'listKisim'", TvSeasonCanvasRowView.class);
    target.listKisimGroup = Utils.findOptionalViewAsType(source, R.id.list_kisim_group, "field 'listKisimGroup'", TvSeasonCanvasRowView.class);
    target.listSeason = Utils.findOptionalViewAsType(source, R.id.list_season, "field 'listSeason'", TvSeasonCanvasRowView.class);
    target.listVariant = Utils.findOptionalViewAsType(source, R.id.list_variant, "field 'listVariant'", TvSeasonCanvasRowView.class);
    target.movieDetailsTv = Utils.findOptionalViewAsType(source, R.id.movieDetailsTv, "field 'movieDetailsTv'", TextView.class);
  }

  @Override
  public void unbind() {
    DetailActivityKt target = this.target;
    // Calling unbind a second time throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actorRecyclerView = null;
    target.contentFrameView = null;
    target.infoLayout = null;
    target.btnParent = null;
    target.relatedListView = null;
    target.relatedTitle = null;
    target.kisimTitleTv = null;
    target.listKisim = null;
    target.listKisimGroup = null;
    target.listSeason = null;
    target.listVariant = null;
    target.movieDetailsTv = null;

    // The parent's fields are cleared after this level's fields.
    super.unbind();
  }
}
