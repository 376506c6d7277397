/*
 * Binds the new_list_item_comment_tips layout: a ScaleLinearLayoutCompact root holding a
 * LottieAnimationView and a UIText. inflate builds the tree and passes its root to bind. bind
 * checks the two children by id, throws naming the first one missing, and otherwise stores the
 * root as both rootView and commentItemTips.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.widget.LottieAnimationView;
import com.dorvidor.widget.ScaleLinearLayoutCompact;
import com.dorvidor.widget.UIText;

import xyz.doikki.videocontroller.R;

/**
 * use {@code inflate(LayoutInflater, ViewGroup, boolean)} or {@code bind(View)} to get an
 * instance of this class
 */
public final class NewListItemCommentTipsBinding implements ViewBinding {
  @NonNull
  private final ScaleLinearLayoutCompact rootView;

  /**
   * Although it shares the name avatarIv with the comment item bindings, this field has type
   * LottieAnimationView.
   */
  @NonNull
  public final LottieAnimationView avatarIv;

  @NonNull
  public final ScaleLinearLayoutCompact commentItemTips;

  @NonNull
  public final UIText tv;

  private NewListItemCommentTipsBinding(@NonNull ScaleLinearLayoutCompact rootView,
      @NonNull LottieAnimationView avatarIv,
      @NonNull ScaleLinearLayoutCompact commentItemTips, @NonNull UIText tv) {
    this.rootView = rootView;
    this.avatarIv = avatarIv;
    this.commentItemTips = commentItemTips;
    this.tv = tv;
  }

  @Override
  @NonNull
  public ScaleLinearLayoutCompact getRoot() {
    return rootView;
  }

  @NonNull
  public static NewListItemCommentTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewListItemCommentTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_list_item_comment_tips, parent, false);
    // Only reached when attachToParent is true, and parent must be non-null then.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewListItemCommentTipsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // A failed lookup leaves the block with id set to the missing view's id, so the throw after
    // the block reports that view.
    missingId: {
      id = R.id.avatarIv;
      LottieAnimationView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      // The root doubles as commentItemTips; the cast throws ClassCastException if the inflated
      // root is not a ScaleLinearLayoutCompact.
      ScaleLinearLayoutCompact commentItemTips = (ScaleLinearLayoutCompact) rootView;

      id = R.id.tv;
      UIText tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      // Both lookups succeeded, so the constructor receives the root twice, as rootView and as
      // commentItemTips, plus two non-null children.
      return new NewListItemCommentTipsBinding((ScaleLinearLayoutCompact) rootView, avatarIv,
          commentItemTips, tv);
    }
    // Turns the numeric id of the missing view into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
