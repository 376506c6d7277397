package com.dorvidor.sinzartv;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Resolves binding classes for this module's layouts and hands other modules' layouts to the
 * mappers listed in collectDependencies. The layout and tag tables below list only activity_main,
 * the one binding this mapper builds itself.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Holds only activity_main, so get() returns the default 0 for every other layoutId and the tag
   * checks below run only for it.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  private static final int LAYOUT_ACTIVITYMAIN = 1;

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // A result of 0 means "not one of this module's layouts". Only a positive id would need the
    // root view's tag to choose a binding.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if (localizedLayoutId == LAYOUT_ACTIVITYMAIN && "layout/activity_main_0".equals(tag)) {
        return new com.dorvidor.sinzartv.databinding.ActivityMainBindingImpl(bindingComponent, view);
      }
    }
    // Null for any other layout, so another mapper must supply the binding.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array has no root view whose tag could be read, so this returns early
    // instead of indexing views[0].
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // In a merged layout the first view carries the tag used to pick the binding.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // HashMap accepts a null key, but a null tag is reported as 0 ("unknown") without a lookup.
    if (tag == null) {
      return 0;
    }
    // A tag missing from the map resolves to 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 to 39 map to names. Any other id yields null rather than an exception.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 4 matches the four mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    // The order of this list is the order in which the mappers are registered. Adding a module
    // with bindings needs a new entry here, or its layouts get no binding.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dorvidor.bean.DataBinderMapperImpl());
    result.add(new com.dorvidor.sinzartv.config.DataBinderMapperImpl());
    result.add(new xyz.doikki.videocontroller.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * The index is the binding property id and the value is its name. Ids must stay dense and
     * match the ids used by the binding classes. Changing one shifts the mapping for every binding
     * that uses it.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(40);

    static {
      // Id 0 is the catch-all entry, not a real property.
      sKeys.put(0, "_all");
      sKeys.put(1, "alpha");
      sKeys.put(2, "backPress");
      sKeys.put(3, "calendarPress");
      sKeys.put(4, "checked");
      sKeys.put(5, "collectCount");
      sKeys.put(6, "controlLightShown");
      sKeys.put(7, "detail");
      sKeys.put(8, "dpadCenterPress");
      sKeys.put(9, "dpadDownPress");
      sKeys.put(10, "dpadLeftPress");
      sKeys.put(11, "dpadRightPress");
      sKeys.put(12, "dpadUpPress");
      sKeys.put(13, "floatChild");
      sKeys.put(14, "homePress");
      sKeys.put(15, "iconRes");
      sKeys.put(16, "kisimArr");
      sKeys.put(17, "label");
      sKeys.put(18, "menuPress");
      sKeys.put(19, "mousePress");
      sKeys.put(20, "mutePress");
      sKeys.put(21, "name");
      sKeys.put(22, "pageDownPress");
      sKeys.put(23, "pageUpPress");
      sKeys.put(24, "quality");
      sKeys.put(25, "qualityArr");
      sKeys.put(26, "setLabel");
      sKeys.put(27, "showMenu");
      sKeys.put(28, "shutdownPress");
      sKeys.put(29, "subLabel");
      sKeys.put(30, "timeViewShown");
      sKeys.put(31, "tip1Text");
      sKeys.put(32, "tip2Text");
      sKeys.put(33, "tip3Text");
      sKeys.put(34, "tip4Text");
      sKeys.put(35, "viewEntity");
      sKeys.put(36, "visible");
      sKeys.put(37, "voicePress");
      sKeys.put(38, "volumeDownPress");
      sKeys.put(39, "volumeUpPress");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Capacity 0 is only the initial size; the map grows as entries are added. A layout tag added
     * without a matching entry here resolves to 0 in getLayoutId.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);

    static {
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
    }
  }
}
