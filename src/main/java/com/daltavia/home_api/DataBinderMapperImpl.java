/*
 * Routes this module's two data-binding layouts to their binding classes and lists the other
 * modules' mappers to consult for every other layout. A layout resource id is first turned into a
 * local case number through layoutIds, and the root view's tag then picks and checks the binding
 * class to build. LayoutIdMap does the reverse lookup from a tag string to a layout id, and
 * BrIdNames turns binding-variable ids into names. All three tables are static and filled once,
 * when their class is first loaded.
 */
package com.daltavia.home_api;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.daltavia.home_api.databinding.HomeCardFragmentBindingImpl;
import com.daltavia.home_api.databinding.HomeCardViewInfoBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Maps layout resource ids to local case numbers 1 and 2. SparseIntArray.get returns 0 for a
   * missing key, so 0 means the layout is not one of this module's.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(2);

  static {
    layoutIds.put(com.daltavia.home_api.R.layout.home_card_fragment, 1);
    layoutIds.put(com.daltavia.home_api.R.layout.home_card_view_info, 2);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 14 matches the 14 mappers added below, so the list never has to grow.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(14);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.daltavia.base.common.DataBinderMapperImpl());
    result.add(new com.daltavia.base.log.DataBinderMapperImpl());
    result.add(new com.daltavia.base.media.imageloader.DataBinderMapperImpl());
    result.add(new com.daltavia.base.network.DataBinderMapperImpl());
    result.add(new com.daltavia.base.storage.DataBinderMapperImpl());
    result.add(new com.daltavia.business.moment.DataBinderMapperImpl());
    result.add(new com.daltavia.core.account.DataBinderMapperImpl());
    result.add(new com.daltavia.core.common.DataBinderMapperImpl());
    result.add(new com.daltavia.core.common.bean.DataBinderMapperImpl());
    result.add(new com.daltavia.core.router.android.DataBinderMapperImpl());
    result.add(new com.daltavia.core.uikit.DataBinderMapperImpl());
    result.add(new com.daltavia.feature.home.common.DataBinderMapperImpl());
    result.add(new com.daltavia.home_card.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, the id of home_card_fragment yields 1, while a layout from another module
    // yields 0 and falls through to the null return below.
    int localizedLayoutId = layoutIds.get(layoutId);
    // Returning null for unknown layouts tells the caller this mapper does not handle the layout.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Only the first variant of each layout, with suffix _0, is accepted. Any other tag
          // throws instead of returning null, because the layout id has already matched here.
          if ("layout/home_card_fragment_0".equals(tag)) {
            return new HomeCardFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_card_fragment is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/home_card_view_info_0".equals(tag)) {
            return new HomeCardViewInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_card_view_info is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A null or unknown tag gives 0, the same "not found" value that layoutIds uses.
    Integer tmpVal = LayoutIdMap.layoutIdByTag.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any table lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int id) {
    // SparseArray.get returns null for any id other than 0, which is the only entry, named "_all".
    return BrIdNames.brIdByName.get(id);
  }

  public static class LayoutIdMap {

    public static final HashMap<String, Integer> layoutIdByTag = new HashMap<String, Integer>(2);

    static {
      // Each key must equal the tag string that getDataBinder tests for the same layout.
      layoutIdByTag.put("layout/home_card_fragment_0", com.daltavia.home_api.R.layout.home_card_fragment);
      layoutIdByTag.put("layout/home_card_view_info_0", com.daltavia.home_api.R.layout.home_card_view_info);
    }
  }
  public static class BrIdNames {

    public static final SparseArray<String> brIdByName = new SparseArray<String>(1);

    static {
      brIdByName.put(0, "_all");
    }
  }
}
