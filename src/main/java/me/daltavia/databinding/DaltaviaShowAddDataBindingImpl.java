/*
 * Resolves the views of an add-data list item layout into the slots its base binding expects, with
 * no variables or expressions. mapBindings uses the id table to fill sixteen slots, the array
 * constructor passes slots 1 to 15 to the superclass and keeps slot 0 as the root, and a dirty
 * flag guarded by the instance lock links invalidateAll, executeBindings and hasPendingBindings.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class DaltaviaShowAddDataBindingImpl extends DaltaviaShowAddDataBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    // non-zero while a rebind is pending
    public long mDirtyFlags = -1L;
    static {
        // Indexes 1 to 15 must match the constructor casts; for example, add_data_item is slot 5,
        // which is the first view passed to the superclass.
        viewIdMap.put(R.id.layout_item, 1);
        viewIdMap.put(R.id.layout_divider, 2);
        viewIdMap.put(R.id.text_divider, 3);
        viewIdMap.put(R.id.text_divider2, 4);
        viewIdMap.put(R.id.add_data_item, 5);
        viewIdMap.put(R.id.add_data_item_avatar, 6);
        viewIdMap.put(R.id.conversation_item_unread, 7);
        viewIdMap.put(R.id.conversation_item_matchmaker_icon, 8);
        viewIdMap.put(R.id.layout_nickname, 9);
        viewIdMap.put(R.id.add_data_item_nickname, 10);
        viewIdMap.put(R.id.add_data_item_vip, 11);
        viewIdMap.put(R.id.conversation_item_sex_icon, 12);
        viewIdMap.put(R.id.add_data_item_text, 13);
        viewIdMap.put(R.id.text_invite, 14);
        viewIdMap.put(R.id.text_desc3, 15);
    }
    /**
     * Holds the root from slot 0, which is not among the views handed to the superclass.
     */
    @NonNull
    public final RelativeLayout mboundView0;

    public DaltaviaShowAddDataBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 slots are the 15 mapped ids plus slot 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, includedLayouts, viewIdMap));
    }
    public DaltaviaShowAddDataBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast order must match the superclass constructor parameter by parameter, and a view
        // of another type in a slot throws ClassCastException; the 0 is the count of observable
        // local fields.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[7]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[14]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the tag that marked the root view during mapping.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called last so that the views are all assigned before the first rebind is requested.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The single dirty bit is set under the lock before requestRebind, so any check made in
     * between already sees work pending.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true for any variable id without storing the value.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * There are no expressions, so a pass only resets the flag to 0 under the lock, and
     * hasPendingBindings then returns false.
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        return;
    }

}
