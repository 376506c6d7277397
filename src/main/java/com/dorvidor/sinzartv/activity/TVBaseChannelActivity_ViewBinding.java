/*
 * Fills TVBaseChannelActivity's videoView field by id, after RecorderActivity_ViewBinding binds
 * the inherited fields. unbind nulls the field and then chains up. A second unbind throws
 * IllegalStateException.
 */
package com.dorvidor.sinzartv.activity;

import android.view.View;

import butterknife.internal.Utils;

import com.dorvidor.sinzartv.R;

import xyz.doikki.videoplayer.player.VideoView;

public class TVBaseChannelActivity_ViewBinding extends RecorderActivity_ViewBinding {
  private TVBaseChannelActivity target;

  public TVBaseChannelActivity_ViewBinding(TVBaseChannelActivity target) {
    // Uses the window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  public TVBaseChannelActivity_ViewBinding(TVBaseChannelActivity target, View source) {
    super(target, source);

    this.target = target;

    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
  }

  @Override
  public void unbind() {
    TVBaseChannelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;

    super.unbind();
  }
}
