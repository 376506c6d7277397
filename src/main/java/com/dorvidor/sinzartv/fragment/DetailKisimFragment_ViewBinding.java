/*
 * Binds the episode fragment's info text, label text, label container and grid parent after the
 * superclass constructor has bound the group RecyclerView, so one binding object covers both
 * classes. ButterKnife.bind in onCreateView creates it. unbind nulls this class's fields first and
 * then runs the superclass unbind. A second call throws IllegalStateException.
 */
package com.dorvidor.sinzartv.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.dorvidor.sinzartv.R;

public class DetailKisimFragment_ViewBinding extends DetailKisimFragmentKt_ViewBinding {
  private DetailKisimFragment target;

  @UiThread
  public DetailKisimFragment_ViewBinding(DetailKisimFragment target, View source) {
    super(target, source);

    this.target = target;

    target.kisimInfoTv = Utils.findRequiredViewAsType(source, R.id.kisim_info_tv, "field 'kisimInfoTv'", TextView.class);
    target.kisimLabelTv = Utils.findRequiredViewAsType(source, R.id.kisim_label_tv, "field 'kisimLabelTv'", TextView.class);
    target.kisimLabelLayout = Utils.findRequiredViewAsType(source, R.id.kisim_label_layout, "field 'kisimLabelLayout'", FrameLayout.class);
    target.kisimParent = Utils.findRequiredViewAsType(source, R.id.kisim_parent, "field 'kisimParent'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    DetailKisimFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.kisimInfoTv = null;
    target.kisimLabelTv = null;
    target.kisimLabelLayout = null;
    target.kisimParent = null;

    super.unbind();
  }
}
