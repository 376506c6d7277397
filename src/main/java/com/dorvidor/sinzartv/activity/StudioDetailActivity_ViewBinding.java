/*
 * Fills StudioDetailActivity's list, gradient and load-more footer fields by id from a root view,
 * after the parent class binds its own fields. unbind clears these fields and then lets the parent
 * clear its own. Calling unbind a second time throws IllegalStateException.
 */
package com.dorvidor.sinzartv.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.GradientView;
import com.dorvidor.sinzartv.view.TvRecyclerView;

public class StudioDetailActivity_ViewBinding extends DetailBaseActivity_ViewBinding {
  private StudioDetailActivity target;

  public StudioDetailActivity_ViewBinding(StudioDetailActivity target) {
    // Uses the window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  public StudioDetailActivity_ViewBinding(StudioDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.mRec, "field 'recyclerView'", TvRecyclerView.class);
    // Optional: stays null when the layout has no mainGradient, a case setData already checks.
    target.gradientView = Utils.findOptionalViewAsType(source, R.id.mainGradient, "field 'gradientView'", GradientView.class);
    target.moreBox = Utils.findRequiredView(source, R.id.moreBox, "field 'moreBox'");
    target.moreLoading = Utils.findRequiredView(source, R.id.moreLoading, "field 'moreLoading'");
    target.moreText = Utils.findRequiredViewAsType(source, R.id.moreTv, "field 'moreText'", TextView.class);
  }

  @Override
  public void unbind() {
    StudioDetailActivity target = this.target;
    // target doubles as the bound flag, so it is nulled before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.gradientView = null;
    target.moreBox = null;
    target.moreLoading = null;
    target.moreText = null;

    super.unbind();
  }
}
