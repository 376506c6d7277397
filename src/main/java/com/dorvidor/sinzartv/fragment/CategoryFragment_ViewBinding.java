/*
 * Adds the category screen's views to the tab-pager binding: its left container, its category box,
 * the pieces of the 'more' row, two loading views, and a filter button whose clicks go to the
 * fragment's onClick. The parent constructor binds mRec before these lookups run. unbind clears
 * this level's fields and listener and then hands over to the parent, so the parent's own null
 * check runs last.
 */
package com.dorvidor.sinzartv.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleLinearLayoutCompact;

public class CategoryFragment_ViewBinding extends BaseMainTabPagerFragment_ViewBinding {
  private CategoryFragment target;

  private View leftFilterBtnView;

  public CategoryFragment_ViewBinding(final CategoryFragment target, View source) {
    super(target, source);

    // Kept in its own field typed as CategoryFragment so unbind can clear the subclass fields
    // without a cast; the parent holds a separate reference.
    this.target = target;

    View view;
    target.mLeftContainer = Utils.findRequiredViewAsType(source, R.id.mLeftContainer, "field 'mLeftContainer'", LinearLayoutCompat.class);
    target.mCatBox = Utils.findRequiredViewAsType(source, R.id.mCatBox, "field 'mCatBox'", LinearLayoutCompat.class);
    target.moreBox = Utils.findRequiredView(source, R.id.moreBox, "field 'moreBox'");
    target.moreTv = Utils.findRequiredViewAsType(source, R.id.moreTv, "field 'moreTv'", TextView.class);
    target.moreLoading = Utils.findRequiredView(source, R.id.moreLoading, "field 'moreLoading'");
    // The layout id leftShaixuanBtn feeds the field leftFilterBtn, so both names must stay in step
    // with the layout and the fragment.
    view = Utils.findRequiredView(source, R.id.leftShaixuanBtn, "field 'leftFilterBtn' and method 'onClick'");
    target.leftFilterBtn = Utils.castView(view, R.id.leftShaixuanBtn, "field 'leftFilterBtn'", ScaleLinearLayoutCompact.class);
    leftFilterBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLoading = Utils.findRequiredView(source, R.id.pb_loading, "field 'mLoading'");
  }

  @Override
  public void unbind() {
    CategoryFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mLeftContainer = null;
    target.mCatBox = null;
    target.moreBox = null;
    target.moreTv = null;
    target.moreLoading = null;
    target.leftFilterBtn = null;
    target.mLoading = null;

    leftFilterBtnView.setOnClickListener(null);
    leftFilterBtnView = null;

    super.unbind();
  }
}
