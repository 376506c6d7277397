/*
 * Resolves data binding classes for six layouts of this module. getDataBinder turns the framework
 * layout id into a local code through INTERNAL_LAYOUT_ID_LOOKUP, then requires the root view's tag
 * to be the matching "layout/<name>_0" string before it builds the binding. getLayoutId goes the
 * other way, from tag to layout id, through InnerLayoutIdLookup. convertBrIdToString names
 * bindable property ids through InnerBrLookup, and collectDependencies lists three other mappers.
 * All tables are static and filled once in static initialisers.
 */
package xyz.doikki.videocontroller;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xyz.doikki.videocontroller.databinding.DorvidorLayoutAudioVodControlViewBindingImpl;
import xyz.doikki.videocontroller.databinding.DorvidorLayoutBaseVodControlViewBindingImpl;
import xyz.doikki.videocontroller.databinding.FloatViewItemClickBindingImpl;
import xyz.doikki.videocontroller.databinding.FloatViewItemColorBindingImpl;
import xyz.doikki.videocontroller.databinding.FloatViewItemRadioBindingImpl;
import xyz.doikki.videocontroller.databinding.FloatViewItemStyleBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a key it lacks, so 0 can mean
   * the layout is not handled here; codes 1 to 6 serve only as switch labels below.
   */
  private static final int LAYOUT_ELIPBELAYOUTAUDIOVODCONTROLVIEW = 1;

  private static final int LAYOUT_ELIPBELAYOUTBASEVODCONTROLVIEW = 2;

  private static final int LAYOUT_FLOATVIEWITEMCLICK = 3;

  private static final int LAYOUT_FLOATVIEWITEMCOLOR = 4;

  private static final int LAYOUT_FLOATVIEWITEMRADIO = 5;

  private static final int LAYOUT_FLOATVIEWITEMSTYLE = 6;

  /**
   * Sized for the six layouts; keys are layout resource ids, values are the local codes above.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(xyz.doikki.videocontroller.R.layout.dorvidor_layout_audio_vod_control_view, LAYOUT_ELIPBELAYOUTAUDIOVODCONTROLVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(xyz.doikki.videocontroller.R.layout.dorvidor_layout_base_vod_control_view, LAYOUT_ELIPBELAYOUTBASEVODCONTROLVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(xyz.doikki.videocontroller.R.layout.float_view_item_click, LAYOUT_FLOATVIEWITEMCLICK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(xyz.doikki.videocontroller.R.layout.float_view_item_color, LAYOUT_FLOATVIEWITEMCOLOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(xyz.doikki.videocontroller.R.layout.float_view_item_radio, LAYOUT_FLOATVIEWITEMRADIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(xyz.doikki.videocontroller.R.layout.float_view_item_style, LAYOUT_FLOATVIEWITEMSTYLE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId yields 0, which skips the switch and returns null, as for a layout that
    // belongs to one of the dependency mappers.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      // The tag names the layout the view was inflated from; a missing tag throws instead of
      // returning null.
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
        case  LAYOUT_ELIPBELAYOUTAUDIOVODCONTROLVIEW: {
          // Checking the tag as well as the id rejects a view whose tag names a different layout;
          // equals also fails for a non-String tag, which then reaches the exception.
          if ("layout/dorvidor_layout_audio_vod_control_view_0".equals(tag)) {
            return new DorvidorLayoutAudioVodControlViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dorvidor_layout_audio_vod_control_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ELIPBELAYOUTBASEVODCONTROLVIEW: {
          if ("layout/dorvidor_layout_base_vod_control_view_0".equals(tag)) {
            return new DorvidorLayoutBaseVodControlViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dorvidor_layout_base_vod_control_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FLOATVIEWITEMCLICK: {
          if ("layout/float_view_item_click_0".equals(tag)) {
            return new FloatViewItemClickBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for float_view_item_click is invalid. Received: " + tag);
        }
        case  LAYOUT_FLOATVIEWITEMCOLOR: {
          if ("layout/float_view_item_color_0".equals(tag)) {
            return new FloatViewItemColorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for float_view_item_color is invalid. Received: " + tag);
        }
        case  LAYOUT_FLOATVIEWITEMRADIO: {
          if ("layout/float_view_item_radio_0".equals(tag)) {
            return new FloatViewItemRadioBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for float_view_item_radio is invalid. Received: " + tag);
        }
        case  LAYOUT_FLOATVIEWITEMSTYLE: {
          if ("layout/float_view_item_style_0".equals(tag)) {
            return new FloatViewItemStyleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for float_view_item_style is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup; only the first view's tag is checked.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unrecognised tag.
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for an unknown tag, so the null check is needed before unboxing to
    // 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 to 20 have names; any other id returns null from SparseArray.get.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 matches the three mappers added below; each call creates new instances.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dorvidor.bean.DataBinderMapperImpl());
    result.add(new com.dorvidor.sinzartv.config.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder class, so its table is built only when convertBrIdToString first touches it,
   * because Java initialises a class on first use.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(21);

    static {
      // Id 0 is "_all"; the remaining names follow alphabetical order, each id being its position.
      sKeys.put(0, "_all");
      sKeys.put(1, "alpha");
      sKeys.put(2, "checked");
      sKeys.put(3, "collectCount");
      sKeys.put(4, "detail");
      sKeys.put(5, "floatChild");
      sKeys.put(6, "iconRes");
      sKeys.put(7, "kisimArr");
      sKeys.put(8, "label");
      sKeys.put(9, "name");
      sKeys.put(10, "quality");
      sKeys.put(11, "qualityArr");
      sKeys.put(12, "setLabel");
      sKeys.put(13, "showMenu");
      sKeys.put(14, "subLabel");
      sKeys.put(15, "tip1Text");
      sKeys.put(16, "tip2Text");
      sKeys.put(17, "tip3Text");
      sKeys.put(18, "tip4Text");
      sKeys.put(19, "viewEntity");
      sKeys.put(20, "visible");
    }
  }

  /**
   * Built lazily in the same way; each tag string here is the one getDataBinder checks for the
   * same layout, so the two directions agree.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/dorvidor_layout_audio_vod_control_view_0", xyz.doikki.videocontroller.R.layout.dorvidor_layout_audio_vod_control_view);
      sKeys.put("layout/dorvidor_layout_base_vod_control_view_0", xyz.doikki.videocontroller.R.layout.dorvidor_layout_base_vod_control_view);
      sKeys.put("layout/float_view_item_click_0", xyz.doikki.videocontroller.R.layout.float_view_item_click);
      sKeys.put("layout/float_view_item_color_0", xyz.doikki.videocontroller.R.layout.float_view_item_color);
      sKeys.put("layout/float_view_item_radio_0", xyz.doikki.videocontroller.R.layout.float_view_item_radio);
      sKeys.put("layout/float_view_item_style_0", xyz.doikki.videocontroller.R.layout.float_view_item_style);
    }
  }
}
