/*
 * Binds a round pillar item: a ScaleLinearLayout root with a UIText2 name and a UiAnimBtn. inflate
 * creates the views and delegates to bind. bind finds both children by id and returns them with
 * the root, or throws a NullPointerException naming the missing id.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.UiAnimBtn;
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.UIText2;

public final class NewContentItemRoundPillarBinding implements ViewBinding {
  @NonNull
  private final ScaleLinearLayout rootView;

  @NonNull
  public final UIText2 nameTv;

  @NonNull
  public final UiAnimBtn uiAnimBtn;

  private NewContentItemRoundPillarBinding(@NonNull ScaleLinearLayout rootView,
      @NonNull UIText2 nameTv, @NonNull UiAnimBtn uiAnimBtn) {
    this.rootView = rootView;
    this.nameTv = nameTv;
    this.uiAnimBtn = uiAnimBtn;
  }

  @Override
  @NonNull
  public ScaleLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewContentItemRoundPillarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewContentItemRoundPillarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root comes back for bind. Attaching is a separate
    // addView that requires a non-null parent.
    View root = inflater.inflate(R.layout.new_content_item_round_pillar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewContentItemRoundPillarBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block ends either in the return or, through a break, in the lines that build the
    // error from id. name_tv is checked first, so it is the one reported when both children are
    // missing.
    missingId: {
      id = R.id.name_tv;
      UIText2 nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.uiAnimBtn;
      UiAnimBtn uiAnimBtn = ViewBindings.findChildViewById(rootView, id);
      if (uiAnimBtn == null) {
        break missingId;
      }

      return new NewContentItemRoundPillarBinding((ScaleLinearLayout) rootView, nameTv, uiAnimBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
