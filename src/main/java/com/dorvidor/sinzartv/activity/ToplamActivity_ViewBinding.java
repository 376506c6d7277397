/*
 * Binds the add-list, search, title, related-title and VIP views of a ToplamActivity by id. The
 * ToplamActivityKt_ViewBinding superclass binds its fields first. unbind clears these five fields,
 * then the superclass clears the rest.
 */
package com.dorvidor.sinzartv.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleLinearLayout;

public class ToplamActivity_ViewBinding extends ToplamActivityKt_ViewBinding {
  private ToplamActivity target;

  public ToplamActivity_ViewBinding(ToplamActivity target) {
    // With no explicit root, the window's decor view is used to find every bound view.
    this(target, target.getWindow().getDecorView());
  }

  public ToplamActivity_ViewBinding(ToplamActivity target, View source) {
    super(target, source);

    this.target = target;

    target.addListBtn = Utils.findRequiredViewAsType(source, R.id.cl_add_list, "field 'addListBtn'", ScaleLinearLayout.class);
    target.searchBtn = Utils.findRequiredViewAsType(source, R.id.cl_search, "field 'searchBtn'", ScaleLinearLayout.class);
    target.movieNameTV = Utils.findRequiredViewAsType(source, R.id.movieNameTv, "field 'movieNameTV'", TextView.class);
    target.relatedTitle = Utils.findRequiredViewAsType(source, R.id.related_title, "field 'relatedTitle'", TextView.class);
    // vipBtn is bound as a plain View, so no type check is made beyond requiring that the view
    // exists.
    target.vipBtn = Utils.findRequiredView(source, R.id.cl_vip, "field 'vipBtn'");
  }

  @Override
  public void unbind() {
    ToplamActivity target = this.target;
    // After the first unbind, target is null, so a repeat call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addListBtn = null;
    target.searchBtn = null;
    target.movieNameTV = null;
    target.relatedTitle = null;
    target.vipBtn = null;

    // This class's fields are cleared before the superclass clears its own and its parent's.
    super.unbind();
  }
}
