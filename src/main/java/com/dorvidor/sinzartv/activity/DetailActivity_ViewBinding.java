/*
 * Adds DetailActivity's fields and click handlers on top of the DetailActivityKt binding, so one
 * constructor call binds three levels in order from the base class down. Lookups are a mix of
 * required and optional ones. Optional views may be null, and a listener is attached only when the
 * view exists. The btn_play and btn_new_theme views get click handling but no target field. Every
 * listener forwards to target.onClick, and unbind removes only the listeners that were actually
 * attached.
 */
package com.dorvidor.sinzartv.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.TabView;

public class DetailActivity_ViewBinding extends DetailActivityKt_ViewBinding {
  private DetailActivity target;

  /**
   * These five fields hold the views that received listeners. Any of them except typeTipsClick
   * stays null when its optional view is absent.
   */
  private View subCommentClick;

  private View subPlayClick;

  private View typeTipsClick;

  private View playClick;

  private View newThemeClick;

  public DetailActivity_ViewBinding(DetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DetailActivity_ViewBinding(final DetailActivity target, View source) {
    super(target, source);

    this.target = target;

    // A scratch variable reused for each view that gets both a field and a listener.
    View view;
    target.actorTitle = Utils.findRequiredViewAsType(source, R.id.actor_title, "field 'actorTitle'", TextView.class);
    target.filmScore = Utils.findRequiredViewAsType(source, R.id.score, "field 'filmScore'", TextView.class);
    target.tabView = Utils.findRequiredViewAsType(source, R.id.tabView, "field 'tabView'", TabView.class);
    target.subTv = Utils.findOptionalViewAsType(source, R.id.nameTv, "field 'subTv'", TextView.class);
    target.catTv = Utils.findOptionalViewAsType(source, R.id.catTv, "field 'catTv'", TextView.class);
    target.subDurationTv = Utils.findOptionalViewAsType(source, R.id.subDurationTv, "field 'subDurationTv'", TextView.class);
    target.durationTv = Utils.findRequiredViewAsType(source, R.id.durationTv, "field 'durationTv'", TextView.class);
    // Uses a plain findViewById, so subInfo is null when the layout lacks the id and gets no type
    // check.
    target.subInfo = source.findViewById(R.id.subInfo);
    target.subTypeIv = Utils.findOptionalViewAsType(source, R.id.subTypeIv, "field 'subTypeIv'", AppCompatImageView.class);
    target.typeIv = Utils.findRequiredViewAsType(source, R.id.typeIv, "field 'typeIv'", AppCompatImageView.class);
    target.subScoreTv = Utils.findOptionalViewAsType(source, R.id.subScoreTv, "field 'subScoreTv'", TextView.class);
    target.titleContainer = Utils.findRequiredView(source, R.id.title_container, "field 'titleContainer'");
    target.tagsContainer = Utils.findRequiredView(source, R.id.tags_container, "field 'tagsContainer'");
    // The target field is assigned even when the lookup returns null. Only the listener and the
    // tracking field depend on the view being present.
    view = source.findViewById(R.id.sub_btn_comment);
    target.subClCommentAdd = view;
    if (view != null) {
      subCommentClick = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.sub_btn_play);
    target.subClPlay = view;
    if (view != null) {
      subPlayClick = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    target.adIv = Utils.findRequiredViewAsType(source, R.id.adIv, "field 'adIv'", ImageView.class);
    // typeTipsView is required, so typeTipsClick is never null after construction. That is why
    // unbind detaches its listener without a null check.
    view = Utils.findRequiredView(source, R.id.type_tips_view, "field 'typeTipsView'");
    target.typeTipsView = view;
    typeTipsClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btn_play is tracked only for its listener. The target has no field for this view.
    view = source.findViewById(R.id.btn_play);
    if (view != null) {
      playClick = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.btn_new_theme);
    if (view != null) {
      newThemeClick = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    DetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actorTitle = null;
    target.filmScore = null;
    target.tabView = null;
    target.subTv = null;
    target.catTv = null;
    target.subDurationTv = null;
    target.durationTv = null;
    target.subInfo = null;
    target.subTypeIv = null;
    target.typeIv = null;
    target.subScoreTv = null;
    target.titleContainer = null;
    target.tagsContainer = null;
    target.subClCommentAdd = null;
    target.subClPlay = null;
    target.adIv = null;
    target.typeTipsView = null;

    // Optional views may never have been bound, so each of their listeners is removed only if it
    // was set.
    if (subCommentClick != null) {
      subCommentClick.setOnClickListener(null);
      subCommentClick = null;
    }
    if (subPlayClick != null) {
      subPlayClick.setOnClickListener(null);
      subPlayClick = null;
    }
    typeTipsClick.setOnClickListener(null);
    typeTipsClick = null;
    if (playClick != null) {
      playClick.setOnClickListener(null);
      playClick = null;
    }
    if (newThemeClick != null) {
      newThemeClick.setOnClickListener(null);
      newThemeClick = null;
    }

    // Delegating last clears the DetailActivityKt fields and then the base level's fields.
    super.unbind();
  }
}
