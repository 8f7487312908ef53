/*
 * Acts as this module's data-binding mapper but has no layouts of its own. idsByName and
 * tagRequiredViews are empty, so getLayoutId returns 0 for every tag, and both getDataBinder
 * overloads return null without throwing. collectDependencies lists five mappers: the four that
 * the auth common mapper also lists, plus the auth common mapper itself. This lets layouts from
 * those modules be found through this one. BrIds holds only id 0, named "_all".
 */
package com.daltavia.feature.auth.webank;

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
   * Empty, so get yields 0 for every layout id and the view-tag check never fails.
   */
  public static final SparseIntArray tagRequiredViews = new SparseIntArray(0);

  @Override
  public String convertBrIdToString(int id) {
    // Any id other than 0 gives null.
    return BrIds.namesById.get(id);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized for exactly the five mappers added below. The last is the auth common module's mapper,
    // which itself lists the first four again.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.daltavia.base.log.DataBinderMapperImpl());
    result.add(new com.daltavia.base.network.DataBinderMapperImpl());
    result.add(new com.daltavia.core.common.DataBinderMapperImpl());
    result.add(new com.daltavia.feature.auth.common.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mapperComponent, View view,
      int layoutId) {
    // Handling tags
    if (tagRequiredViews.get(layoutId) > 0 && view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unmatched tags share the result 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIds.idsByName.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mapperComponent, View[] views,
      int layoutId) {
    // Returns before views[0] is indexed when the array is null or has no elements.
    if (views == null || views.length == 0) {
      return null;
    }
    // Handling tags
    if (tagRequiredViews.get(layoutId) > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  public static class LayoutIds {
    /**
     * Has no entries, so getLayoutId never finds a tag.
     */
    public static final HashMap<String, Integer> idsByName = new HashMap<String, Integer>(0);
  }

  public static class BrIds {
    public static final SparseArray<String> namesById = new SparseArray<String>(1);

    static {
      // Id 0 is the only name this module registers.
      namesById.put(0, "_all");
    }
  }
}
