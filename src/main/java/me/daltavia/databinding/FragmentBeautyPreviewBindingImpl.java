/*
 * Concrete binding for the beauty preview layout, with nothing to bind: executeBindings updates no
 * view. mapBindings places each view in an array slot given by the id table, and the two-step
 * constructor casts those slots into the base class fields. The dirty flag only records whether a
 * binding pass is still pending; construction schedules one pass, and that pass just clears the
 * flag.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.daltavia.core.uikit.view.UiKitTabLayout;
import com.daltavia.core.uikit.view.stateview.StateConstraintLayout;
import com.daltavia.core.uikit.view.stateview.StateRelativeLayout;
import com.daltavia.core.uikit.view.stateview.StateTextView;

public class FragmentBeautyPreviewBindingImpl extends FragmentBeautyPreviewBinding {

	@Nullable
	public static final IncludedLayouts includedLayouts = null;
	@Nullable
	public static final SparseIntArray sViewsWithIds;
	static {
		// Maps each view id to its slot in the bindings array. Slot 0 is the root, so the ids take
		// slots 1 to 23. The constructor reads the same numbers; for example, image_back goes to
		// slot 23 and becomes imageBack.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(cn.iyidui.R.id.texture_preview, 1);
		sViewsWithIds.put(cn.iyidui.R.id.view_placeholder, 2);
		sViewsWithIds.put(cn.iyidui.R.id.image_beauty, 3);
		sViewsWithIds.put(cn.iyidui.R.id.text_beauty, 4);
		sViewsWithIds.put(cn.iyidui.R.id.text_start_live, 5);
		sViewsWithIds.put(cn.iyidui.R.id.layout_beauty_control, 6);
		sViewsWithIds.put(cn.iyidui.R.id.layout_layer_bg, 7);
		sViewsWithIds.put(cn.iyidui.R.id.text_progress, 8);
		sViewsWithIds.put(cn.iyidui.R.id.layout_progress, 9);
		sViewsWithIds.put(cn.iyidui.R.id.layout_filter, 10);
		sViewsWithIds.put(cn.iyidui.R.id.text_filter_logo, 11);
		sViewsWithIds.put(cn.iyidui.R.id.text_filter, 12);
		sViewsWithIds.put(cn.iyidui.R.id.layout_makeup, 13);
		sViewsWithIds.put(cn.iyidui.R.id.text_makeup_logo, 14);
		sViewsWithIds.put(cn.iyidui.R.id.text_makeup, 15);
		sViewsWithIds.put(cn.iyidui.R.id.seekbar, 16);
		sViewsWithIds.put(cn.iyidui.R.id.layout_control_effect, 17);
		sViewsWithIds.put(cn.iyidui.R.id.tabLayout, 18);
		sViewsWithIds.put(cn.iyidui.R.id.viewPage, 19);
		sViewsWithIds.put(cn.iyidui.R.id.layout_reset, 20);
		sViewsWithIds.put(cn.iyidui.R.id.image_reset, 21);
		sViewsWithIds.put(cn.iyidui.R.id.text_reset, 22);
		sViewsWithIds.put(cn.iyidui.R.id.image_back, 23);
	}

	/**
	 * All bits are set as soon as the superclass constructor returns, and the constructor's
	 * invalidateAll then sets a single bit. Either value means a pass is pending; only 0 means
	 * none is.
	 */
	public long dirtyFlags = -1L;
	// views
	@NonNull
	public final ConstraintLayout rootLayout;

	public FragmentBeautyPreviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		// Array size 24 is one root slot plus the 23 table entries; a new id needs both a table
		// entry and a larger size.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, includedLayouts, sViewsWithIds));
	}
	public FragmentBeautyPreviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (ImageView) bindings[23]
			, (ImageView) bindings[3]
			, (ImageView) bindings[21]
			, (ConstraintLayout) bindings[6]
			, (StateConstraintLayout) bindings[17]
			, (LinearLayout) bindings[10]
			, (StateRelativeLayout) bindings[7]
			, (LinearLayout) bindings[13]
			, (LinearLayout) bindings[9]
			, (LinearLayout) bindings[20]
			, (AppCompatSeekBar) bindings[16]
			, (UiKitTabLayout) bindings[18]
			, (TextView) bindings[4]
			, (TextView) bindings[12]
			, (StateTextView) bindings[11]
			, (TextView) bindings[15]
			, (StateTextView) bindings[14]
			, (TextView) bindings[8]
			, (TextView) bindings[22]
			, (StateTextView) bindings[5]
			, (TextureView) bindings[1]
			, (ViewPager) bindings[19]
			, (View) bindings[2]
			);
		this.rootLayout = (ConstraintLayout) bindings[0];
		// Clears the tag that mapBindings read from the root. setRootTag then records this binding
		// on the root view so it can be retrieved from that view later.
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
		// The flag is set under the lock, but requestRebind runs after the lock is released, so
		// scheduling never happens while this monitor is held.
		synchronized(this) {
				dirtyFlags = 0x1L;
		}
		requestRebind();
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
	  // Ignores the value and reports every id as handled.
	  boolean variableSet = true;
	  return variableSet;
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	public void executeBindings() {
		// Clearing the flag under the lock that hasPendingBindings also takes is the whole pass.
		synchronized(this) {
			this.dirtyFlags = 0;
		}
	}

}
