/*
 * Builds a typed holder for the new_list_item_kisim layout so callers reach its views through
 * fields instead of repeated lookups. Both inflate overloads load the layout and pass the root to
 * bind. bind casts the root, finds the three required children by id and only then constructs the
 * holder, so a holder never exists with a child missing. The root is stored twice, as rootView for
 * getRoot and as kisimViewId.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.widget.LottieAnimationView;
import com.dorvidor.widget.ScaleRoundFrameLayout;
import com.dorvidor.widget.UIText;

import xyz.doikki.videocontroller.R;

public final class NewListItemKisimBinding implements ViewBinding {
  @NonNull
  private final ScaleRoundFrameLayout rootView;

  @NonNull
  public final ScaleRoundFrameLayout kisimViewId;

  @NonNull
  public final LottieAnimationView playingWaveIv;

  @NonNull
  public final UIText textTv;

  @NonNull
  public final AppCompatImageView vipIv;

  private NewListItemKisimBinding(@NonNull ScaleRoundFrameLayout rootView,
      @NonNull ScaleRoundFrameLayout kisimViewId, @NonNull LottieAnimationView playingWaveIv,
      @NonNull UIText textTv, @NonNull AppCompatImageView vipIv) {
    this.rootView = rootView;
    this.kisimViewId = kisimViewId;
    this.playingWaveIv = playingWaveIv;
    this.textTv = textTv;
    this.vipIv = vipIv;
  }

  @Override
  @NonNull
  public ScaleRoundFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewListItemKisimBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the inflater cannot take layout params from a parent and the root stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewListItemKisimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root itself rather than
    // the parent; attaching is done by hand below.
    View root = inflater.inflate(R.layout.new_list_item_kisim, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewListItemKisimBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    ScaleRoundFrameLayout kisimViewId = (ScaleRoundFrameLayout) rootView;

    int id;
    missingId: {
      id = R.id.playing_wave_iv;
      // Returns null when no view with this id lies under rootView. A view of another class under
      // that id fails with ClassCastException at this assignment instead.
      LottieAnimationView playingWaveIv = ViewBindings.findChildViewById(rootView, id);
      if (playingWaveIv == null) {
        break missingId;
      }

      id = R.id.text_tv;
      UIText textTv = ViewBindings.findChildViewById(rootView, id);
      if (textTv == null) {
        break missingId;
      }

      id = R.id.vip_iv;
      AppCompatImageView vipIv = ViewBindings.findChildViewById(rootView, id);
      if (vipIv == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the same root object fills both rootView and
      // kisimViewId.
      return new NewListItemKisimBinding((ScaleRoundFrameLayout) rootView, kisimViewId,
          playingWaveIv, textTv, vipIv);
    }
    // id still holds the lookup that failed. For example, if playing_wave_iv and vip_iv exist but
    // text_tv does not, the break comes with id set to R.id.text_tv and the message ends in that
    // id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
