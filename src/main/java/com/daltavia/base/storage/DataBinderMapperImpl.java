/*
 * Data binding mapper for a module with no binding layouts of its own. Its layout and tag tables
 * are empty, so it returns no binding and leaves bindings to the mappers it lists in
 * collectDependencies. Its BrIds table maps only id 0, to "_all".
 */
package com.daltavia.base.storage;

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
  /**
   * Empty, so get returns 0 for every layoutId and the tag checks below never throw.
   */
  public static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

  public DataBinderMapperImpl() {
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list on each call, sized for the two mappers added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.daltavia.base.log.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Returns null for any id other than 0.
    return BrIds.brIdMap.get(id);
  }

  public static class BrIds {
    public static final SparseArray<String> brIdMap = new SparseArray<String>(1);
    static {
      brIdMap.put(0, "_all");
    }

    public BrIds() {
    }
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    if (tagRequiredIds.get(layoutId) > 0) {
      if (view.getTag()==null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // sKeys is empty, so every non-null tag also ends as 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);

    public InnerLayoutIdLookup() {
    }
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    if (tagRequiredIds.get(layoutId) > 0) {
      if (views[0].getTag()==null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
