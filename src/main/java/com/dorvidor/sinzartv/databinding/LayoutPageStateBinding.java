/*
 * Gives typed access to the error and loading ViewStubs of the layout_page_state resource. inflate
 * puts the layout's views straight into the required parent and binds that parent, so getRoot
 * returns the caller's container.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;

public final class LayoutPageStateBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ViewStub stubError;

  @NonNull
  public final ViewStub stubLoading;

  private LayoutPageStateBinding(@NonNull View rootView, @NonNull ViewStub stubError,
      @NonNull ViewStub stubLoading) {
    this.rootView = rootView;
    this.stubError = stubError;
    this.stubLoading = stubLoading;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPageStateBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent because the root argument is non-null, which is
    // why bind receives parent instead of the return value.
    inflater.inflate(R.layout.layout_page_state, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutPageStateBinding bind(@NonNull View rootView) {
    int id;
    // stub_error is checked before stub_loading, so if both are missing the message names
    // stub_error; each is searched among the children of parent.
    missingId: {
      id = R.id.stub_error;
      ViewStub stubError = ViewBindings.findChildViewById(rootView, id);
      if (stubError == null) {
        break missingId;
      }

      id = R.id.stub_loading;
      ViewStub stubLoading = ViewBindings.findChildViewById(rootView, id);
      if (stubLoading == null) {
        break missingId;
      }

      return new LayoutPageStateBinding(rootView, stubError, stubLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
