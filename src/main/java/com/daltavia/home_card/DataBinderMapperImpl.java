/*
 * Resolves this module's data-binding layouts to their generated binding classes. Layout ids map
 * to small indices in layoutIdMap, and getDataBinder checks the view tag written at inflation
 * before building CardViewParentBindingImpl. getLayoutId does the reverse lookup, from tag to
 * layout id. collectDependencies names the mappers of other modules so that their layouts are
 * resolved as well.
 */
package com.daltavia.home_card;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.daltavia.home_card.databinding.CardViewParentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Missing keys read as 0, which is why callers treat only indices above zero as known layouts.
     */
    public static final SparseIntArray layoutIdMap = new SparseIntArray(1);

    static {
        layoutIdMap.put(R.layout.card_view_parent, 1);
    }


    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.daltavia.base.common.DataBinderMapperImpl());
        result.add(new com.daltavia.base.log.DataBinderMapperImpl());
        result.add(new com.daltavia.core.uikit.DataBinderMapperImpl());
        return result;
    }

    @Override
    public String convertBrIdToString(int brId) {
        // SparseArray.get returns null for any id other than 0.
        return BrIds.brIdNames.get(brId);
    }


    public static class BrIds {
        public static final SparseArray<String> brIdNames = new SparseArray<String>(1);

        static {
            // Id 0 is the only entry, so "_all" is the only name this mapper can return.
            brIdNames.put(0, "_all");
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent xmlBindingComponent, View view,
                                         int layoutId) {
        // For card_view_parent this gives 1; any other layout gives 0 and the method returns null,
        // leaving the layout to another mapper.
        int index = layoutIdMap.get(layoutId);
        if(index > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(index) {
                case  1: {
                    // The tag string must match exactly; any other tag on a view of this layout is
                    // rejected with IllegalArgumentException.
                    if ("layout/card_view_parent_0".equals(tag)) {
                        return new CardViewParentBindingImpl(xmlBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for card_view_parent is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Null and unknown tags both map to 0, meaning no layout.
        if (tag == null) {
            return 0;
        }
        final Integer tmpVal = LayoutIds.layoutIdNames.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    public static class LayoutIds {
        public static final HashMap<String, Integer> layoutIdNames = new HashMap<String, Integer>(1);

        static {
            layoutIdNames.put("layout/card_view_parent_0", R.layout.card_view_parent);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent xmlBindingComponent, View[] views,
                                         int layoutId) {
        // Only the first view's tag is checked, and every path here returns null or throws, so no
        // binding is built from several root views.
        if(views == null || views.length == 0) {
            return null;
        }
        int index = layoutIdMap.get(layoutId);
        if(index > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }
}
