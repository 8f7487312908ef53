/*
 * Binds a layout whose root is a LinearLayout with two id'd views, timerText and useRoses, and
 * passes them to the base binding's constructor. It has no variables and observes no fields, so
 * its rebind cycle only moves a dirty flag: the constructor calls invalidateAll, which sets the
 * flag and schedules a rebind, and executeBindings clears it again.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class DaltaviaViewVideoLiveCountDownBindingImpl extends DaltaviaViewVideoLiveCountDownBinding {

	@Nullable
	public static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	public static final android.util.SparseIntArray sViewsWithIds;

	static {
		// Maps each view id to its slot in the array that mapBindings fills; slot 0 is kept for
		// the root.
		sViewsWithIds = new android.util.SparseIntArray();
		sViewsWithIds.put(R.id.timerText, 1);
		sViewsWithIds.put(R.id.useRoses, 2);
	}

	@NonNull
	public final android.widget.LinearLayout mboundView0;
	/**
	 * Starts with every bit set; the constructor's invalidateAll replaces it with a single flag.
	 */
	public long mDirtyFlags = -1L;

	public DaltaviaViewVideoLiveCountDownBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
		// Three slots: the root, then timerText as slot 1 and useRoses as slot 2, which the next
		// constructor casts to TextView and Button.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 3
				, sIncludes, sViewsWithIds));
	}
	public DaltaviaViewVideoLiveCountDownBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
		super(bindingComponent, root, 0
			, (android.widget.TextView) bindings[1]
			, (android.widget.Button) bindings[2]
			);
		this.mboundView0 = (android.widget.LinearLayout) bindings[0];
		this.mboundView0.setTag(null);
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
