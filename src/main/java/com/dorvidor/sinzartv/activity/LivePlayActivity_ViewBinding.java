/*
 * Binds LivePlayActivity's mVideoView to the video_view id after the RecorderActivity binding
 * runs, and clears it on unbind before delegating to the parent. Unlike the BasePlayActivity
 * binding, it extends the recorder binding rather than the detail one.
 */
package com.dorvidor.sinzartv.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.dorvidor.sinzartv.R;

import xyz.doikki.widget.videoview.DanmukuVideoView;

public class LivePlayActivity_ViewBinding extends RecorderActivity_ViewBinding {
  private LivePlayActivity target;

  @UiThread
  public LivePlayActivity_ViewBinding(LivePlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LivePlayActivity_ViewBinding(LivePlayActivity target, View source) {
    super(target, source);

    this.target = target;

    // The lookup is required and type-checked: the layout must contain video_view as a
    // DanmukuVideoView.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", DanmukuVideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LivePlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoView = null;

    super.unbind();
  }
}
