/*
 * Binds WifiConnectionInfoFragment's list container and title views from the inflated fragment
 * view, and clears both fields on unbind. Both lookups are required, so a layout missing either id
 * makes binding throw.
 */
package com.dorvidor.sinzartv.activity.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvidor.sinzartv.R;

public class WifiConnectionInfoFragment_ViewBinding implements Unbinder {
  private WifiConnectionInfoFragment target;

  public WifiConnectionInfoFragment_ViewBinding(WifiConnectionInfoFragment target, View source) {
    this.target = target;

    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.list_container, "field 'linearLayout'", LinearLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    WifiConnectionInfoFragment target = this.target;
    // Calling unbind a second time throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayout = null;
    target.titleTv = null;
  }
}
