/*
 * Maps this module's two layouts to their binding classes so the androidx data binding runtime can
 * build a binding for an inflated view. A layout resource id is first turned into a local number
 * through INTERNAL_LAYOUT_ID_LOOKUP, then the root view's tag must equal that layout's
 * "layout/<name>_0" string before the matching BindingImpl is constructed. InnerLayoutIdLookup
 * gives the reverse path from tag to resource id, InnerBrLookup turns binding-variable ids into
 * names, and collectDependencies returns the mappers of the other modules this one relies on.
 */
package com.daltavia.feature.member.guest;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are R.layout ids and values are local case numbers 1 and 2; a layout that is not listed
   * reads back as 0 from SparseIntArray.get, which the binder methods treat as "not this module's
   * layout".
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.daltavia.feature.member.guest.R.layout.fragment_guest_tab_me, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.daltavia.feature.member.guest.R.layout.member_fragment_guest_settings, 2);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 7 matches the seven mappers added below; each call builds new instances rather than
    // reusing them.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.daltavia.base.common.DataBinderMapperImpl());
    result.add(new com.daltavia.base.log.DataBinderMapperImpl());
    result.add(new com.daltavia.base.storage.DataBinderMapperImpl());
    result.add(new com.daltavia.core.common.DataBinderMapperImpl());
    result.add(new com.daltavia.core.router.android.DataBinderMapperImpl());
    result.add(new com.daltavia.core.uikit.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 ("_all") is registered, so any other id yields null from SparseArray.get.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(
      androidx.databinding.DataBindingComponent bindingComponent, View view, int layoutId) {
    // Example: R.layout.member_fragment_guest_settings gives 2 and falls to case 2, while a layout
    // from another module gives 0 and skips straight to the final null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag set on the inflated root is what selects the binding, so a root without one cannot
      // be bound at all.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // A known layout with a tag other than exactly "layout/fragment_guest_tab_me_0" is
          // rejected with an exception rather than answered with null.
          if ("layout/fragment_guest_tab_me_0".equals(tag)) {
            return new com.daltavia.feature.member.guest.databinding.FragmentGuestTabMeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_guest_tab_me is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/member_fragment_guest_settings_0".equals(tag)) {
            return new com.daltavia.feature.member.guest.databinding.MemberFragmentGuestSettingsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for member_fragment_guest_settings is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller this mapper does not own the layout, leaving the lookup to other
    // mappers.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Reverse of getDataBinder's tag check: "layout/fragment_guest_tab_me_0" yields
    // R.layout.fragment_guest_tab_me; an unknown tag yields 0, the same as a null tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(
      androidx.databinding.DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Handles a layout spread over several root views; an empty or null array and a layout outside
    // this module both give null.
    if(views == null || views.length == 0) {
      return null;
    }
    if(INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0) {
      return null;
    }
    // Only the first root's tag is checked; once it has one, the method still returns null for
    // either layout of this module.
    if(views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  public static class InnerBrLookup {
    /**
     * Single entry keyed by 0, read by convertBrIdToString.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  public static class InnerLayoutIdLookup {
    /**
     * Holds the same two layouts as INTERNAL_LAYOUT_ID_LOOKUP, keyed by their tag strings, so each
     * entry here must stay in step with a case in getDataBinder.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/fragment_guest_tab_me_0", com.daltavia.feature.member.guest.R.layout.fragment_guest_tab_me);
      sKeys.put("layout/member_fragment_guest_settings_0", com.daltavia.feature.member.guest.R.layout.member_fragment_guest_settings);
    }
  }
}
