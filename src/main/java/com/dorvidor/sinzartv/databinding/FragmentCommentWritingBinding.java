/*
 * Wraps the fragment_comment_writing layout, a LinearLayout root, in typed references to its input
 * widgets. These include AI and mic text views, side buttons, a choice list, a QR code panel, a
 * wave view, and send and retry controls. inflate builds the tree and calls bind, which resolves
 * 19 children by id and reuses the root itself as contentView. A returned binding always holds
 * every field; a missing view or a root of the wrong type makes bind throw instead.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TvRecyclerView;
import com.dorvidor.sinzartv.view.WaveView;
import com.dorvidor.widget.ScaleLinearLayoutCompact;
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.UIText;

public final class FragmentCommentWritingBinding implements ViewBinding {
  /**
   * Also stored in contentView; both fields refer to the same LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UIText aiEditText;

  @NonNull
  public final ScaleLinearLayoutCompact btnRetry;

  @NonNull
  public final ScaleLinearLayoutCompact btnSend;

  @NonNull
  public final TvRecyclerView chooseListView;

  @NonNull
  public final ProgressBar contentLoadingView;

  /**
   * Not a child lookup: bind assigns the root here, so contentView is the object getRoot returns
   * and it can never trigger the missing-view error.
   */
  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final UIText inputHint;

  @NonNull
  public final UIText micEditText;

  @NonNull
  public final FrameLayout micInputView;

  @NonNull
  public final LinearLayout micTipsView;

  @NonNull
  public final AppCompatImageView qrCodeIv;

  /**
   * qrcodeView and qrCodeIv come from distinct ids, qrcode_view and qr_code_iv, that differ only
   * in underscore placement, so check the id when editing either.
   */
  @NonNull
  public final LinearLayout qrcodeView;

  @NonNull
  public final LinearLayoutCompat sendView;

  @NonNull
  public final ScaleTextView sideBtnAi;

  @NonNull
  public final ScaleTextView sideBtnChoose;

  @NonNull
  public final ScaleTextView sideBtnMe;

  @NonNull
  public final ScaleTextView sideBtnMic;

  @NonNull
  public final LinearLayout sideButtons;

  @NonNull
  public final AppCompatImageView tabArrow;

  @NonNull
  public final WaveView waveView;

  /**
   * Takes 21 arguments: the root, then the 20 public fields in field order; contentView is the
   * root passed a second time.
   */
  private FragmentCommentWritingBinding(@NonNull LinearLayout rootView,
      @NonNull UIText aiEditText, @NonNull ScaleLinearLayoutCompact btnRetry,
      @NonNull ScaleLinearLayoutCompact btnSend, @NonNull TvRecyclerView chooseListView,
      @NonNull ProgressBar contentLoadingView, @NonNull LinearLayout contentView,
      @NonNull UIText inputHint, @NonNull UIText micEditText, @NonNull FrameLayout micInputView,
      @NonNull LinearLayout micTipsView, @NonNull AppCompatImageView qrCodeIv,
      @NonNull LinearLayout qrcodeView, @NonNull LinearLayoutCompat sendView,
      @NonNull ScaleTextView sideBtnAi, @NonNull ScaleTextView sideBtnChoose,
      @NonNull ScaleTextView sideBtnMe, @NonNull ScaleTextView sideBtnMic,
      @NonNull LinearLayout sideButtons, @NonNull AppCompatImageView tabArrow,
      @NonNull WaveView waveView) {
    this.rootView = rootView;
    this.aiEditText = aiEditText;
    this.btnRetry = btnRetry;
    this.btnSend = btnSend;
    this.chooseListView = chooseListView;
    this.contentLoadingView = contentLoadingView;
    this.contentView = contentView;
    this.inputHint = inputHint;
    this.micEditText = micEditText;
    this.micInputView = micInputView;
    this.micTipsView = micTipsView;
    this.qrCodeIv = qrCodeIv;
    this.qrcodeView = qrcodeView;
    this.sendView = sendView;
    this.sideBtnAi = sideBtnAi;
    this.sideBtnChoose = sideBtnChoose;
    this.sideBtnMe = sideBtnMe;
    this.sideBtnMic = sideBtnMic;
    this.sideButtons = sideButtons;
    this.tabArrow = tabArrow;
    this.waveView = waveView;
  }

  /**
   * Returns the same LinearLayout as contentView; the narrowed return type lets callers skip a
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommentWritingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the layout's root layout params are dropped and no attach is
    // attempted.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommentWritingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always off in the inflater call. When attachToParent is true the code adds the
    // root itself, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_comment_writing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommentWritingBinding bind(@NonNull View rootView) {
    int id;
    // Falling out of this block means some lookup returned null, and id then holds that lookup's
    // id. For example, if every view up to side_btn_me exists but side_btn_mic does not, the
    // message names side_btn_mic and side_buttons, tab_arrow and waveView are skipped.
    missingId: {
      id = R.id.ai_edit_text;
      UIText aiEditText = ViewBindings.findChildViewById(rootView, id);
      if (aiEditText == null) {
        break missingId;
      }

      id = R.id.btn_retry;
      ScaleLinearLayoutCompact btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.btn_send;
      ScaleLinearLayoutCompact btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.choose_list_view;
      TvRecyclerView chooseListView = ViewBindings.findChildViewById(rootView, id);
      if (chooseListView == null) {
        break missingId;
      }

      id = R.id.content_loading_view;
      ProgressBar contentLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (contentLoadingView == null) {
        break missingId;
      }

      // The root layout itself serves as the content view
      LinearLayout contentView = (LinearLayout) rootView;

      // The preceding cast of the root to LinearLayout runs after the first five lookups succeed.
      // A root of another type therefore throws ClassCastException there, before inputHint or any
      // later id is checked.
      id = R.id.input_hint;
      UIText inputHint = ViewBindings.findChildViewById(rootView, id);
      if (inputHint == null) {
        break missingId;
      }

      id = R.id.mic_edit_text;
      UIText micEditText = ViewBindings.findChildViewById(rootView, id);
      if (micEditText == null) {
        break missingId;
      }

      id = R.id.mic_input_view;
      FrameLayout micInputView = ViewBindings.findChildViewById(rootView, id);
      if (micInputView == null) {
        break missingId;
      }

      id = R.id.mic_tips_view;
      LinearLayout micTipsView = ViewBindings.findChildViewById(rootView, id);
      if (micTipsView == null) {
        break missingId;
      }

      id = R.id.qr_code_iv;
      AppCompatImageView qrCodeIv = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeIv == null) {
        break missingId;
      }

      id = R.id.qrcode_view;
      LinearLayout qrcodeView = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeView == null) {
        break missingId;
      }

      id = R.id.send_view;
      LinearLayoutCompat sendView = ViewBindings.findChildViewById(rootView, id);
      if (sendView == null) {
        break missingId;
      }

      id = R.id.side_btn_ai;
      ScaleTextView sideBtnAi = ViewBindings.findChildViewById(rootView, id);
      if (sideBtnAi == null) {
        break missingId;
      }

      id = R.id.side_btn_choose;
      ScaleTextView sideBtnChoose = ViewBindings.findChildViewById(rootView, id);
      if (sideBtnChoose == null) {
        break missingId;
      }

      id = R.id.side_btn_me;
      ScaleTextView sideBtnMe = ViewBindings.findChildViewById(rootView, id);
      if (sideBtnMe == null) {
        break missingId;
      }

      id = R.id.side_btn_mic;
      ScaleTextView sideBtnMic = ViewBindings.findChildViewById(rootView, id);
      if (sideBtnMic == null) {
        break missingId;
      }

      id = R.id.side_buttons;
      LinearLayout sideButtons = ViewBindings.findChildViewById(rootView, id);
      if (sideButtons == null) {
        break missingId;
      }

      id = R.id.tab_arrow;
      AppCompatImageView tabArrow = ViewBindings.findChildViewById(rootView, id);
      if (tabArrow == null) {
        break missingId;
      }

      // waveView is checked last, and its id uses camelCase unlike the snake_case ids above, so
      // the constant is R.id.waveView.
      id = R.id.waveView;
      WaveView waveView = ViewBindings.findChildViewById(rootView, id);
      if (waveView == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument; it is the same object already held as
      // contentView.
      return new FragmentCommentWritingBinding((LinearLayout) rootView, aiEditText, btnRetry,
          btnSend, chooseListView, contentLoadingView, contentView, inputHint, micEditText,
          micInputView, micTipsView, qrCodeIv, qrcodeView, sendView, sideBtnAi, sideBtnChoose,
          sideBtnMe, sideBtnMic, sideButtons, tabArrow, waveView);
    }
    // getResourceName turns the int id into a package:type/name string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException, not an inflation error, signals a layout that lacks a required id;
    // nothing is returned in that case.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
