/*
 * Binds the wide-item tab screen's list, tab row and "more" footer views into fields of the
 * activity, after the parent binding has bound its own views. The one-argument constructor looks
 * the views up in the window's decor view. unbind works only once: it nulls these fields first and
 * then lets the parent clear its own, in the reverse of the binding order.
 */
package com.dorvidor.sinzartv.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TvRecyclerView;

public class BaseWideItemTabActivity_ViewBinding extends RecorderActivity_ViewBinding {
  private BaseWideItemTabActivity target;

  public BaseWideItemTabActivity_ViewBinding(BaseWideItemTabActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BaseWideItemTabActivity_ViewBinding(BaseWideItemTabActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has the wrong
    // type, so a layout mismatch fails here at bind time rather than leaving a null field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.mRec, "field 'recyclerView'", TvRecyclerView.class);
    target.tabContainer = Utils.findRequiredViewAsType(source, R.id.tab_container, "field 'tabContainer'", LinearLayout.class);
    target.moreBox = Utils.findRequiredView(source, R.id.moreBox, "field 'moreBox'");
    target.moreLoading = Utils.findRequiredView(source, R.id.moreLoading, "field 'moreLoading'");
    target.moreText = Utils.findRequiredViewAsType(source, R.id.moreTv, "field 'moreText'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseWideItemTabActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tabContainer = null;
    target.moreBox = null;
    target.moreLoading = null;
    target.moreText = null;

    super.unbind();
  }
}
