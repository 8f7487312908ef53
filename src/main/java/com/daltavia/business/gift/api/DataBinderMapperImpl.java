/*
 * Data binding mapper for a module with no binding layouts of its own. collectDependencies returns
 * a new list of sixteen mappers each time it is called: the androidx base adapters plus mappers
 * from this app's packages. The tag-required and layout tables are empty, so both getDataBinder
 * overloads return null and getLayoutId returns 0, and BrIds maps only id 0 to "_all".
 */
package com.daltavia.business.gift.api;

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
   * Empty, so no layoutId ever needs a tagged view here.
   */
  public static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

  public DataBinderMapperImpl() {
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 16 matches the sixteen adds below, so the list does not grow. The base adapters and
    // base.log mappers are also listed by the base.storage mapper added further down.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(16);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.daltavia.base.common.DataBinderMapperImpl());
    result.add(new com.daltavia.base.log.DataBinderMapperImpl());
    result.add(new com.daltavia.base.media.imageloader.DataBinderMapperImpl());
    result.add(new com.daltavia.base.network.DataBinderMapperImpl());
    result.add(new com.daltavia.base.storage.DataBinderMapperImpl());
    result.add(new com.daltavia.business.gift.common.DataBinderMapperImpl());
    result.add(new com.daltavia.business.gift.download.DataBinderMapperImpl());
    result.add(new com.daltavia.business.gift.effect.DataBinderMapperImpl());
    result.add(new com.daltavia.business.gift.view.panel.DataBinderMapperImpl());
    result.add(new com.daltavia.core.account.DataBinderMapperImpl());
    result.add(new com.daltavia.core.common.DataBinderMapperImpl());
    result.add(new com.daltavia.core.common.bean.DataBinderMapperImpl());
    result.add(new com.daltavia.core.router.android.DataBinderMapperImpl());
    result.add(new com.daltavia.core.uikit.DataBinderMapperImpl());
    result.add(new com.daltavia.sdk.analysis.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Null for any id except 0.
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
      // Never reached while tagRequiredIds is empty, so a view without a tag still gets null
      // rather than an exception.
      if (view.getTag()==null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      // A null tag gives 0 without touching the map.
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // An unknown tag also gives 0, since sKeys holds no entries.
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
    // Guards views[0] below, returning null for a null or empty array.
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
