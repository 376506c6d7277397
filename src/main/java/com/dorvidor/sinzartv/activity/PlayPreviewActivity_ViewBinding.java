/*
 * ButterKnife binding for PlayPreviewActivity. The superclass constructor binds the recorder views
 * first. This class then looks up the player view as a required view and routes the three verdict
 * buttons to onClick through debouncing listeners. unbind clears this level and then calls the
 * superclass unbind.
 */
package com.dorvidor.sinzartv.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvidor.sinzartv.R;

import xyz.doikki.videoplayer.player.VideoView;

public class PlayPreviewActivity_ViewBinding extends RecorderActivity_ViewBinding {
  private PlayPreviewActivity target;

  /**
   * The button views are kept so unbind can detach their listeners.
   */
  private View normalView;

  private View abnormalView;

  private View abnormalMaskView;

  @UiThread
  public PlayPreviewActivity_ViewBinding(PlayPreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayPreviewActivity_ViewBinding(final PlayPreviewActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout has no videoView, unlike the optional lookups in
    // RecorderActivity_ViewBinding.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.normal, "method 'onClick'");
    normalView = view;
    // DebouncingOnClickListener drops clicks that arrive too soon after another, so a double press
    // runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.abnormal, "method 'onClick'");
    abnormalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.abnormal_mask, "method 'onClick'");
    abnormalMaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PlayPreviewActivity target = this.target;
    // A second unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;

    normalView.setOnClickListener(null);
    normalView = null;
    abnormalView.setOnClickListener(null);
    abnormalView = null;
    abnormalMaskView.setOnClickListener(null);
    abnormalMaskView = null;

    // Called last so RecorderActivity_ViewBinding can clear its own views and listeners.
    super.unbind();
  }
}
