/*
 * Binds the views of the activity_search layout, whose root is a FrameLayout, to final fields, so
 * screen code can reach them without id lookups. Both inflate overloads inflate the layout and
 * pass the root to bind. bind resolves eighteen ids in order and throws a NullPointerException
 * that names the first one it cannot find. The view under voiceLayout is not stored directly: it
 * goes to VoiceLayoutBinding.bind, and the nested binding that returns becomes a field, so the
 * views of that part are reached through it.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TvRecyclerView;
import com.dorvidor.sinzartv.view.UIEditText;
import com.dorvidor.sinzartv.widget.keyboard.KeyboardFullKeyView;
import com.dorvidor.sinzartv.widget.keyboard.KeyboardT9View;
import com.dorvidor.widget.TabView;
import com.dorvidor.widget.UIText;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final UIText emptyTv;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final AppCompatImageView img;

  @NonNull
  public final AppCompatImageButton imgBtnBackspace;

  @NonNull
  public final ConstraintLayout inputView;

  @NonNull
  public final KeyboardFullKeyView keyboardFullKey;

  @NonNull
  public final KeyboardT9View keyboardT9;

  @NonNull
  public final LinearLayout leftArea;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TvRecyclerView mRec;

  @NonNull
  public final LinearLayout micTipsView;

  @NonNull
  public final LinearLayout moreBox;

  @NonNull
  public final ProgressBar moreLoading;

  @NonNull
  public final UIText moreTv;

  @NonNull
  public final UIEditText searchEdit;

  @NonNull
  public final UIText searchEditHolder;

  @NonNull
  public final TabView tabView;

  /**
   * Holds the nested binding built from the view found under R.id.voiceLayout, not that view
   * itself.
   */
  @NonNull
  public final VoiceLayoutBinding voiceLayout;

  /**
   * The parameter order must match the call in bind. Several parameters share a type, such as
   * UIText, LinearLayout and ProgressBar, so a swapped pair would still compile but bind the wrong
   * views.
   */
  private ActivitySearchBinding(@NonNull FrameLayout rootView, @NonNull UIText emptyTv,
      @NonNull LinearLayout emptyView, @NonNull AppCompatImageView img,
      @NonNull AppCompatImageButton imgBtnBackspace, @NonNull ConstraintLayout inputView,
      @NonNull KeyboardFullKeyView keyboardFullKey, @NonNull KeyboardT9View keyboardT9,
      @NonNull LinearLayout leftArea, @NonNull ProgressBar loading, @NonNull TvRecyclerView mRec,
      @NonNull LinearLayout micTipsView, @NonNull LinearLayout moreBox,
      @NonNull ProgressBar moreLoading, @NonNull UIText moreTv, @NonNull UIEditText searchEdit,
      @NonNull UIText searchEditHolder, @NonNull TabView tabView,
      @NonNull VoiceLayoutBinding voiceLayout) {
    this.rootView = rootView;
    this.emptyTv = emptyTv;
    this.emptyView = emptyView;
    this.img = img;
    this.imgBtnBackspace = imgBtnBackspace;
    this.inputView = inputView;
    this.keyboardFullKey = keyboardFullKey;
    this.keyboardT9 = keyboardT9;
    this.leftArea = leftArea;
    this.loading = loading;
    this.mRec = mRec;
    this.micTipsView = micTipsView;
    this.moreBox = moreBox;
    this.moreLoading = moreLoading;
    this.moreTv = moreTv;
    this.searchEdit = searchEdit;
    this.searchEditHolder = searchEditHolder;
    this.tabView = tabView;
    this.voiceLayout = voiceLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout that bind received.
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, so bind always receives the layout root even when attachToParent is true;
    // the parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.empty_tv;
      UIText emptyTv = ViewBindings.findChildViewById(rootView, id);
      if (emptyTv == null) {
        // If empty_tv is absent, this first check fails, id stays R.id.empty_tv, and no other id
        // is examined.
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.img;
      AppCompatImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.img_btn_backspace;
      AppCompatImageButton imgBtnBackspace = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnBackspace == null) {
        break missingId;
      }

      id = R.id.input_view;
      ConstraintLayout inputView = ViewBindings.findChildViewById(rootView, id);
      if (inputView == null) {
        break missingId;
      }

      id = R.id.keyboard_full_key;
      KeyboardFullKeyView keyboardFullKey = ViewBindings.findChildViewById(rootView, id);
      if (keyboardFullKey == null) {
        break missingId;
      }

      id = R.id.keyboard_t9;
      KeyboardT9View keyboardT9 = ViewBindings.findChildViewById(rootView, id);
      if (keyboardT9 == null) {
        break missingId;
      }

      id = R.id.left_area;
      LinearLayout leftArea = ViewBindings.findChildViewById(rootView, id);
      if (leftArea == null) {
        break missingId;
      }

      // loading and moreLoading are both ProgressBar, and bind separates them only by their ids.
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.mRec;
      TvRecyclerView mRec = ViewBindings.findChildViewById(rootView, id);
      if (mRec == null) {
        break missingId;
      }

      id = R.id.mic_tips_view;
      LinearLayout micTipsView = ViewBindings.findChildViewById(rootView, id);
      if (micTipsView == null) {
        break missingId;
      }

      id = R.id.moreBox;
      LinearLayout moreBox = ViewBindings.findChildViewById(rootView, id);
      if (moreBox == null) {
        break missingId;
      }

      id = R.id.moreLoading;
      ProgressBar moreLoading = ViewBindings.findChildViewById(rootView, id);
      if (moreLoading == null) {
        break missingId;
      }

      id = R.id.moreTv;
      UIText moreTv = ViewBindings.findChildViewById(rootView, id);
      if (moreTv == null) {
        break missingId;
      }

      id = R.id.search_edit;
      UIEditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.search_edit_holder;
      UIText searchEditHolder = ViewBindings.findChildViewById(rootView, id);
      if (searchEditHolder == null) {
        break missingId;
      }

      id = R.id.tab_view;
      TabView tabView = ViewBindings.findChildViewById(rootView, id);
      if (tabView == null) {
        break missingId;
      }

      id = R.id.voiceLayout;
      // Found as a plain View because its contents are bound separately below. A null here means
      // the voiceLayout view itself is absent, and that case takes the same error path as any
      // other id.
      View voiceLayout = ViewBindings.findChildViewById(rootView, id);
      if (voiceLayout == null) {
        break missingId;
      }
      // Runs the lookups for the nested binding. A failure inside it comes from
      // VoiceLayoutBinding.bind, not from this method's error path, so its message is not built
      // from id.
      VoiceLayoutBinding binding_voiceLayout = VoiceLayoutBinding.bind(voiceLayout);

      // Reached only when all eighteen lookups succeeded. The root must be a FrameLayout, or this
      // cast throws ClassCastException.
      return new ActivitySearchBinding((FrameLayout) rootView, emptyTv, emptyView, img,
          imgBtnBackspace, inputView, keyboardFullKey, keyboardT9, leftArea, loading, mRec,
          micTipsView, moreBox, moreLoading, moreTv, searchEdit, searchEditHolder, tabView,
          binding_voiceLayout);
    }
    // id still holds the value that failed, so the message names the first missing view, for
    // example com.dorvidor.sinzartv:id/search_edit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
