/*
 * Resolves the two layouts of this module to their binding classes. getDataBinder converts a
 * layout resource id into a local constant through INTERNAL_LAYOUT_ID_LOOKUP. It then requires the
 * root view's tag to equal the expected string before constructing the binding. getLayoutId
 * performs the reverse lookup from tag to resource id, and collectDependencies names the mappers
 * of other modules so their layouts are resolved too.
 */
package com.daltavia.feature.auth;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.daltavia.feature.auth.databinding.AuthApiActivityAuthStartBindingImpl;
import com.daltavia.feature.auth.databinding.AuthApiFragmentAuthInputBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, and 0 is read as
   * not one of this module's layouts.
   */
  private static final int LAYOUT_AUTHAPIACTIVITYAUTHSTART = 1;

  private static final int LAYOUT_AUTHAPIFRAGMENTAUTHINPUT = 2;

  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.auth_api_activity_auth_start, LAYOUT_AUTHAPIACTIVITYAUTHSTART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.auth_api_fragment_auth_input, LAYOUT_AUTHAPIFRAGMENTAUTHINPUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose root carries no tag is an error, not a miss, so it throws rather
        // than returning null.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_AUTHAPIACTIVITYAUTHSTART: {
          // Only the exact tag string counts; any other tag for a known layout throws
          // IllegalArgumentException naming the received value.
          if ("layout/auth_api_activity_auth_start_0".equals(tag)) {
            return new AuthApiActivityAuthStartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for auth_api_activity_auth_start is invalid. Received: " + tag);
        }
        case  LAYOUT_AUTHAPIFRAGMENTAUTHINPUT: {
          if ("layout/auth_api_fragment_auth_input_0".equals(tag)) {
            return new AuthApiFragmentAuthInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for auth_api_fragment_auth_input is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and neither layout here is handled in this variant,
      // so it returns null on every path that does not throw.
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
    // A tag not in the map, such as one for another module's layout, gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, so every other id gives null from SparseArray.get.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 12 matches the twelve mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(12);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.daltavia.base.common.DataBinderMapperImpl());
    result.add(new com.daltavia.base.log.DataBinderMapperImpl());
    result.add(new com.daltavia.base.network.DataBinderMapperImpl());
    result.add(new com.daltavia.core.account.DataBinderMapperImpl());
    result.add(new com.daltavia.core.common.DataBinderMapperImpl());
    result.add(new com.daltavia.core.permission.DataBinderMapperImpl());
    result.add(new com.daltavia.core.router.android.DataBinderMapperImpl());
    result.add(new com.daltavia.core.uikit.DataBinderMapperImpl());
    result.add(new com.daltavia.feature.auth.common.DataBinderMapperImpl());
    result.add(new com.daltavia.feature.auth.webank.DataBinderMapperImpl());
    result.add(new com.daltavia.sdk.analysis.DataBinderMapperImpl());
    return result;
  }

  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      // Keys are the same tag strings getDataBinder compares against, so both lookups must change
      // together.
      sKeys.put("layout/auth_api_activity_auth_start_0", com.daltavia.feature.auth.R.layout.auth_api_activity_auth_start);
      sKeys.put("layout/auth_api_fragment_auth_input_0", com.daltavia.feature.auth.R.layout.auth_api_fragment_auth_input);
    }
  }
}
