package com.dorvidor.sinzartv.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TvRecyclerView;
import com.dorvidor.widget.TabView;

/**
 * ButterKnife binding for SearchActivity, at the top of a three-level chain: the recorder binding,
 * then the SearchActivityKt binding, then this one. Its own views are all required, so inflating a
 * layout without any of them throws. The backspace button and the placeholder text route clicks to
 * onClick through debouncing listeners. unbind clears fields and listeners here first, then passes
 * up the chain.
 */
public class SearchActivity_ViewBinding extends SearchActivityKt_ViewBinding {
  private SearchActivity target;

  private View backspaceView;

  private View searchEditHolderView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    super(target, source);

    this.target = target;

    // Required lookups throw with the quoted field name if the id is missing or the view has the
    // wrong type.
    target.tabView = Utils.findRequiredViewAsType(source, R.id.tab_view, "field 'tabView'", TabView.class);
    target.loadingView = Utils.findRequiredView(source, R.id.loading, "field 'loadingView'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.mRec, "field 'recyclerView'", TvRecyclerView.class);
    target.moreBox = Utils.findRequiredView(source, R.id.moreBox, "field 'moreBox'");
    target.moreLoading = Utils.findRequiredView(source, R.id.moreLoading, "field 'moreLoading'");
    target.moreText = Utils.findRequiredViewAsType(source, R.id.moreTv, "field 'moreText'", TextView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.micTipsView = Utils.findRequiredView(source, R.id.mic_tips_view, "field 'micTipsView'");
    View view;
    view = Utils.findRequiredView(source, R.id.img_btn_backspace, "field 'imgBackSpace' and method 'onClick'");
    // The same view serves as both a field and a click target, so the looked-up view is cast
    // separately for the field.
    target.imgBackSpace = Utils.castView(view, R.id.img_btn_backspace, "field 'imgBackSpace'", AppCompatImageButton.class);
    backspaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // search_edit_holder is also bound optionally as holderTv in the parent binding. Here it is
    // required, so this screen fails to bind without it.
    view = Utils.findRequiredView(source, R.id.search_edit_holder, "method 'onClick'");
    searchEditHolderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabView = null;
    target.loadingView = null;
    target.recyclerView = null;
    target.moreBox = null;
    target.moreLoading = null;
    target.moreText = null;
    target.emptyView = null;
    target.micTipsView = null;
    target.imgBackSpace = null;

    // These listeners are always present because both views are required, so no null check is
    // needed here.
    backspaceView.setOnClickListener(null);
    backspaceView = null;
    searchEditHolderView.setOnClickListener(null);
    searchEditHolderView = null;

    // Runs the SearchActivityKt unbind, which in turn runs the recorder unbind.
    super.unbind();
  }
}
