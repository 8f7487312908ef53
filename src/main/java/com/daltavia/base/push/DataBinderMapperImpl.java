/*
 * Gives the data-binding framework this module's layout and variable-name lookups, plus the list
 * of three dependency mappers to search as well. The static tables start empty: any tag resolves
 * to layout 0, both binder methods end in null, and only variable id 0 has a name.
 */
package com.daltavia.base.push;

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

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized for exactly the three mappers that follow.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.daltavia.base.common.DataBinderMapperImpl());
    result.add(new com.daltavia.base.log.DataBinderMapperImpl());
    return result;
  }

  /**
   * Layout id to tag-required flag. SparseIntArray returns 0 for missing keys, so an empty table
   * requires no tags.
   */
  public static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

  @Override
  public String convertBrIdToString(int localId) {
      // Id 0 maps to "_all". Unmapped ids come back as null from the SparseArray.
      return BrNames.brNameMap.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int tagRequired = tagRequiredIds.get(layoutId);
    if (tagRequired > 0) {
      if (view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Both branches fall through to null, so no binding object is produced here.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIds.layoutIdMap.get(tag);
    // Returns 0 for a tag absent from the map, avoiding a null unbox.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty input returns before the array is indexed.
    if(views == null || views.length == 0) {
      return null;
    }
    int tagRequired = tagRequiredIds.get(layoutId);
    if (tagRequired > 0) {
      // Only views[0] must carry a tag. The other views are not checked.
      if (views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    } else {
      return null;
    }
    return null;
  }
  public static class BrNames {
    public static final SparseArray<String> brNameMap = new SparseArray<String>(1);
    static {
      brNameMap.put(0, "_all");
    }
  }

    public static class LayoutIds {
        public static final HashMap<String, Integer> layoutIdMap = new HashMap<String, Integer>(0);
    }
}
