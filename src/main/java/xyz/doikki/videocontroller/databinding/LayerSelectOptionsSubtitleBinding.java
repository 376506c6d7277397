/*
 * Binds the 27 required child views of the layer_select_options_subtitle layout to public final
 * fields, so callers can reach its pickers, lists, tabs and flipper directly. inflate creates the
 * tree unattached, adds it to a parent when asked, and hands it to bind. bind checks each id in a
 * fixed order and builds the binding only when every lookup succeeds; otherwise it throws, naming
 * the first missing id. The constructor is private and bind is its only caller, so no field of a
 * returned binding is null.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.view.ColorPickerView;
import com.dorvidor.sinzartv.view.FixedColorPickerView;
import com.dorvidor.sinzartv.view.FontSizePickerView;
import com.dorvidor.sinzartv.view.TvVerticalScrollView;
import com.dorvidor.widget.TvHorizontalRecyclerView;
import com.dorvidor.widget.UIText;

import xyz.doikki.videocontroller.R;

public final class LayerSelectOptionsSubtitleBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is typed FrameLayout because bind casts the view
   * it receives.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each background picker and its LinearLayout row are looked up under separate ids, so the
   * layout must define both of them for bind to return.
   */
  @NonNull
  public final ColorPickerView bgAlphaPicker;

  @NonNull
  public final LinearLayout bgAlphaView;

  @NonNull
  public final ColorPickerView bgBrightnessPicker;

  @NonNull
  public final LinearLayout bgBrightnessView;

  @NonNull
  public final ColorPickerView bgColorPicker;

  @NonNull
  public final LinearLayout bgColorView;

  @NonNull
  public final LinearLayout flipContentBg;

  @NonNull
  public final LinearLayout fontAlphaContainer;

  @NonNull
  public final ColorPickerView fontAlphaPicker;

  @NonNull
  public final LinearLayout fontBrightnessContainer;

  @NonNull
  public final ColorPickerView fontBrightnessPicker;

  @NonNull
  public final LinearLayout fontColorContainer;

  /**
   * The five other color pickers are ColorPickerView, but this one is a FixedColorPickerView. If
   * the layout declares another type under font_color_picker, the lookup in bind throws
   * ClassCastException.
   */
  @NonNull
  public final FixedColorPickerView fontColorPicker;

  /**
   * The three font lists share the TvHorizontalRecyclerView type and come from font_list_en,
   * font_list_ug and font_list_zh. All three must exist in the layout, or bind throws.
   */
  @NonNull
  public final TvHorizontalRecyclerView fontListEn;

  @NonNull
  public final TvHorizontalRecyclerView fontListUg;

  @NonNull
  public final TvHorizontalRecyclerView fontListZh;

  @NonNull
  public final LinearLayout fontSizeContainer;

  @NonNull
  public final FontSizePickerView fontSizePicker;

  @NonNull
  public final TvHorizontalRecyclerView fontStyleListView;

  /**
   * A plain RecyclerView, while the other list fields here are TvHorizontalRecyclerView.
   */
  @NonNull
  public final RecyclerView langListView;

  @NonNull
  public final LinearLayout lineTabView;

  /**
   * Here root_side_view is bound as a TvVerticalScrollView, while LayerSelectOptionsSpeedBinding
   * binds an id of the same name as a LinearLayout. Each binding's field type follows its own
   * layout file.
   */
  @NonNull
  public final TvVerticalScrollView rootSideView;

  @NonNull
  public final FrameLayout shadowBg;

  @NonNull
  public final LinearLayout tabView;

  @NonNull
  public final UIText tabViewChildLang;

  @NonNull
  public final AppCompatTextView tvSizeValue;

  @NonNull
  public final ViewFlipper viewFlipper;

  private LayerSelectOptionsSubtitleBinding(@NonNull FrameLayout rootView,
      @NonNull ColorPickerView bgAlphaPicker, @NonNull LinearLayout bgAlphaView,
      @NonNull ColorPickerView bgBrightnessPicker, @NonNull LinearLayout bgBrightnessView,
      @NonNull ColorPickerView bgColorPicker, @NonNull LinearLayout bgColorView,
      @NonNull LinearLayout flipContentBg, @NonNull LinearLayout fontAlphaContainer,
      @NonNull ColorPickerView fontAlphaPicker,
      @NonNull LinearLayout fontBrightnessContainer,
      @NonNull ColorPickerView fontBrightnessPicker, @NonNull LinearLayout fontColorContainer,
      @NonNull FixedColorPickerView fontColorPicker,
      @NonNull TvHorizontalRecyclerView fontListEn,
      @NonNull TvHorizontalRecyclerView fontListUg,
      @NonNull TvHorizontalRecyclerView fontListZh, @NonNull LinearLayout fontSizeContainer,
      @NonNull FontSizePickerView fontSizePicker,
      @NonNull TvHorizontalRecyclerView fontStyleListView, @NonNull RecyclerView langListView,
      @NonNull LinearLayout lineTabView, @NonNull TvVerticalScrollView rootSideView,
      @NonNull FrameLayout shadowBg, @NonNull LinearLayout tabView,
      @NonNull UIText tabViewChildLang, @NonNull AppCompatTextView tvSizeValue,
      @NonNull ViewFlipper viewFlipper) {
    // Assignments follow parameter order. Several adjacent parameters share a type, such as the
    // LinearLayout rows and ColorPickerView pickers, so a swapped argument in bind would compile
    // but bind the wrong view.
    this.rootView = rootView;
    this.bgAlphaPicker = bgAlphaPicker;
    this.bgAlphaView = bgAlphaView;
    this.bgBrightnessPicker = bgBrightnessPicker;
    this.bgBrightnessView = bgBrightnessView;
    this.bgColorPicker = bgColorPicker;
    this.bgColorView = bgColorView;
    this.flipContentBg = flipContentBg;
    this.fontAlphaContainer = fontAlphaContainer;
    this.fontAlphaPicker = fontAlphaPicker;
    this.fontBrightnessContainer = fontBrightnessContainer;
    this.fontBrightnessPicker = fontBrightnessPicker;
    this.fontColorContainer = fontColorContainer;
    this.fontColorPicker = fontColorPicker;
    this.fontListEn = fontListEn;
    this.fontListUg = fontListUg;
    this.fontListZh = fontListZh;
    this.fontSizeContainer = fontSizeContainer;
    this.fontSizePicker = fontSizePicker;
    this.fontStyleListView = fontStyleListView;
    this.langListView = langListView;
    this.lineTabView = lineTabView;
    this.rootSideView = rootSideView;
    this.shadowBg = shadowBg;
    this.tabView = tabView;
    this.tabViewChildLang = tabViewChildLang;
    this.tvSizeValue = tvSizeValue;
    this.viewFlipper = viewFlipper;
  }

  /**
   * Returns the exact view that bind received, already cast to FrameLayout; it is attached to a
   * parent only if inflate was asked to do so.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayerSelectOptionsSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the XML layout attributes of the root produce no
    // LayoutParams and the returned root is unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayerSelectOptionsSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's LayoutParams, and attaching is left to the
    // branch below. With attachToParent true and a null parent, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.layer_select_options_subtitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayerSelectOptionsSubtitleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The lookups run in the order the fields are declared, and id is reassigned before each
      // one. A break therefore leaves id on the first view that is missing, not on any later one.
      id = R.id.bg_alpha_picker;
      ColorPickerView bgAlphaPicker = ViewBindings.findChildViewById(rootView, id);
      if (bgAlphaPicker == null) {
        break missingId;
      }

      id = R.id.bg_alpha_view;
      LinearLayout bgAlphaView = ViewBindings.findChildViewById(rootView, id);
      if (bgAlphaView == null) {
        break missingId;
      }

      id = R.id.bg_brightness_picker;
      ColorPickerView bgBrightnessPicker = ViewBindings.findChildViewById(rootView, id);
      if (bgBrightnessPicker == null) {
        break missingId;
      }

      id = R.id.bg_brightness_view;
      LinearLayout bgBrightnessView = ViewBindings.findChildViewById(rootView, id);
      if (bgBrightnessView == null) {
        break missingId;
      }

      id = R.id.bg_color_picker;
      ColorPickerView bgColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (bgColorPicker == null) {
        break missingId;
      }

      id = R.id.bg_color_view;
      LinearLayout bgColorView = ViewBindings.findChildViewById(rootView, id);
      if (bgColorView == null) {
        break missingId;
      }

      id = R.id.flip_content_bg;
      LinearLayout flipContentBg = ViewBindings.findChildViewById(rootView, id);
      if (flipContentBg == null) {
        break missingId;
      }

      id = R.id.font_alpha_container;
      LinearLayout fontAlphaContainer = ViewBindings.findChildViewById(rootView, id);
      if (fontAlphaContainer == null) {
        break missingId;
      }

      id = R.id.font_alpha_picker;
      ColorPickerView fontAlphaPicker = ViewBindings.findChildViewById(rootView, id);
      if (fontAlphaPicker == null) {
        break missingId;
      }

      id = R.id.font_brightness_container;
      LinearLayout fontBrightnessContainer = ViewBindings.findChildViewById(rootView, id);
      if (fontBrightnessContainer == null) {
        break missingId;
      }

      id = R.id.font_brightness_picker;
      ColorPickerView fontBrightnessPicker = ViewBindings.findChildViewById(rootView, id);
      if (fontBrightnessPicker == null) {
        break missingId;
      }

      id = R.id.font_color_container;
      LinearLayout fontColorContainer = ViewBindings.findChildViewById(rootView, id);
      if (fontColorContainer == null) {
        break missingId;
      }

      id = R.id.font_color_picker;
      FixedColorPickerView fontColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (fontColorPicker == null) {
        break missingId;
      }

      id = R.id.font_list_en;
      TvHorizontalRecyclerView fontListEn = ViewBindings.findChildViewById(rootView, id);
      if (fontListEn == null) {
        break missingId;
      }

      id = R.id.font_list_ug;
      TvHorizontalRecyclerView fontListUg = ViewBindings.findChildViewById(rootView, id);
      if (fontListUg == null) {
        break missingId;
      }

      id = R.id.font_list_zh;
      TvHorizontalRecyclerView fontListZh = ViewBindings.findChildViewById(rootView, id);
      if (fontListZh == null) {
        break missingId;
      }

      id = R.id.font_size_container;
      LinearLayout fontSizeContainer = ViewBindings.findChildViewById(rootView, id);
      if (fontSizeContainer == null) {
        break missingId;
      }

      id = R.id.font_size_picker;
      FontSizePickerView fontSizePicker = ViewBindings.findChildViewById(rootView, id);
      if (fontSizePicker == null) {
        break missingId;
      }

      id = R.id.font_style_list_view;
      TvHorizontalRecyclerView fontStyleListView = ViewBindings.findChildViewById(rootView, id);
      if (fontStyleListView == null) {
        break missingId;
      }

      // langListView is looked up as a RecyclerView, so any RecyclerView subclass under
      // lang_list_view satisfies it.
      id = R.id.lang_list_view;
      RecyclerView langListView = ViewBindings.findChildViewById(rootView, id);
      if (langListView == null) {
        break missingId;
      }

      id = R.id.line_tab_view;
      LinearLayout lineTabView = ViewBindings.findChildViewById(rootView, id);
      if (lineTabView == null) {
        break missingId;
      }

      // A view of a different type under root_side_view throws ClassCastException at this
      // assignment, rather than reaching the missing-view NullPointerException below.
      id = R.id.root_side_view;
      TvVerticalScrollView rootSideView = ViewBindings.findChildViewById(rootView, id);
      if (rootSideView == null) {
        break missingId;
      }

      id = R.id.shadow_bg;
      FrameLayout shadowBg = ViewBindings.findChildViewById(rootView, id);
      if (shadowBg == null) {
        break missingId;
      }

      id = R.id.tab_view;
      LinearLayout tabView = ViewBindings.findChildViewById(rootView, id);
      if (tabView == null) {
        break missingId;
      }

      id = R.id.tab_view_child_lang;
      UIText tabViewChildLang = ViewBindings.findChildViewById(rootView, id);
      if (tabViewChildLang == null) {
        break missingId;
      }

      id = R.id.tv_size_value;
      AppCompatTextView tvSizeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSizeValue == null) {
        break missingId;
      }

      id = R.id.view_flipper;
      ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipper == null) {
        break missingId;
      }

      // Reached only after all 27 lookups return non-null. The cast still throws
      // ClassCastException if the root itself is not a FrameLayout.
      return new LayerSelectOptionsSubtitleBinding((FrameLayout) rootView, bgAlphaPicker,
          bgAlphaView, bgBrightnessPicker, bgBrightnessView, bgColorPicker, bgColorView,
          flipContentBg, fontAlphaContainer, fontAlphaPicker, fontBrightnessContainer,
          fontBrightnessPicker, fontColorContainer, fontColorPicker, fontListEn, fontListUg,
          fontListZh, fontSizeContainer, fontSizePicker, fontStyleListView, langListView,
          lineTabView, rootSideView, shadowBg, tabView, tabViewChildLang, tvSizeValue, viewFlipper);
    }
    // id still holds the failed lookup's id; for example, if only tab_view_child_lang is absent,
    // the message names it. getResourceName turns the number into its package:type/name form for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
