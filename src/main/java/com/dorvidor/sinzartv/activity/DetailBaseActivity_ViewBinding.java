/*
 * Binds views found under a root view onto DetailBaseActivity's fields and routes their clicks to
 * the activity's onClick. The parent binding's constructor runs first, then this one looks up each
 * id. Each lookup may come back null, so layouts that lack an id are tolerated. Views that get a
 * listener are also kept in this object's own fields. unbind later clears both the activity's
 * fields and those listeners before passing control to the parent.
 */
package com.dorvidor.sinzartv.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.TvCanvasButton;

public class DetailBaseActivity_ViewBinding extends RecorderActivity_ViewBinding {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  private DetailBaseActivity target;

  /**
   * Keeps the clickable view so unbind can remove its listener; stays null when the layout has no
   * such id, as do the other view fields below.
   */
  private View movieDetailsTvView;

  private View btnAddView;

  private View btnVipView;

  private View playBtnView;

  private View btnSearchView;

  private View feedbackBtnView;

  private View clSubscribeView;

  public DetailBaseActivity_ViewBinding(DetailBaseActivity target) {
    // Uses the window's decor view as the root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  public DetailBaseActivity_ViewBinding(final DetailBaseActivity target, View source) {
    // The parent binding's fields and listeners are set before this class's own.
    super(target, source);

    this.target = target;

    View view;
    view = source.findViewById(R.id.movieDetailsTv);
    // castView passes a null view through, so this field is null when the id is absent.
    target.movieDetailsTv = Utils.castView(view, R.id.movieDetailsTv, "field 'movieDetailsTv'", TextView.class);
    if (view != null) {
      movieDetailsTvView = view;
      // The debouncing listener suppresses rapid repeat clicks before forwarding to
      // target.onClick, which must tell the buttons apart by the view it receives.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.btn_add);
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", TvCanvasButton.class);
    if (view != null) {
      btnAddView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.btn_vip);
    target.btnVip = Utils.castView(view, R.id.btn_vip, "field 'btnVip'", TvCanvasButton.class);
    if (view != null) {
      btnVipView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.btn_play);
    target.playBtn = Utils.castView(view, R.id.btn_play, "field 'playBtn'", TvCanvasButton.class);
    if (view != null) {
      playBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.btn_search);
    target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", TvCanvasButton.class);
    if (view != null) {
      btnSearchView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    // Optional lookup with no listener, so this field may be null and clicks on it are not
    // forwarded.
    target.btnSubscribe = Utils.findOptionalViewAsType(source, R.id.btn_subscribe, "field 'btnSubscribe'", TvCanvasButton.class);
    view = source.findViewById(R.id.btn_feedback);
    target.feedbackBtn = Utils.castView(view, R.id.btn_feedback, "field 'feedbackBtn'", TvCanvasButton.class);
    if (view != null) {
      feedbackBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    target.newThemeBtn = Utils.findOptionalViewAsType(source, R.id.btn_new_theme, "field 'newThemeBtn'", TvCanvasButton.class);
    view = source.findViewById(R.id.cl_subscribe);
    // Stored as a plain View with no cast, since only clicks and visibility-style use need the
    // base type.
    target.subscribeView = view;
    if (view != null) {
      clSubscribeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    // Optional text view; no listener is attached.
    target.subscribeTv = Utils.findOptionalViewAsType(source, R.id.subscribe_tv, "field 'subscribeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    DetailBaseActivity target = this.target;
    // A second unbind fails here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so any later call hits the check above.
    this.target = null;

    target.movieDetailsTv = null;
    target.btnAdd = null;
    target.btnVip = null;
    target.playBtn = null;
    target.btnSearch = null;
    target.btnSubscribe = null;
    target.feedbackBtn = null;
    target.newThemeBtn = null;
    target.subscribeView = null;
    target.subscribeTv = null;

    // Removing each listener drops the anonymous listener's reference to the activity, and the
    // null checks skip views that were never found.
    if (movieDetailsTvView != null) {
      movieDetailsTvView.setOnClickListener(null);
      movieDetailsTvView = null;
    }
    if (btnAddView != null) {
      btnAddView.setOnClickListener(null);
      btnAddView = null;
    }
    if (btnVipView != null) {
      btnVipView.setOnClickListener(null);
      btnVipView = null;
    }
    if (playBtnView != null) {
      playBtnView.setOnClickListener(null);
      playBtnView = null;
    }
    if (btnSearchView != null) {
      btnSearchView.setOnClickListener(null);
      btnSearchView = null;
    }
    if (feedbackBtnView != null) {
      feedbackBtnView.setOnClickListener(null);
      feedbackBtnView = null;
    }
    if (clSubscribeView != null) {
      clSubscribeView.setOnClickListener(null);
      clSubscribeView = null;
    }

    // The parent is unbound last, after this class's fields and listeners are gone.
    super.unbind();
  }
}
