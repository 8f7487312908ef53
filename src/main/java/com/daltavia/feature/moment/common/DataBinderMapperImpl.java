/*
 * Maps the single layout R.layout.say_hello_button of this module to SayHelloButtonBindingImpl for
 * the androidx data binding runtime. getDataBinder narrows the layout id through
 * INTERNAL_LAYOUT_ID_LOOKUP and then requires the root tag "layout/say_hello_button_0" before
 * building the binding; getLayoutId goes the other way from tag to resource id.
 * collectDependencies returns the twelve mappers of the modules this one relies on, and
 * InnerBrLookup names binding-variable ids.
 */
package com.daltavia.feature.moment.common;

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
   * Only say_hello_button is present, mapped to local number 1; any other layout id reads back as
   * 0.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.daltavia.feature.moment.common.R.layout.say_hello_button, 1);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 12 equals the twelve mappers added; a new list with new instances is built on every
    // call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(12);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.daltavia.abtest.DataBinderMapperImpl());
    result.add(new com.daltavia.base.common.DataBinderMapperImpl());
    result.add(new com.daltavia.base.log.DataBinderMapperImpl());
    result.add(new com.daltavia.base.network.DataBinderMapperImpl());
    result.add(new com.daltavia.base.storage.DataBinderMapperImpl());
    result.add(new com.daltavia.core.account.DataBinderMapperImpl());
    result.add(new com.daltavia.core.common.DataBinderMapperImpl());
    result.add(new com.daltavia.core.common.bean.DataBinderMapperImpl());
    result.add(new com.daltavia.core.router.android.DataBinderMapperImpl());
    result.add(new com.daltavia.core.uikit.DataBinderMapperImpl());
    result.add(new com.daltavia.sdk.analysis.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 resolves ("_all"); other ids return null.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(
      androidx.databinding.DataBindingComponent bindingComponent, View view, int layoutId) {
    // Example: R.layout.say_hello_button gives 1 and enters case 1; any other layout gives 0 and
    // the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // The tag must match exactly; a root of this layout with any other non-null tag throws
          // IllegalArgumentException instead of returning null.
          if ("layout/say_hello_button_0".equals(tag)) {
            return new com.daltavia.feature.moment.common.databinding.SayHelloButtonBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for say_hello_button is invalid. Received: " + tag);
        }
      }
    }
    // Null lets the runtime try another mapper for layouts this one does not own.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // "layout/say_hello_button_0" maps to R.layout.say_hello_button; an unknown tag, like a null
    // one, gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(
      androidx.databinding.DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Null or empty root arrays and layouts outside this module return null before any tag check.
    if(views == null || views.length == 0) {
      return null;
    }
    if(INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0) {
      return null;
    }
    if(views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    // For this module's layout, a tagged first root still ends here with null.
    return null;
  }

  public static class InnerBrLookup {
    /**
     * Single entry 0 to "_all", read by convertBrIdToString.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  public static class InnerLayoutIdLookup {
    /**
     * Must hold the same tag string that getDataBinder checks, so the forward and reverse lookups
     * agree.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/say_hello_button_0", com.daltavia.feature.moment.common.R.layout.say_hello_button);
    }
  }
}
