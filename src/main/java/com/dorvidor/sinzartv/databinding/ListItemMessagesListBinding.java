/*
 * Binds a message list row: a ScaleLinearLayout root with a UIText2 title and an AppCompatTextView
 * time. inflate builds the row and hands it to bind. bind finds each child by id, in a fixed
 * order, and throws NullPointerException naming the first id it cannot find.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.UIText2;

public final class ListItemMessagesListBinding implements ViewBinding {
  @NonNull
  private final ScaleLinearLayout rootView;

  @NonNull
  public final AppCompatTextView timeTv;

  @NonNull
  public final UIText2 titleTv;

  private ListItemMessagesListBinding(@NonNull ScaleLinearLayout rootView,
      @NonNull AppCompatTextView timeTv, @NonNull UIText2 titleTv) {
    this.rootView = rootView;
    this.timeTv = timeTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ScaleLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMessagesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMessagesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the row, not the parent. With attachToParent
    // true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.list_item_messages_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMessagesListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup so that the error path below always reports the lookup that
    // failed. time_tv is checked first, so a row missing both views reports only time_tv.
    missingId: {
      id = R.id.time_tv;
      AppCompatTextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      // The found view must really be a UIText2; the assignment casts it, and any other class
      // throws ClassCastException.
      UIText2 titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new ListItemMessagesListBinding((ScaleLinearLayout) rootView, timeTv, titleTv);
    }
    // The numeric id is turned into a readable name such as "com.dorvidor.sinzartv:id/time_tv" for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
