/*
 * Registers this module with Android data binding and points the framework at the mappers of the
 * modules it depends on. The two lookup tables are static and declared empty, so as written every
 * tag resolves to layout 0, and every binder request ends in null. Only variable id 0 has a name.
 */
package com.daltavia.base.network;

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
    // The capacity of 5 matches the five dependency mappers added below, in that order.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.daltavia.base.common.DataBinderMapperImpl());
    result.add(new com.daltavia.base.location.DataBinderMapperImpl());
    result.add(new com.daltavia.base.log.DataBinderMapperImpl());
    result.add(new com.daltavia.base.storage.DataBinderMapperImpl());
    return result;
  }

  /**
   * Maps a layout id to a flag, where a positive value demands a tagged root view.
   * SparseIntArray.get returns 0 for an absent key, so while the table is empty no layout triggers
   * the tag check.
   */
  public static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

  @Override
  public String convertBrIdToString(int localId) {
      // Id 0 yields "_all". Any other id finds no entry in the SparseArray and yields null.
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
    // Every path that does not throw reaches this return, so this overload hands back null for any
    // layout id.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIds.layoutIdMap.get(tag);
    // A tag missing from the map gives 0 instead of unboxing a null Integer.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The null-or-empty guard runs before views[0] is read, which would otherwise fail on an empty
    // array.
    if(views == null || views.length == 0) {
      return null;
    }
    int tagRequired = tagRequiredIds.get(layoutId);
    if (tagRequired > 0) {
      // Only the first view's tag is inspected, whatever the array length.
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
