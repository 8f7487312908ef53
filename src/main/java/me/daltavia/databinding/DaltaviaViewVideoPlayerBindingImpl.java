/*
 * Binds the video player layout: a RelativeLayout root with eight id'd views. mapBindings collects
 * them into a nine-slot array, and the constructor casts each slot into the matching base-class
 * field. With no variables or observed fields, the binding cycle comes down to setting mDirtyFlags
 * in invalidateAll and clearing it in executeBindings.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class DaltaviaViewVideoPlayerBindingImpl extends DaltaviaViewVideoPlayerBinding {

	@Nullable
	public static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	public static final android.util.SparseIntArray sViewsWithIds;

	static {
		// Slots follow layout order, starting with videoView at 1; slot 0 is the root.
		sViewsWithIds = new android.util.SparseIntArray();
		sViewsWithIds.put(R.id.videoView, 1);
		sViewsWithIds.put(R.id.thumbnailLayout, 2);
		sViewsWithIds.put(R.id.bg, 3);
		sViewsWithIds.put(R.id.iconPlay, 4);
		sViewsWithIds.put(R.id.loadLayout, 5);
		sViewsWithIds.put(R.id.loading, 6);
		sViewsWithIds.put(R.id.loadText, 7);
		sViewsWithIds.put(R.id.cornerText, 8);
	}

	@NonNull
	public final android.widget.RelativeLayout mboundView0;
	/**
	 * Every bit is set until the constructor's invalidateAll narrows it to one flag, so a pending
	 * rebind is reported from the start.
	 */
	public long mDirtyFlags = -1L;

	public DaltaviaViewVideoPlayerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 9
				, sIncludes, sViewsWithIds));
	}
	public DaltaviaViewVideoPlayerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
		// Arguments follow the base class's field order, so the slots are taken out of sequence.
		// For example, bg is registered as slot 3 and goes first as bindings[3], while videoView,
		// slot 1, is passed last.
		super(bindingComponent, root, 0
			, (android.widget.ImageView) bindings[3]
			, (android.widget.TextView) bindings[8]
			, (android.widget.ImageView) bindings[4]
			, (android.widget.LinearLayout) bindings[5]
			, (android.widget.TextView) bindings[7]
			, (com.daltavia.view.common.Loading) bindings[6]
			, (android.widget.RelativeLayout) bindings[2]
			, (com.daltavia.ui.base.view.TextureVideoView) bindings[1]
			);
		this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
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
