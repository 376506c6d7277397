/*
 * Holds typed, non-null references to the seven child views of layout dialog_mobile_bind and its
 * ScrollView root, so callers don't need to look views up again. Both inflate overloads end in
 * bind, and bind can also take a root that was inflated elsewhere. bind resolves every child by
 * ID, stops at the first one it can't find, and builds the object only after all lookups succeed.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.UIEditText;
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.UIText;

public final class DialogMobileBindBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ScaleTextView codeBtn;

  @NonNull
  public final UIEditText codeEdt;

  @NonNull
  public final ScaleTextView loginBtn;

  @NonNull
  public final ScaleTextView otherBtn;

  @NonNull
  public final UIEditText phoneEdt;

  @NonNull
  public final LinearLayout phoneParent;

  @NonNull
  public final UIText title;

  /**
   * Arguments are positional, and three ScaleTextView and two UIEditText parameters share a type,
   * so swapping two of them in the bind call would still compile but wire the wrong views.
   */
  private DialogMobileBindBinding(@NonNull ScrollView rootView, @NonNull ScaleTextView codeBtn,
      @NonNull UIEditText codeEdt, @NonNull ScaleTextView loginBtn,
      @NonNull ScaleTextView otherBtn, @NonNull UIEditText phoneEdt,
      @NonNull LinearLayout phoneParent, @NonNull UIText title) {
    this.rootView = rootView;
    this.codeBtn = codeBtn;
    this.codeEdt = codeEdt;
    this.loginBtn = loginBtn;
    this.otherBtn = otherBtn;
    this.phoneEdt = phoneEdt;
    this.phoneParent = phoneParent;
    this.title = title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMobileBindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMobileBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets parent supply layout parameters and returns
    // the new root rather than parent; the root is then attached by hand so that bind searches the
    // right tree.
    View root = inflater.inflate(R.layout.dialog_mobile_bind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMobileBindBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below while id still holds
    // the ID that was not found. Lookups run in field order, so if codeEdt and title are both
    // absent, only codeEdt is named.
    missingId: {
      id = R.id.codeBtn;
      // A null here means no view under rootView has this ID; a view of a type other than
      // ScaleTextView raises ClassCastException on assignment instead.
      ScaleTextView codeBtn = ViewBindings.findChildViewById(rootView, id);
      if (codeBtn == null) {
        break missingId;
      }

      id = R.id.codeEdt;
      UIEditText codeEdt = ViewBindings.findChildViewById(rootView, id);
      if (codeEdt == null) {
        break missingId;
      }

      id = R.id.loginBtn;
      ScaleTextView loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.otherBtn;
      ScaleTextView otherBtn = ViewBindings.findChildViewById(rootView, id);
      if (otherBtn == null) {
        break missingId;
      }

      id = R.id.phoneEdt;
      UIEditText phoneEdt = ViewBindings.findChildViewById(rootView, id);
      if (phoneEdt == null) {
        break missingId;
      }

      id = R.id.phoneParent;
      LinearLayout phoneParent = ViewBindings.findChildViewById(rootView, id);
      if (phoneParent == null) {
        break missingId;
      }

      id = R.id.title;
      UIText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only once every lookup has succeeded; the cast requires the root to be a
      // ScrollView.
      return new DialogMobileBindBinding((ScrollView) rootView, codeBtn, codeEdt, loginBtn,
          otherBtn, phoneEdt, phoneParent, title);
    }
    // Converts the numeric ID into its full resource name so the message says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
