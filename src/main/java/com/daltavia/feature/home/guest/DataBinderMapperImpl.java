/*
 * Maps the two layouts of this module that use data binding to their binding classes, and lists
 * the other mappers this one relies on. A layout id first goes through layoutIds to the local
 * constant 1 or 2. The root view's tag must then equal the matching "layout/..._0" string before
 * the binding is built; any other tag throws. InnerLayoutIdLookup works in the other direction,
 * from such a tag back to the layout id, and layouts outside the table give null or 0.
 */
package com.daltavia.feature.home.guest;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.daltavia.feature.home.guest.databinding.HomeGuestItemMemberBindingImpl;
import com.daltavia.feature.home.guest.databinding.HomeGuestItemMemberListAlbumBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1. SparseIntArray.get returns 0 for an unknown layout, so the > 0
   * test below can tell the two cases apart.
   */
  private static final int LAYOUT_HOMEGUESTITEMMEMBER = 1;

  private static final int LAYOUT_HOMEGUESTITEMMEMBERLISTALBUM = 2;

  public static final SparseIntArray layoutIds = new SparseIntArray(2);

  static {
    layoutIds.put(R.layout.home_guest_item_member, LAYOUT_HOMEGUESTITEMMEMBER);
    layoutIds.put(R.layout.home_guest_item_member_list_album, LAYOUT_HOMEGUESTITEMMEMBERLISTALBUM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    // Example: R.layout.home_guest_item_member maps to 1, so the first case runs. An id that was
    // not put in the static block maps to 0, and null is returned.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A root without a tag cannot be matched to a layout variant, so this throws instead of
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_HOMEGUESTITEMMEMBER: {
          // The tag must be exactly this variant string, which is also the key InnerLayoutIdLookup
          // stores for the layout. Any other tag is rejected even when the layout is known, and
          // the exception message includes the tag received.
          if("layout/home_guest_item_member_0".equals(tag)) {
            return new HomeGuestItemMemberBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for home_guest_item_member is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEGUESTITEMMEMBERLISTALBUM: {
          if("layout/home_guest_item_member_list_album_0".equals(tag)) {
            return new HomeGuestItemMemberListAlbumBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for home_guest_item_member_list_album is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. No case here builds a binding from several roots, so
      // null follows whether or not the layout is known.
      final Object tag = views[0].getTag();
      if(tag == null) {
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
    // Does the reverse of the check in getDataBinder. For example,
    // "layout/home_guest_item_member_0" gives R.layout.home_guest_item_member, and any unknown tag
    // gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 12 matches the mappers added below. They include every mapper that the home
    // common mapper lists, four more, and the home common mapper itself as the last entry.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(12);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.daltavia.base.common.DataBinderMapperImpl());
    result.add(new com.daltavia.base.log.DataBinderMapperImpl());
    result.add(new com.daltavia.base.media.imageloader.DataBinderMapperImpl());
    result.add(new com.daltavia.base.network.DataBinderMapperImpl());
    result.add(new com.daltavia.base.storage.DataBinderMapperImpl());
    result.add(new com.daltavia.core.account.DataBinderMapperImpl());
    result.add(new com.daltavia.core.common.DataBinderMapperImpl());
    result.add(new com.daltavia.core.common.bean.DataBinderMapperImpl());
    result.add(new com.daltavia.core.router.android.DataBinderMapperImpl());
    result.add(new com.daltavia.core.uikit.DataBinderMapperImpl());
    result.add(new com.daltavia.feature.home.common.DataBinderMapperImpl());
    return result;
  }

  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // BR id 0 is named "_all", the id that refers to every bindable property at once.
      sKeys.put(0, "_all");
    }
  }

  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/home_guest_item_member_0", R.layout.home_guest_item_member);
      sKeys.put("layout/home_guest_item_member_list_album_0", R.layout.home_guest_item_member_list_album);
    }
  }
}
