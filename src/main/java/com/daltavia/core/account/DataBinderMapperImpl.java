/*
 * Data binding mapper for a module that owns no binding layouts. Its tables are empty except for
 * BR id 0, so it binds nothing itself. collectDependencies lists the seven mappers of other
 * modules for the data binding runtime to consult as well.
 */
package com.daltavia.core.account;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unchecked")
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity matches the seven mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.daltavia.base.common.DataBinderMapperImpl());
    result.add(new com.daltavia.base.log.DataBinderMapperImpl());
    result.add(new com.daltavia.base.network.DataBinderMapperImpl());
    result.add(new com.daltavia.base.storage.DataBinderMapperImpl());
    result.add(new com.daltavia.core.common.DataBinderMapperImpl());
    result.add(new com.daltavia.core.common.bean.DataBinderMapperImpl());
    return result;
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // tagRequiredIds is empty, so get returns its default 0, the tag check is skipped and null is
    // returned for every layout id.
    int tag = tagRequiredIds.get(layoutId);
    if(tag > 0) {
      if(view.getTag() == null) {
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
    // A null name and an unknown name both give 0, meaning no layout in this module.
    Integer tmpVal = LayoutIds.layoutIdsByName.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Guards the views[0] access below; an empty array gives null rather than an index error.
    if (views == null || views.length == 0) {
      return null;
    }
    int tag = tagRequiredIds.get(layoutId);
    if(tag > 0) {
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
  @Override
  public String convertBrIdToString(int id) {
    // Only id 0 is mapped, to _all; any other id gives null.
    String tmpVal = BrIdNames.namesById.get(id);
    return tmpVal;
  }
  public static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

  public static class BrIdNames {
    public static final SparseArray<String> namesById = new SparseArray<String>(1);
    static {
      namesById.put(0, "_all");
    }
  }

  public static class LayoutIds {
    public static final HashMap<String, Integer> layoutIdsByName = new HashMap<String, Integer>(0);
  }
}
