/*
 * Serves as a data-binding mapper for this package but registers no layouts of its own. The layout
 * tables are empty, so both getDataBinder overloads end in null, and getLayoutId returns 0 for
 * every tag. Bindings for real layouts come from the mappers listed by collectDependencies, here
 * the base adapters mapper. convertBrIdToString maps ids from its own fourteen-entry table back to
 * property names.
 */
package com.dorvidor.bean;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  public DataBinderMapperImpl() {
  }

  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // The lookup holds no entries, so get yields 0, the tag check is skipped and the method
    // returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // No keys are stored, so a non-null tag also gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  public String convertBrIdToString(int id) {
    // Ids 0 to 13 map to names. Any other id gives null from the SparseArray.
    String tmpVal = InnerBrLookup.sKeys.get(id);
    return tmpVal;
  }

  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single dependency added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  private static class InnerBrLookup {
    /**
     * The numbers here match neither com.dorvidor.bean.BR nor the base adapters BR by assumption; an
     * id passed in must come from the same table.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(14);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "collectCount");
      sKeys.put(2, "detail");
      sKeys.put(3, "kisimArr");
      sKeys.put(4, "label");
      sKeys.put(5, "quality");
      sKeys.put(6, "qualityArr");
      sKeys.put(7, "setLabel");
      sKeys.put(8, "showMenu");
      sKeys.put(9, "subLabel");
      sKeys.put(10, "tip1Text");
      sKeys.put(11, "tip2Text");
      sKeys.put(12, "tip3Text");
      sKeys.put(13, "tip4Text");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}
