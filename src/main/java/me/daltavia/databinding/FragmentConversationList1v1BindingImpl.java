/*
 * Concrete binding for the conversation list layout, with nothing to bind. mapBindings fills a
 * seven-slot array from the id table, the constructor casts slots 1 to 6 into the base class, and
 * slot 0 becomes rootLayout. Construction schedules one pass, which only clears the dirty flag.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.iyidui.R;

import com.daltavia.core.uikit.view.UiKitRefreshLayout;
import com.daltavia.view.common.EmptyDataView;

public class FragmentConversationList1v1BindingImpl extends FragmentConversationList1v1Binding {

	@Nullable
	public static final IncludedLayouts includedLayouts = null;
	@Nullable
	public static final SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.searchLayout, 1);
		sViewsWithIds.put(R.id.editText, 2);
		sViewsWithIds.put(R.id.clearImgButton, 3);
		sViewsWithIds.put(R.id.refreshView, 4);
		sViewsWithIds.put(R.id.recyclerView, 5);
		// emptyDataLayout is slot 6, passed to the base class as emptyDataView; clearImgButton is
		// slot 3.
		sViewsWithIds.put(R.id.emptyDataLayout, 6);
	}

	public long dirtyFlags = -1L;
	// views
	@NonNull
	public final LinearLayout rootLayout;

	public FragmentConversationList1v1BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		// Size 7 is six table entries plus the root slot.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedLayouts, sViewsWithIds));
	}
	public FragmentConversationList1v1BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (ImageView) bindings[3]
			, (EditText) bindings[2]
			, (EmptyDataView) bindings[6]
			, (RecyclerView) bindings[5]
			, (UiKitRefreshLayout) bindings[4]
			, (LinearLayout) bindings[1]
			);
		this.rootLayout = (LinearLayout) bindings[0];
		// Clears the root tag read during mapping and attaches this binding to the root view.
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
				// A nonzero value marks a pending pass; executeBindings resets it to 0.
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
