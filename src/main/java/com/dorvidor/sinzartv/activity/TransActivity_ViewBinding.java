/*
 * Looks up each view field of TransActivity by id in a source view, assigns it, and nulls those
 * fields again on unbind. The one-argument constructor uses the window's decor view as the source.
 * The parent binding runs first for its own fields and is unbound last.
 */
package com.dorvidor.sinzartv.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TalkRecyclerView;

public class TransActivity_ViewBinding extends RecorderActivity_ViewBinding {
  private TransActivity target;

  public TransActivity_ViewBinding(TransActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TransActivity_ViewBinding(TransActivity target, View source) {
    super(target, source);

    this.target = target;

    // The description string names the field in the error raised when the id is missing or the
    // view has the wrong type.
    target.mRec = Utils.findRequiredViewAsType(source, R.id.mRec, "field 'mRec'", TalkRecyclerView.class);
    target.animView = Utils.findRequiredViewAsType(source, R.id.animView, "field 'animView'", LottieAnimationView.class);
    target.bg_img_wave = Utils.findRequiredViewAsType(source, R.id.bg_img_wave, "field 'bg_img_wave'", ImageView.class);
    target.toolBar = Utils.findRequiredView(source, R.id.toolBar, "field 'toolBar'");
    target.toolbar_logo_img = Utils.findRequiredViewAsType(source, R.id.toolbar_logo_img, "field 'toolbar_logo_img'", ImageView.class);
    target.backBtn = Utils.findRequiredView(source, R.id.backBtn, "field 'backBtn'");
    target.clearBtn = Utils.findRequiredView(source, R.id.clearBtn, "field 'clearBtn'");
    target.autoPlayBtn = Utils.findRequiredView(source, R.id.autoPlayBtn, "field 'autoPlayBtn'");
    target.autoPlayImg = Utils.findRequiredViewAsType(source, R.id.autoPlayImg, "field 'autoPlayImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    TransActivity target = this.target;
    // target is nulled below, so a second unbind throws instead of clearing the fields twice.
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

    super.unbind();
  }
}
