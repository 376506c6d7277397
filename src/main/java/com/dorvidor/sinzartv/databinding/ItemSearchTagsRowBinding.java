/*
 * Binds the item_search_tags_row layout, whose root is a MainRecHorizontalScrollView, to its
 * single LinearLayout child list_recommend_tags. Either inflate overload inflates the layout and
 * passes the root to bind. bind throws a NullPointerException naming list_recommend_tags if that
 * child is absent, and a ClassCastException if the root is of another type.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.MainRecHorizontalScrollView;

public final class ItemSearchTagsRowBinding implements ViewBinding {
  @NonNull
  private final MainRecHorizontalScrollView rootView;

  @NonNull
  public final LinearLayout listRecommendTags;

  private ItemSearchTagsRowBinding(@NonNull MainRecHorizontalScrollView rootView,
      @NonNull LinearLayout listRecommendTags) {
    this.rootView = rootView;
    this.listRecommendTags = listRecommendTags;
  }

  @Override
  @NonNull
  public MainRecHorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchTagsRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchTagsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses parent only for layout params and returns the inflated root itself. If attachToParent
    // is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_search_tags_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchTagsRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.list_recommend_tags;
      LinearLayout listRecommendTags = ViewBindings.findChildViewById(rootView, id);
      if (listRecommendTags == null) {
        break missingId;
      }

      // The cast runs only after the child lookup has succeeded, so a missing child is reported
      // before a wrong root type would be.
      return new ItemSearchTagsRowBinding((MainRecHorizontalScrollView) rootView,
          listRecommendTags);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
