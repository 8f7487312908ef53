/*
 * Binds a layout whose root is a LinearLayout around one id'd RecyclerView, queuingRecyclerView,
 * and hands that view to the base class. There are no variables or observed fields, so
 * invalidateAll, hasPendingBindings and executeBindings only set, test and clear mDirtyFlags under
 * the instance lock.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class DaltaviaViewVideoLiveQueuingListBindingImpl extends DaltaviaViewVideoLiveQueuingListBinding {

	@Nullable
	public static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	public static final android.util.SparseIntArray sViewsWithIds;

	static {
		sViewsWithIds = new android.util.SparseIntArray();
		sViewsWithIds.put(R.id.queuingRecyclerView, 1);
	}

	@NonNull
	public final android.widget.LinearLayout mboundView0;
	public long mDirtyFlags = -1L;

	public DaltaviaViewVideoLiveQueuingListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
		// Two slots: slot 0 is the root and slot 1 the RecyclerView registered in sViewsWithIds.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 2
				, sIncludes, sViewsWithIds));
	}
	public DaltaviaViewVideoLiveQueuingListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
		super(bindingComponent, root, 0
			, (androidx.recyclerview.widget.RecyclerView) bindings[1]
			);
		this.mboundView0 = (android.widget.LinearLayout) bindings[0];
		this.mboundView0.setTag(null);
		// Stores this binding as the root view's tag so it can later be found from the view.
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				mDirtyFlags = 0x1L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			// True from invalidateAll until the next executeBindings resets the flag to 0.
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
	  boolean variableSet = true;
	  return variableSet;
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	public void executeBindings() {
		synchronized(this) {
			mDirtyFlags = 0;
		}
	}
}
