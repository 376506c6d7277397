/*
 * Binds the layer_comment_writing layout to typed fields. inflate builds the view tree from
 * R.layout.layer_comment_writing and hands its root to bind. bind looks up twenty-one child views
 * by id and passes them, with the root, to the private constructor. An instance exists only when
 * every lookup succeeded, so each public field is a non-null view from one tree and never changes
 * afterwards. Callers either inflate a fresh tree or bind a root they already hold, and getRoot
 * returns that root as a FrameLayout.
 */
package xyz.doikki.videocontroller.databinding;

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

import com.dorvidor.sinzartv.view.TvRecyclerView;
import com.dorvidor.sinzartv.view.WaveView;
import com.dorvidor.widget.ScaleLinearLayoutCompact;
import com.dorvidor.widget.UIText;

import xyz.doikki.videocontroller.R;

/**
 * Holds no state beyond the root and its child views; the class is final and the constructor
 * private, so the static bind is the only way to obtain an instance.
 */
public final class LayerCommentWritingBinding implements ViewBinding {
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

  @NonNull
  public final LinearLayout qrcodeView;

  @NonNull
  public final LinearLayoutCompat sendView;

  @NonNull
  public final FrameLayout shadowBg;

  @NonNull
  public final UIText sideBtnAi;

  @NonNull
  public final UIText sideBtnChoose;

  @NonNull
  public final UIText sideBtnMe;

  @NonNull
  public final UIText sideBtnMic;

  @NonNull
  public final LinearLayout sideButtons;

  @NonNull
  public final AppCompatImageView tabArrow;

  @NonNull
  public final WaveView waveView;

  /**
   * Stores each argument without checking it; bind is the only caller, and it passes only views it
   * has found under rootView, so none of them is null.
   */
  private LayerCommentWritingBinding(@NonNull FrameLayout rootView, @NonNull UIText aiEditText,
      @NonNull ScaleLinearLayoutCompact btnRetry, @NonNull ScaleLinearLayoutCompact btnSend,
      @NonNull TvRecyclerView chooseListView, @NonNull ProgressBar contentLoadingView,
      @NonNull LinearLayout contentView, @NonNull UIText inputHint, @NonNull UIText micEditText,
      @NonNull FrameLayout micInputView, @NonNull LinearLayout micTipsView,
      @NonNull AppCompatImageView qrCodeIv, @NonNull LinearLayout qrcodeView,
      @NonNull LinearLayoutCompat sendView, @NonNull FrameLayout shadowBg,
      @NonNull UIText sideBtnAi, @NonNull UIText sideBtnChoose, @NonNull UIText sideBtnMe,
      @NonNull UIText sideBtnMic, @NonNull LinearLayout sideButtons,
      @NonNull AppCompatImageView tabArrow, @NonNull WaveView waveView) {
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
    this.shadowBg = shadowBg;
    this.sideBtnAi = sideBtnAi;
    this.sideBtnChoose = sideBtnChoose;
    this.sideBtnMe = sideBtnMe;
    this.sideBtnMic = sideBtnMic;
    this.sideButtons = sideButtons;
    this.tabArrow = tabArrow;
    this.waveView = waveView;
  }

  /**
   * Top-level view of the layout; bind casts the view it receives to FrameLayout before it arrives
   * here.
   */
  @NonNull
  private final FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayerCommentWritingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root carries no LayoutParams until a
    // container adds it; the caller must add getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayerCommentWritingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater give the root LayoutParams of parent's type from
    // its layout attributes without adding it, and the add is done separately just below.
    View root = inflater.inflate(R.layout.layer_comment_writing, parent, false);
    // When attachToParent is true, parent must be non-null, or addView fails with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a required id is missing, the exception is thrown after
    // the root has already been added to parent.
    return bind(root);
  }

  /**
   * Works on any view whose descendants carry all twenty-one ids and whose own type is
   * FrameLayout; any other input ends in an exception instead of a binding.
   */
  @NonNull
  public static LayerCommentWritingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets each failed lookup jump straight to the error lines below while id
    // still holds the id that failed; reaching the return inside the block means every view was
    // found.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss, so only the first absent id is
      // reported: if ai_edit_text exists but btn_retry does not, id is left at R.id.btn_retry and
      // the remaining nineteen lookups never run.
      id = R.id.ai_edit_text;
      // findChildViewById searches below rootView and casts the match to the declared type, so a
      // view with the right id but another class throws ClassCastException here rather than the
      // missing-view error.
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

      id = R.id.content_view;
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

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

      id = R.id.shadow_bg;
      FrameLayout shadowBg = ViewBindings.findChildViewById(rootView, id);
      if (shadowBg == null) {
        break missingId;
      }

      id = R.id.side_btn_ai;
      UIText sideBtnAi = ViewBindings.findChildViewById(rootView, id);
      if (sideBtnAi == null) {
        break missingId;
      }

      id = R.id.side_btn_choose;
      UIText sideBtnChoose = ViewBindings.findChildViewById(rootView, id);
      if (sideBtnChoose == null) {
        break missingId;
      }

      id = R.id.side_btn_me;
      UIText sideBtnMe = ViewBindings.findChildViewById(rootView, id);
      if (sideBtnMe == null) {
        break missingId;
      }

      id = R.id.side_btn_mic;
      UIText sideBtnMic = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.waveView;
      WaveView waveView = ViewBindings.findChildViewById(rootView, id);
      if (waveView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all children are found, so a root of another
      // type fails with ClassCastException, not with the missing-view exception.
      return new LayerCommentWritingBinding((FrameLayout) rootView, aiEditText, btnRetry, btnSend,
          chooseListView, contentLoadingView, contentView, inputHint, micEditText, micInputView,
          micTipsView, qrCodeIv, qrcodeView, sendView, shadowBg, sideBtnAi, sideBtnChoose,
          sideBtnMe, sideBtnMic, sideButtons, tabArrow, waveView);
    }
    // Converts the failed int id to its full resource name in package:type/entry form, so the
    // message names the absent view instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // No field has been stored before this point, so a failed bind leaves no partly built binding
    // behind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
