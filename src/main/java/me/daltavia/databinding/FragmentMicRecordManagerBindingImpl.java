/*
 * Turns the mic-record-manager layout into a LinearLayout root plus eight tagged views, using a
 * nine-slot array from mapBindings. Slots 1 to 8 follow the insertion order in sViewsWithIds. The
 * array constructor casts each slot and passes it to the base constructor, then tags the root and
 * marks everything dirty. With no variables and no observed fields, the rebind cycle only sets and
 * clears dirtyFlags under this object's lock.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class FragmentMicRecordManagerBindingImpl extends FragmentMicRecordManagerBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.slTitle, 1);
        sViewsWithIds.put(R.id.textDate, 2);
        sViewsWithIds.put(R.id.textMicTime, 3);
        sViewsWithIds.put(R.id.textMicPeople, 4);
        sViewsWithIds.put(R.id.textLiveTime, 5);
        sViewsWithIds.put(R.id.refreshView, 6);
        sViewsWithIds.put(R.id.recyclerView, 7);
        // Eight ids plus the root slot give the 9 passed to mapBindings.
        sViewsWithIds.put(R.id.loading, 8);
    }

    public FragmentMicRecordManagerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    /**
     * Arguments follow the base constructor's alphabetical parameter order, so slots appear out of
     * sequence. For example, textMicTime is slot 3 but comes last, and loading is slot 8 but comes
     * first.
     */
    public FragmentMicRecordManagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.daltavia.core.uikit.view.UiKitLoadingView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (com.daltavia.core.uikit.view.UiKitRefreshLayout) bindings[6]
            , (com.daltavia.core.uikit.view.stateview.StateConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the tag left on the root by the inflated layout once mapBindings has used it,
        // before setRootTag tags the root view with this binding.
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        // rebind dirty flags
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int index, Object localFieldId, int fieldId) {
        return false;
    }
    // dirty flag
    public long dirtyFlags = -1;
    @NonNull
    public final LinearLayout rootLayout;

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A nonzero flag makes hasPendingBindings return true, and it stays true until
            // executeBindings resets the flag to 0.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Both the read here and the writes elsewhere lock this object, so a flag set by
        // invalidateAll on one thread is seen by a check on another.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
