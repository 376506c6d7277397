/*
 * Binds CategoryActivity on top of the RecorderActivity binding. mIvNetwork is a required lookup,
 * while each of the six menu ids is looked up optionally and, when present, wired to the
 * activity's onClick through a debouncing listener. The found menu views are kept in fields so
 * that unbind can detach their listeners. Unbind releases this class's state before calling the
 * parent's unbind.
 */
package com.dorvidor.sinzartv.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvidor.sinzartv.R;

public class CategoryActivity_ViewBinding extends RecorderActivity_ViewBinding {
  private CategoryActivity target;

  /**
   * These fields are held only so that unbind can remove the click listeners; each stays null when
   * its id is absent from the layout.
   */
  private View collectView;
  private View vipView;
  private View historyView;
  private View timeView;
  private View networkView;
  private View searchView;

  @UiThread
  public CategoryActivity_ViewBinding(CategoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CategoryActivity_ViewBinding(final CategoryActivity target, View source) {
    super(target, source);

    this.target = target;

    // This lookup is required, unlike the menu ids below: a missing cl_iv_network, or one that is
    // not an ImageView, throws.
    target.mIvNetwork = Utils.findRequiredViewAsType(source, R.id.cl_iv_network, "field 'mIvNetwork'", ImageView.class);
    View view;
    view = source.findViewById(R.id.cl_collect);
    // A missing menu view is skipped without error, which matches the @Optional annotation on
    // onClick.
    if (view != null) {
      this.collectView = view;
      // DebouncingOnClickListener drops a click that arrives before the main thread has finished
      // with the previous one, so a quick double press calls onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.cl_vip);
    if (view != null) {
      this.vipView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.cl_history);
    if (view != null) {
      this.historyView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.cl_time);
    if (view != null) {
      this.timeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.cl_network);
    if (view != null) {
      this.networkView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.cl_search);
    if (view != null) {
      this.searchView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryActivity target = this.target;
    // A second unbind throws, because the first unbind cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvNetwork = null;

    // Each listener is removed so the view no longer holds the activity through the anonymous
    // listener class.
    if (collectView != null) {
      collectView.setOnClickListener(null);
      collectView = null;
    }
    if (vipView != null) {
      vipView.setOnClickListener(null);
      vipView = null;
    }
    if (historyView != null) {
      historyView.setOnClickListener(null);
      historyView = null;
    }
    if (timeView != null) {
      timeView.setOnClickListener(null);
      timeView = null;
    }
    if (networkView != null) {
      networkView.setOnClickListener(null);
      networkView = null;
    }
    if (searchView != null) {
      searchView.setOnClickListener(null);
      searchView = null;
    }

    // The parent's unbind runs last, after this class has released its own views.
    super.unbind();
  }
}
