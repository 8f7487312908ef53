/*
 * Concrete binding for the moment list layout, with nothing to bind. mapBindings fills a six-slot
 * array from the id table, the constructor casts slots 1 to 5 into the base constructor's
 * parameters, and slot 0 becomes rootLayout. Construction schedules one pass, which only clears
 * the dirty flag.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.iyidui.R;

import com.daltavia.core.uikit.view.UiKitRefreshLayout;

public class FragmentCproomMomentBindingImpl extends FragmentCproomMomentBinding {

	@Nullable
	public static final IncludedLayouts includedLayouts = null;
	@Nullable
	public static final SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new SparseIntArray();
		// refreshLayout is slot 1 and rv_moment is slot 2; the constructor passes slot 1 as
		// refreshLayout and slot 2 as rvMoment.
		sViewsWithIds.put(R.id.refreshLayout, 1);
		sViewsWithIds.put(R.id.rv_moment, 2);
		sViewsWithIds.put(R.id.layout_empty, 3);
		sViewsWithIds.put(R.id.iv_empty_data, 4);
		sViewsWithIds.put(R.id.tv_empty_data, 5);
	}

	public long dirtyFlags = -1L;
	// views
	@NonNull
	public final ConstraintLayout rootLayout;

	public FragmentCproomMomentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		// Size 6 is five table entries plus the root slot.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, sViewsWithIds));
	}
	public FragmentCproomMomentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (ImageView) bindings[4]
			, (LinearLayout) bindings[3]
			, (UiKitRefreshLayout) bindings[1]
			, (RecyclerView) bindings[2]
			, (TextView) bindings[5]
			);
		this.rootLayout = (ConstraintLayout) bindings[0];
		// Clears the root tag read during mapping, then attaches this binding to the root view.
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
				// A nonzero value marks a pending pass, which the next executeBindings clears.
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
