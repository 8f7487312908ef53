/*
 * Resolves data-binding variable ids and layout tags for this module from the static tables in the
 * nested classes, and lists the mappers of other modules it relies on. BrIds serves
 * convertBrIdToString, LayoutIds serves getLayoutId, and tagRequired decides whether getDataBinder
 * checks a view tag.
 */
package com.daltavia.core.uikit.selector;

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
     * Keyed by layout id and filled with no entries, so get returns SparseIntArray's default 0 for
     * every layout.
     */
    public static final SparseIntArray tagRequired = new SparseIntArray(0);


    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 5 matches the five mappers added below, and they are returned in this
        // order.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.yalantis.ucrop.DataBinderMapperImpl());
        result.add(new com.daltavia.base.log.DataBinderMapperImpl());
        result.add(new com.daltavia.base.media.imageloader.DataBinderMapperImpl());
        result.add(new com.daltavia.core.permission.DataBinderMapperImpl());
        return result;
    }

    @Override
    public String convertBrIdToString(int id) {
        String tmpVal = null;
        // Negative ids skip the lookup and yield null; only id 0 is registered, so 0 gives "_all"
        // and any other id gives null.
        if (id >= 0) {
            tmpVal = BrIds.brNames.get(id);
        }
        return tmpVal;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // find which method will have it. -1 is necessary becausefirst id starts with 1;
        int methodIndex = tagRequired.get(layoutId) - 1;
        // With tagRequired empty, methodIndex is 0 - 1 = -1, so the tag check is skipped and null
        // is returned.
        if (methodIndex >= 0) {
            if (view.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag returns 0, the same result as a tag that is absent from layoutIds.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIds.layoutIds.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }


    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        // A null or empty array returns null before any lookup; later only the first view's tag is
        // checked.
        if (view == null || view.length == 0) {
            return null;
        }
        // find which method will have it. -1 is necessary becausefirst id starts with 1;
        int methodIndex = tagRequired.get(layoutId) - 1;
        if (methodIndex >= 0) {
            if (view[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    public static class LayoutIds {

        public static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);

    }
    public static class BrIds {
        /**
         * The capacity of 1 fits the single "_all" entry at id 0, the only name
         * convertBrIdToString can return.
         */
        public static final SparseArray<String> brNames = new SparseArray<String>(1);
        static {

            brNames.put(0, "_all");
        }
    }
}
