/*
 * Binds the activity_wifi_connect layout: a ScaleTextView, an EditText, a checkbox and a UIText
 * inside a LinearLayout root. inflate builds the tree and calls bind. bind looks up the children
 * in order and stops with a NullPointerException at the first one missing. Otherwise it returns an
 * instance holding all of them.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.UIText;

public final class ActivityWifiConnectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScaleTextView enter;

  @NonNull
  public final EditText password;

  @NonNull
  public final AppCompatCheckBox passwordVisible;

  /**
   * Refers to the same object as rootView, because bind fills both from the passed view. It is
   * reachable either as this field or through getRoot.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final UIText ssid;

  private ActivityWifiConnectBinding(@NonNull LinearLayout rootView,
      @NonNull ScaleTextView enter, @NonNull EditText password,
      @NonNull AppCompatCheckBox passwordVisible, @NonNull LinearLayout root,
      @NonNull UIText ssid) {
    this.rootView = rootView;
    this.enter = enter;
    this.password = password;
    this.passwordVisible = passwordVisible;
    this.root = root;
    this.ssid = ssid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWifiConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWifiConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the returned root is this layout itself; a non-null parent
    // still provides its layout params.
    View root = inflater.inflate(R.layout.activity_wifi_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWifiConnectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search, so a break from here leaves it naming the child that was not
    // found.
    missingId: {
      id = R.id.enter;
      ScaleTextView enter = ViewBindings.findChildViewById(rootView, id);
      if (enter == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.password_visible;
      AppCompatCheckBox passwordVisible = ViewBindings.findChildViewById(rootView, id);
      if (passwordVisible == null) {
        break missingId;
      }

      // The root is taken directly rather than searched for, since findChildViewById looks only
      // below rootView. No id update is needed because a cast cannot yield null, though it throws
      // ClassCastException for a non-LinearLayout root.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.ssid;
      UIText ssid = ViewBindings.findChildViewById(rootView, id);
      if (ssid == null) {
        break missingId;
      }

      // The first argument and root both come from the same rootView, so the two fields hold one
      // object.
      return new ActivityWifiConnectBinding((LinearLayout) rootView, enter, password,
          passwordVisible, root, ssid);
    }
    // id still holds the last ID tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
