/*
 * Butter Knife binding for LocalPlayActivity. It looks up the required video_view under the source
 * view, which is the window decor view when the one-argument constructor is used, and stores it in
 * mVideoView as a DanmukuVideoView. unbind nulls that field and then delegates to the parent
 * binding.
 */
package com.dorvidor.sinzartv.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.dorvidor.sinzartv.R;

import xyz.doikki.widget.videoview.DanmukuVideoView;

public class LocalPlayActivity_ViewBinding extends RecorderActivity_ViewBinding {
  private LocalPlayActivity target;

  @UiThread
  public LocalPlayActivity_ViewBinding(LocalPlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalPlayActivity_ViewBinding(LocalPlayActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the view is missing or is not a DanmukuVideoView.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", DanmukuVideoView.class);
  }

  @Override
  public void unbind() {
    LocalPlayActivity target = this.target;
    // target is set to null on the first unbind, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoView = null;

    super.unbind();
  }
}
