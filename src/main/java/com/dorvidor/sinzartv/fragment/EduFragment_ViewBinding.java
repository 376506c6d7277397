/*
 * Binds the fragment's web view, video container and loading spinner by id. The fragment's
 * onCreateView reaches it through ButterKnife.bind, and unbind nulls the three fields once,
 * throwing on a second call.
 */
package com.dorvidor.sinzartv.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.X5WebView;

public class EduFragment_ViewBinding implements Unbinder {
  private EduFragment target;

  public EduFragment_ViewBinding(EduFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class, so the layout
    // must provide all three.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", X5WebView.class);
    target.videoContainer = Utils.findRequiredViewAsType(source, R.id.videoContainer, "field 'videoContainer'", FrameLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    EduFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mWebView = null;
    target.videoContainer = null;
    target.loading = null;
  }
}
