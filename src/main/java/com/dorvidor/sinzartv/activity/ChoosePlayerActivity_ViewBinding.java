/*
 * Binds ChoosePlayerActivity's four VideoView fields, four ScaleFrameLayout tiles and the quality
 * container and selector from one root view. It also routes clicks from those four tiles and four
 * more click-only views to the single target.onClick method. The constructor binds the parent
 * level first and then this level. unbind works in reverse: it clears this level's fields and
 * listeners, then calls the parent's unbind. Every lookup here is a required one, which throws if
 * its id is missing, so the layout must contain all of these ids.
 */
package com.dorvidor.sinzartv.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleFrameLayout;

import xyz.doikki.videoplayer.player.VideoView;

public class ChoosePlayerActivity_ViewBinding extends RecorderActivity_ViewBinding {
  /**
   * Non-null from construction until unbind. unbind uses it to detect a second call.
   */
  private ChoosePlayerActivity target;

  /**
   * view1 to view4 keep the tiles as plain Views so that unbind can detach their click listeners
   * after the target's typed fields are nulled.
   */
  private View view1;

  private View view2;

  private View view3;

  private View view4;

  /**
   * click1 to click4 have no field on the target. The binding holds them only so their listeners
   * can be removed later.
   */
  private View click1;

  private View click2;

  private View click3;

  private View click4;

  public ChoosePlayerActivity_ViewBinding(ChoosePlayerActivity target) {
    // Uses the window's decor view as the lookup root, so this constructor only finds views once
    // the activity has set its content view.
    this(target, target.getWindow().getDecorView());
  }

  public ChoosePlayerActivity_ViewBinding(final ChoosePlayerActivity target, View source) {
    super(target, source);

    this.target = target;

    target.videoView1 = Utils.findRequiredViewAsType(source, R.id.video1, "field 'videoView1'", VideoView.class);
    target.videoView2 = Utils.findRequiredViewAsType(source, R.id.video2, "field 'videoView2'", VideoView.class);
    target.videoView3 = Utils.findRequiredViewAsType(source, R.id.video3, "field 'videoView3'", VideoView.class);
    target.videoView4 = Utils.findRequiredViewAsType(source, R.id.video4, "field 'videoView4'", VideoView.class);
    // The view is looked up once as a plain View for the listener, then cast for the target field.
    // castView throws if the view with this id is not a ScaleFrameLayout.
    view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1' and method 'onClick'");
    target.view1 = Utils.castView(view1, R.id.view1, "field 'view1'", ScaleFrameLayout.class);
    // A DebouncingOnClickListener ignores further clicks until its posted re-enable runs, so quick
    // repeated presses reach onClick once. Every source shares one handler, so onClick must tell
    // them apart by the view passed in.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2' and method 'onClick'");
    target.view2 = Utils.castView(view2, R.id.view2, "field 'view2'", ScaleFrameLayout.class);
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view3 = Utils.findRequiredView(source, R.id.view3, "field 'view3' and method 'onClick'");
    target.view3 = Utils.castView(view3, R.id.view3, "field 'view3'", ScaleFrameLayout.class);
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view4 = Utils.findRequiredView(source, R.id.view4, "field 'view4' and method 'onClick'");
    target.view4 = Utils.castView(view4, R.id.view4, "field 'view4'", ScaleFrameLayout.class);
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.qualityContainer = Utils.findRequiredViewAsType(source, R.id.quality_container, "field 'qualityContainer'", LinearLayout.class);
    // Bound as a plain View, so no type check applies to the quality selector.
    target.qualitySelector = Utils.findRequiredView(source, R.id.quality_selector, "field 'qualitySelector'");
    click1 = Utils.findRequiredView(source, R.id.click1, "method 'onClick'");
    click1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    click2 = Utils.findRequiredView(source, R.id.click2, "method 'onClick'");
    click2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    click3 = Utils.findRequiredView(source, R.id.click3, "method 'onClick'");
    click3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    click4 = Utils.findRequiredView(source, R.id.click4, "method 'onClick'");
    click4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChoosePlayerActivity target = this.target;
    // Calling unbind twice throws, because the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView1 = null;
    target.videoView2 = null;
    target.videoView3 = null;
    target.videoView4 = null;
    target.view1 = null;
    target.view2 = null;
    target.view3 = null;
    target.view4 = null;
    target.qualityContainer = null;
    target.qualitySelector = null;

    // Detaching the listeners drops the anonymous classes' captured reference to the activity
    // along with the views.
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    click1.setOnClickListener(null);
    click1 = null;
    click2.setOnClickListener(null);
    click2 = null;
    click3.setOnClickListener(null);
    click3 = null;
    click4.setOnClickListener(null);
    click4 = null;

    // The parent level is cleared last, after everything this level bound.
    super.unbind();
  }
}
