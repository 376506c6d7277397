/*
 * ButterKnife binding for SearchActivityKt. It first runs the recorder binding, then looks up the
 * input area, both keyboard views, the search field and its placeholder, all optionally. A layout
 * may include any subset of them, and a missing view leaves its field null. unbind clears these
 * fields before the recorder binding clears its own.
 */
package com.dorvidor.sinzartv.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.UIEditText;
import com.dorvidor.sinzartv.widget.keyboard.KeyboardFullKeyView;
import com.dorvidor.sinzartv.widget.keyboard.KeyboardT9View;

public class SearchActivityKt_ViewBinding extends RecorderActivity_ViewBinding {
  /**
   * Separate from the superclass's private target. Each level keeps and clears its own reference.
   */
  private SearchActivityKt target;

  @UiThread
  public SearchActivityKt_ViewBinding(SearchActivityKt target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivityKt_ViewBinding(SearchActivityKt target, View source) {
    super(target, source);

    this.target = target;

    // Plain findViewById, so a missing view gives null rather than an exception.
    target.leftArea = source.findViewById(R.id.left_area);
    target.inputView = source.findViewById(R.id.input_view);
    // findOptionalViewAsType still casts, so a view with this id but the wrong class throws
    // instead of returning null.
    target.keyboardT9View = Utils.findOptionalViewAsType(source, R.id.keyboard_t9, "field 'keyboardT9View'", KeyboardT9View.class);
    target.keyboardFullKeyView = Utils.findOptionalViewAsType(source, R.id.keyboard_full_key, "field 'keyboardFullKeyView'", KeyboardFullKeyView.class);
    target.searchEdit = Utils.findOptionalViewAsType(source, R.id.search_edit, "field 'searchEdit'", UIEditText.class);
    target.holderTv = Utils.findOptionalViewAsType(source, R.id.search_edit_holder, "field 'holderTv'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchActivityKt target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call throw.
    this.target = null;

    target.leftArea = null;
    target.inputView = null;
    target.keyboardT9View = null;
    target.keyboardFullKeyView = null;
    target.searchEdit = null;
    target.holderTv = null;

    // Superclass fields are cleared only after this level's own fields.
    super.unbind();
  }
}
