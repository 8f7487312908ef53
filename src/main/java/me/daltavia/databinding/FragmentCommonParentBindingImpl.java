/*
 * Concrete binding for a three-slot layout with nothing to bind. mapBindings fills the array from
 * the id table, the constructor passes slots 2 and 1 to the base class, and slot 0 is kept as the
 * root. Construction schedules one pass, which consists only of clearing the dirty flag.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.iyidui.R;

public class FragmentCommonParentBindingImpl extends FragmentCommonParentBinding {

	@Nullable
	public static final IncludedLayouts includedLayouts = null;
	@Nullable
	public static final SparseIntArray sViewsWithIds;
	static {
		// recyclerView is slot 1 and layoutFragmentContainer is slot 2, matching the slots the
		// constructor reads.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.recyclerView, 1);
		sViewsWithIds.put(R.id.layoutFragmentContainer, 2);
	}

	/**
	 * Stays -1 until the constructor's invalidateAll sets it to 0x1; both values mean a pass is
	 * pending.
	 */
	public long dirtyFlags = -1L;
	// views
	@NonNull
	public final LinearLayout rootLayout;

	public FragmentCommonParentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		// Size 3 is two table entries plus the root slot.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, sViewsWithIds));
	}
	public FragmentCommonParentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (FrameLayout) bindings[2]
			, (RecyclerView) bindings[1]
			);
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			return dirtyFlags != 0;
		}
	}
	@Override
	public void invalidateAll() {
		synchronized(this) {
				dirtyFlags = 0x1L;
		}
		requestRebind();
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
			this.dirtyFlags = 0;
		}
	}

}
