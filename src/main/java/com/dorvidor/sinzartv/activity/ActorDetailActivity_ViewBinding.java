/*
 * Wires ActorDetailActivity's list, load-more box, spinner and text views into its fields after
 * the parent binding has run, and clears them again on unbind. Each lookup throws if its id is
 * missing under the given root view.
 */
package com.dorvidor.sinzartv.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TvRecyclerView;

public class ActorDetailActivity_ViewBinding extends DetailBaseActivity_ViewBinding {
  private ActorDetailActivity target;

  @UiThread
  public ActorDetailActivity_ViewBinding(ActorDetailActivity target) {
    // With no root given, binding searches the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActorDetailActivity_ViewBinding(ActorDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.mRec, "field 'recyclerView'", TvRecyclerView.class);
    target.moreBox = Utils.findRequiredView(source, R.id.moreBox, "field 'moreBox'");
    target.moreLoading = Utils.findRequiredView(source, R.id.moreLoading, "field 'moreLoading'");
    target.moreText = Utils.findRequiredViewAsType(source, R.id.moreTv, "field 'moreText'", TextView.class);
  }

  @Override
  public void unbind() {
    ActorDetailActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.moreBox = null;
    target.moreLoading = null;
    target.moreText = null;

    super.unbind();
  }
}
