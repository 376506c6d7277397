/*
 * Wraps the inflated item_search_header layout, whose root is a LinearLayout, and exposes its
 * twenty-five child views as final fields so callers need no repeated lookups. Both inflate
 * overloads inflate the layout and pass the root to bind. bind can also take a view inflated
 * elsewhere. It resolves each child id in a fixed order and only then calls the private
 * constructor. Any missing id stops construction with a NullPointerException naming that id, so a
 * returned binding holds a non-null view in every field.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.CursorTextView;
import com.dorvidor.widget.UIText;

public final class ItemSearchHeaderBinding implements ViewBinding {
  /**
   * The view passed to bind, returned by getRoot as a LinearLayout. bind casts the root only after
   * every child has been found, so a root of another type fails with ClassCastException at that
   * late point.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * btnBackspace, btnBackspace2 and btnBackspace3 are bound to three separate ids: btn_backspace,
   * btn_backspace_2 and btn_backspace_3. The same numbered pattern holds for btnClear, keyboardAll
   * and keyboardNumber, so a change made through one copy does not reach the others.
   */
  @NonNull
  public final UIText btnBackspace;

  @NonNull
  public final UIText btnBackspace2;

  @NonNull
  public final UIText btnBackspace3;

  @NonNull
  public final UIText btnClear;

  @NonNull
  public final UIText btnClear2;

  @NonNull
  public final UIText btnClear3;

  @NonNull
  public final AppCompatImageView codeIv;

  @NonNull
  public final CursorTextView inputEt;

  @NonNull
  public final UIText keySpaceTipsView;

  @NonNull
  public final LinearLayout keyStyleAll;

  @NonNull
  public final LinearLayout keyStyleAll3;

  @NonNull
  public final LinearLayout keyStyleLine;

  @NonNull
  public final LinearLayout keyStylePhone;

  @NonNull
  public final UIText keyStyleTabAll;

  @NonNull
  public final UIText keyStyleTabLine;

  @NonNull
  public final UIText keyStyleTabPhone;

  @NonNull
  public final LinearLayout keyTabLayout;

  @NonNull
  public final RecyclerView keyboardAll;

  @NonNull
  public final RecyclerView keyboardAll2;

  @NonNull
  public final RecyclerView keyboardAll3;

  @NonNull
  public final ViewFlipper keyboardFlipper;

  @NonNull
  public final RecyclerView keyboardNumber;

  @NonNull
  public final RecyclerView keyboardNumber2;

  /**
   * Bound to the id keyboard_number3, which lacks the underscore the other numbered ids use.
   * Renaming the layout id to keyboard_number_3 therefore also requires the lookup in bind to
   * change.
   */
  @NonNull
  public final RecyclerView keyboardNumber3;

  @NonNull
  public final ContentLoadingProgressBar qrLoading;

  /**
   * Private, so instances come only from bind, after every argument has passed its null check. The
   * constructor only stores references and does no lookup or validation of its own.
   */
  private ItemSearchHeaderBinding(@NonNull LinearLayout rootView, @NonNull UIText btnBackspace,
      @NonNull UIText btnBackspace2, @NonNull UIText btnBackspace3, @NonNull UIText btnClear,
      @NonNull UIText btnClear2, @NonNull UIText btnClear3, @NonNull AppCompatImageView codeIv,
      @NonNull CursorTextView inputEt, @NonNull UIText keySpaceTipsView,
      @NonNull LinearLayout keyStyleAll, @NonNull LinearLayout keyStyleAll3,
      @NonNull LinearLayout keyStyleLine, @NonNull LinearLayout keyStylePhone,
      @NonNull UIText keyStyleTabAll, @NonNull UIText keyStyleTabLine,
      @NonNull UIText keyStyleTabPhone, @NonNull LinearLayout keyTabLayout,
      @NonNull RecyclerView keyboardAll, @NonNull RecyclerView keyboardAll2,
      @NonNull RecyclerView keyboardAll3, @NonNull ViewFlipper keyboardFlipper,
      @NonNull RecyclerView keyboardNumber, @NonNull RecyclerView keyboardNumber2,
      @NonNull RecyclerView keyboardNumber3, @NonNull ContentLoadingProgressBar qrLoading) {
    this.rootView = rootView;
    this.btnBackspace = btnBackspace;
    this.btnBackspace2 = btnBackspace2;
    this.btnBackspace3 = btnBackspace3;
    this.btnClear = btnClear;
    this.btnClear2 = btnClear2;
    this.btnClear3 = btnClear3;
    this.codeIv = codeIv;
    this.inputEt = inputEt;
    this.keySpaceTipsView = keySpaceTipsView;
    this.keyStyleAll = keyStyleAll;
    this.keyStyleAll3 = keyStyleAll3;
    this.keyStyleLine = keyStyleLine;
    this.keyStylePhone = keyStylePhone;
    this.keyStyleTabAll = keyStyleTabAll;
    this.keyStyleTabLine = keyStyleTabLine;
    this.keyStyleTabPhone = keyStyleTabPhone;
    this.keyTabLayout = keyTabLayout;
    this.keyboardAll = keyboardAll;
    this.keyboardAll2 = keyboardAll2;
    this.keyboardAll3 = keyboardAll3;
    this.keyboardFlipper = keyboardFlipper;
    this.keyboardNumber = keyboardNumber;
    this.keyboardNumber2 = keyboardNumber2;
    this.keyboardNumber3 = keyboardNumber3;
    this.qrLoading = qrLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The root therefore gets no layout params from a container and is not
   * attached anywhere, and the caller must add it later.
   */
  @NonNull
  public static ItemSearchHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToParent false lets parent build the root's layout
    // params while still returning the inflated root itself, which bind needs. Inflating with true
    // would return the parent instead.
    View root = inflater.inflate(R.layout.item_search_header, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is written before each lookup, so a break out of the labelled block leaves it holding the
    // first id that was not found. Lookups run in the order below, so if btn_backspace and
    // qr_loading are both missing, only btn_backspace is reported.
    missingId: {
      id = R.id.btn_backspace;
      // findChildViewById searches beneath rootView, so an id placed on the root itself would not
      // match here.
      UIText btnBackspace = ViewBindings.findChildViewById(rootView, id);
      if (btnBackspace == null) {
        break missingId;
      }

      id = R.id.btn_backspace_2;
      UIText btnBackspace2 = ViewBindings.findChildViewById(rootView, id);
      if (btnBackspace2 == null) {
        break missingId;
      }

      id = R.id.btn_backspace_3;
      UIText btnBackspace3 = ViewBindings.findChildViewById(rootView, id);
      if (btnBackspace3 == null) {
        break missingId;
      }

      id = R.id.btn_clear;
      UIText btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btn_clear_2;
      UIText btnClear2 = ViewBindings.findChildViewById(rootView, id);
      if (btnClear2 == null) {
        break missingId;
      }

      id = R.id.btn_clear_3;
      UIText btnClear3 = ViewBindings.findChildViewById(rootView, id);
      if (btnClear3 == null) {
        break missingId;
      }

      id = R.id.code_iv;
      AppCompatImageView codeIv = ViewBindings.findChildViewById(rootView, id);
      if (codeIv == null) {
        break missingId;
      }

      id = R.id.input_et;
      CursorTextView inputEt = ViewBindings.findChildViewById(rootView, id);
      if (inputEt == null) {
        break missingId;
      }

      id = R.id.key_space_tips_view;
      UIText keySpaceTipsView = ViewBindings.findChildViewById(rootView, id);
      if (keySpaceTipsView == null) {
        break missingId;
      }

      id = R.id.key_style_all;
      LinearLayout keyStyleAll = ViewBindings.findChildViewById(rootView, id);
      if (keyStyleAll == null) {
        break missingId;
      }

      id = R.id.key_style_all_3;
      LinearLayout keyStyleAll3 = ViewBindings.findChildViewById(rootView, id);
      if (keyStyleAll3 == null) {
        break missingId;
      }

      id = R.id.key_style_line;
      LinearLayout keyStyleLine = ViewBindings.findChildViewById(rootView, id);
      if (keyStyleLine == null) {
        break missingId;
      }

      id = R.id.key_style_phone;
      LinearLayout keyStylePhone = ViewBindings.findChildViewById(rootView, id);
      if (keyStylePhone == null) {
        break missingId;
      }

      id = R.id.key_style_tab_all;
      UIText keyStyleTabAll = ViewBindings.findChildViewById(rootView, id);
      if (keyStyleTabAll == null) {
        break missingId;
      }

      id = R.id.key_style_tab_line;
      UIText keyStyleTabLine = ViewBindings.findChildViewById(rootView, id);
      if (keyStyleTabLine == null) {
        break missingId;
      }

      id = R.id.key_style_tab_phone;
      UIText keyStyleTabPhone = ViewBindings.findChildViewById(rootView, id);
      if (keyStyleTabPhone == null) {
        break missingId;
      }

      id = R.id.key_tab_layout;
      LinearLayout keyTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (keyTabLayout == null) {
        break missingId;
      }

      id = R.id.keyboard_all;
      RecyclerView keyboardAll = ViewBindings.findChildViewById(rootView, id);
      if (keyboardAll == null) {
        break missingId;
      }

      id = R.id.keyboard_all_2;
      RecyclerView keyboardAll2 = ViewBindings.findChildViewById(rootView, id);
      if (keyboardAll2 == null) {
        break missingId;
      }

      id = R.id.keyboard_all_3;
      RecyclerView keyboardAll3 = ViewBindings.findChildViewById(rootView, id);
      if (keyboardAll3 == null) {
        break missingId;
      }

      id = R.id.keyboard_flipper;
      ViewFlipper keyboardFlipper = ViewBindings.findChildViewById(rootView, id);
      if (keyboardFlipper == null) {
        break missingId;
      }

      id = R.id.keyboard_number;
      RecyclerView keyboardNumber = ViewBindings.findChildViewById(rootView, id);
      if (keyboardNumber == null) {
        break missingId;
      }

      id = R.id.keyboard_number_2;
      RecyclerView keyboardNumber2 = ViewBindings.findChildViewById(rootView, id);
      if (keyboardNumber2 == null) {
        break missingId;
      }

      id = R.id.keyboard_number3;
      RecyclerView keyboardNumber3 = ViewBindings.findChildViewById(rootView, id);
      if (keyboardNumber3 == null) {
        break missingId;
      }

      id = R.id.qr_loading;
      ContentLoadingProgressBar qrLoading = ViewBindings.findChildViewById(rootView, id);
      if (qrLoading == null) {
        break missingId;
      }

      // Reached only when all twenty-five lookups succeeded. The cast to LinearLayout here is
      // where a root of a different type fails.
      return new ItemSearchHeaderBinding((LinearLayout) rootView, btnBackspace, btnBackspace2,
          btnBackspace3, btnClear, btnClear2, btnClear3, codeIv, inputEt, keySpaceTipsView,
          keyStyleAll, keyStyleAll3, keyStyleLine, keyStylePhone, keyStyleTabAll, keyStyleTabLine,
          keyStyleTabPhone, keyTabLayout, keyboardAll, keyboardAll2, keyboardAll3, keyboardFlipper,
          keyboardNumber, keyboardNumber2, keyboardNumber3, qrLoading);
    }
    // Turns the saved id into its full resource name so the exception names the view instead of a
    // bare number. For example, when btn_clear_2 is absent the message ends with
    // <package>:id/btn_clear_2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
