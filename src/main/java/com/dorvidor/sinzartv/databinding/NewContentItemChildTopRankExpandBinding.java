/*
 * Binds the new_content_item_child_top_rank_expand layout, whose root is a single
 * TopRankExpandCard. inflate builds it and bind wraps it, exposing that same card through both
 * getRoot and topRankCard.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.TopRankExpandCard;

public final class NewContentItemChildTopRankExpandBinding implements ViewBinding {
  @NonNull
  private final TopRankExpandCard rootView;

  @NonNull
  public final TopRankExpandCard topRankCard;

  private NewContentItemChildTopRankExpandBinding(@NonNull TopRankExpandCard rootView,
      @NonNull TopRankExpandCard topRankCard) {
    this.rootView = rootView;
    this.topRankCard = topRankCard;
  }

  @Override
  @NonNull
  public TopRankExpandCard getRoot() {
    return rootView;
  }

  @NonNull
  public static NewContentItemChildTopRankExpandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewContentItemChildTopRankExpandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_content_item_child_top_rank_expand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewContentItemChildTopRankExpandBinding bind(@NonNull View rootView) {
    // There are no child ids to verify, so an explicit null check is the only validation. A
    // non-null root of another type throws ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TopRankExpandCard topRankCard = (TopRankExpandCard) rootView;

    return new NewContentItemChildTopRankExpandBinding((TopRankExpandCard) rootView, topRankCard);
  }
}
