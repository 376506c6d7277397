/*
 * ButterKnife binding for RecorderActivity, and the base of the other bindings shown here. Each
 * view is looked up optionally, so layouts without recording controls still bind. Missing views
 * leave fields null, and click listeners are attached only to start and stop buttons that exist.
 * unbind clears those fields and listeners, and the @CallSuper rule makes subclass bindings call
 * it.
 */
package com.dorvidor.sinzartv.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.WaveView;

public class RecorderActivity_ViewBinding implements Unbinder {
  private RecorderActivity target;

  private View startView;

  private View stopView;

  @UiThread
  public RecorderActivity_ViewBinding(RecorderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecorderActivity_ViewBinding(final RecorderActivity target, View source) {
    this.target = target;

    // Looked up with findViewById, so a layout without waveLayout leaves the field null instead of
    // throwing.
    target.waveLayout = source.findViewById(R.id.waveLayout);
    target.waveView = Utils.findOptionalViewAsType(source, R.id.waveView, "field 'waveView'", WaveView.class);
    target.voiceLayout = source.findViewById(R.id.voiceLayout);
    target.voiceStatusText = Utils.findOptionalViewAsType(source, R.id.voice_status_text, "field 'voiceStatusText'", TextView.class);
    View view;
    view = source.findViewById(R.id.start);
    // The listener is attached only when the button exists. startView then stays null, which
    // unbind checks.
    if (view != null) {
      startView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.stop);
    if (view != null) {
      stopView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    RecorderActivity target = this.target;
    // Guards against a double unbind; subclass bindings run the same check on their own copy of
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.waveLayout = null;
    target.waveView = null;
    target.voiceLayout = null;
    target.voiceStatusText = null;

    // These checks match the optional binding; a screen without start or stop buttons unbinds
    // without error.
    if (startView != null) {
      startView.setOnClickListener(null);
      startView = null;
    }
    if (stopView != null) {
      stopView.setOnClickListener(null);
      stopView = null;
    }
  }
}
