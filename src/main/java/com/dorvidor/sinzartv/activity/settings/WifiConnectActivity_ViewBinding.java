/*
 * Binds WifiConnectActivity's views and listeners, after the superclass binding has handled its
 * own. The constructor looks up each view by id, stores it in the activity's field and attaches a
 * listener that forwards to the matching activity method. The view references are kept so unbind
 * can detach those listeners and clear the fields before the superclass unbinds.
 */
package com.dorvidor.sinzartv.activity.settings;

import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.activity.RecorderActivity_ViewBinding;

public class WifiConnectActivity_ViewBinding extends RecorderActivity_ViewBinding {
  private WifiConnectActivity target;

  /**
   * Views kept so unbind can remove the listeners it attached.
   */
  private View checkBoxView;

  private View passwordView;

  private View enterView;

  public WifiConnectActivity_ViewBinding(WifiConnectActivity target) {
    // With no explicit source, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public WifiConnectActivity_ViewBinding(final WifiConnectActivity target, View source) {
    // The superclass binds first; unbind mirrors this by calling super.unbind() last.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, so the checkbox, password, root and SSID views
    // must exist in the layout.
    view = Utils.findRequiredView(source, R.id.password_visible, "field 'checkBox' and method 'onCheckedChanged'");
    target.checkBox = Utils.castView(view, R.id.password_visible, "field 'checkBox'", CheckBox.class);
    checkBoxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.password, "field 'passwordEdit' and method 'onEditorAction'");
    target.passwordEdit = Utils.castView(view, R.id.password, "field 'passwordEdit'", EditText.class);
    passwordView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onEditorAction(p0, p1, p2);
      }
    });
    target.rootView = Utils.findRequiredView(source, R.id.root, "field 'rootView'");
    target.ssidTv = Utils.findRequiredViewAsType(source, R.id.ssid, "field 'ssidTv'", TextView.class);
    // The enter view is optional: a plain lookup that may return null, in which case no click
    // listener is set.
    view = source.findViewById(R.id.enter);
    if (view != null) {
      enterView = view;
      // The debouncing listener drops clicks that arrive in quick succession, so a double press
      // runs onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    WifiConnectActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
    target.passwordEdit = null;
    target.rootView = null;
    target.ssidTv = null;

    ((CompoundButton) checkBoxView).setOnCheckedChangeListener(null);
    checkBoxView = null;
    ((TextView) passwordView).setOnEditorActionListener(null);
    passwordView = null;
    // The null check matches the optional lookup in the constructor.
    if (enterView != null) {
      enterView.setOnClickListener(null);
      enterView = null;
    }

    super.unbind();
  }
}
