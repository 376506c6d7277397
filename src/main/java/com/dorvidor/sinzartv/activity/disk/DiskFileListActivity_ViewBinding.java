/*
 * ButterKnife binding that finds the activity's tab container and title views in the given root,
 * after the superclass binds its own views. unbind nulls them, and a second call throws
 * IllegalStateException.
 */
package com.dorvidor.sinzartv.activity.disk;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.activity.RecorderActivity_ViewBinding;
import com.dorvidor.widget.UIText2;

public class DiskFileListActivity_ViewBinding extends RecorderActivity_ViewBinding {
  private DiskFileListActivity target;

  @UiThread
  public DiskFileListActivity_ViewBinding(DiskFileListActivity target) {
    // Binds against the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiskFileListActivity_ViewBinding(DiskFileListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tabContainer = Utils.findRequiredViewAsType(source, R.id.tab_container, "field 'tabContainer'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", UIText2.class);
  }

  @Override
  public void unbind() {
    DiskFileListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabContainer = null;
    target.title = null;

    super.unbind();
  }
}
