/*
 * Binds ChatActivity's views on top of the RecorderActivity binding. Ten fields are each filled by
 * a required lookup, so construction fails at the first missing or mistyped view. Unbind sets all
 * ten to null before the parent's unbind runs.
 */
package com.dorvidor.sinzartv.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TvRecyclerView;

public class ChatActivity_ViewBinding extends RecorderActivity_ViewBinding {
  private ChatActivity target;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    // The one-argument form searches the window's decor view, so it must be called after
    // setContentView has inflated the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRec = Utils.findRequiredViewAsType(source, R.id.mRec, "field 'mRec'", TvRecyclerView.class);
    target.animView = Utils.findRequiredViewAsType(source, R.id.animView, "field 'animView'", LottieAnimationView.class);
    target.bg_img_wave = Utils.findRequiredViewAsType(source, R.id.bg_img_wave, "field 'bg_img_wave'", ImageView.class);
    // toolBar, backBtn, clearBtn and autoPlayBtn use findRequiredView with no type check, so any
    // View subclass satisfies them.
    target.toolBar = Utils.findRequiredView(source, R.id.toolBar, "field 'toolBar'");
    target.toolbar_logo_img = Utils.findRequiredViewAsType(source, R.id.toolbar_logo_img, "field 'toolbar_logo_img'", ImageView.class);
    target.backBtn = Utils.findRequiredView(source, R.id.backBtn, "field 'backBtn'");
    target.clearBtn = Utils.findRequiredView(source, R.id.clearBtn, "field 'clearBtn'");
    target.autoPlayBtn = Utils.findRequiredView(source, R.id.autoPlayBtn, "field 'autoPlayBtn'");
    target.autoPlayImg = Utils.findRequiredViewAsType(source, R.id.autoPlayImg, "field 'autoPlayImg'", ImageView.class);
    target.flashAnimView = Utils.findRequiredViewAsType(source, R.id.flashAnimView, "field 'flashAnimView'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivity target = this.target;
    // This guards against a double unbind; target is cleared right after the check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRec = null;
    target.animView = null;
    target.bg_img_wave = null;
    target.toolBar = null;
    target.toolbar_logo_img = null;
    target.backBtn = null;
    target.clearBtn = null;
    target.autoPlayBtn = null;
    target.autoPlayImg = null;
    target.flashAnimView = null;

    super.unbind();
  }
}
