/*
 * Binds the timer layout: a RelativeLayout root and twenty-one id'd views, among them apply-live,
 * hang-up, buy and renewal controls, several description texts, and status and timer rows.
 * mapBindings fills the slot array described by sViewsWithIds. The constructor then casts each
 * slot to its view type for the base class, tags the root and calls invalidateAll. There are no
 * variables or observed fields, so the rebind cycle only sets and clears mDirtyFlags.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class DaltaviaViewVideoTimerBindingImpl extends DaltaviaViewVideoTimerBinding {

	@Nullable
	public static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	public static final android.util.SparseIntArray sViewsWithIds;

	static {
		// Keys are view ids and values are slot indexes into the array mapBindings returns; slot 0
		// is left for the root.
		sViewsWithIds = new android.util.SparseIntArray();
		sViewsWithIds.put(R.id.applyLiveLayout, 1);
		sViewsWithIds.put(R.id.applyLiveBtn, 2);
		sViewsWithIds.put(R.id.applySpendDesc, 3);
		sViewsWithIds.put(R.id.hangUpLayout, 4);
		sViewsWithIds.put(R.id.timeText, 5);
		sViewsWithIds.put(R.id.privatePayDesc, 6);
		sViewsWithIds.put(R.id.myRoseCounts, 7);
		sViewsWithIds.put(R.id.bottomLayout, 8);
		sViewsWithIds.put(R.id.hangUpBtn, 9);
		sViewsWithIds.put(R.id.hangUpText, 10);
		sViewsWithIds.put(R.id.layoutBuy, 11);
		sViewsWithIds.put(R.id.buyBtn, 12);
		// Slots run 1 to 21 in layout order, while the constructor arguments follow field order,
		// so each cast must pick the matching slot.
		sViewsWithIds.put(R.id.textNotice, 13);
		sViewsWithIds.put(R.id.bottomDescText, 14);
		sViewsWithIds.put(R.id.consumeDescText, 15);
		sViewsWithIds.put(R.id.extraDescText, 16);
		sViewsWithIds.put(R.id.liveStatusLayout, 17);
		sViewsWithIds.put(R.id.renewalButton, 18);
		sViewsWithIds.put(R.id.subDescText, 19);
		sViewsWithIds.put(R.id.timerLayout, 20);
		sViewsWithIds.put(R.id.unvisibleLayout, 21);
	}

	@NonNull
	public final android.widget.RelativeLayout mboundView0;
	public long mDirtyFlags = -1L;

	public DaltaviaViewVideoTimerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
		// The count 22 is the root plus twenty-one id'd views.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 22
				, sIncludes, sViewsWithIds));
	}
	public DaltaviaViewVideoTimerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
		// For example, the first argument is slot 2, the applyLiveBtn view, cast to
		// VideoLiveApplyButtonView, and the second is slot 1, applyLiveLayout. A cast that does
		// not match the inflated view throws ClassCastException while the binding is built.
		super(bindingComponent, root, 0
			, (com.daltavia.ui.live.video.widget.view.VideoLiveApplyButtonView) bindings[2]
			, (android.widget.RelativeLayout) bindings[1]
			, (android.widget.TextView) bindings[3]
			, (android.widget.LinearLayout) bindings[8]
			, (android.widget.ImageView) bindings[12]
			, (android.widget.ImageView) bindings[9]
			, (android.widget.LinearLayout) bindings[4]
			, (android.widget.TextView) bindings[10]
			, (android.widget.LinearLayout) bindings[11]
			, (android.widget.TextView) bindings[7]
			, (android.widget.TextView) bindings[6]
			, (android.widget.TextView) bindings[13]
			, (android.widget.TextView) bindings[5]
			, (android.widget.TextView) bindings[14]
			, (android.widget.TextView) bindings[15]
			, (android.widget.TextView) bindings[16]
			, (android.widget.LinearLayout) bindings[17]
			, (android.widget.TextView) bindings[18]
			, (android.widget.TextView) bindings[19]
			, (android.widget.LinearLayout) bindings[20]
			, (android.widget.LinearLayout) bindings[21]
			);
		this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
		this.mboundView0.setTag(null);
		setRootTag(root);
		// Marks the binding dirty and schedules the first rebind, which ends in executeBindings
		// clearing the flag.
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
			// Any non-zero value counts as pending, including the initial all-ones value.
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
		// Returns false because the base constructor was given a local field count of 0, so no
		// observable is registered that could report a change.
		return false;
	}

	@Override
	public void executeBindings() {
		synchronized(this) {
			mDirtyFlags = 0;
		}
	}
}
