/*
 * Extends the DetailBaseActivity binding for BasePlayActivity. The parent constructor binds its
 * own views first, then mVideoView is bound to video_view. On unbind this class's field is cleared
 * before the parent's unbind runs.
 */
package com.dorvidor.sinzartv.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.dorvidor.sinzartv.R;

import xyz.doikki.widget.videoview.DanmukuVideoView;

public class BasePlayActivity_ViewBinding extends DetailBaseActivity_ViewBinding {
  private BasePlayActivity target;

  @UiThread
  public BasePlayActivity_ViewBinding(BasePlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BasePlayActivity_ViewBinding(BasePlayActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws when video_view is missing or is not a DanmukuVideoView, so a
    // layout mismatch fails at bind time rather than later.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", DanmukuVideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BasePlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoView = null;

    super.unbind();
  }
}
