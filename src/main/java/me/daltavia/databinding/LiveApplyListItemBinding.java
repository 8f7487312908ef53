/*
 * Base binding for a list row with an avatar, a nickname, a gender-age-location text, an action
 * button and a bottom divider. The constructor stores each view it is given into a final field.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.daltavia.core.uikit.view.stateview.StateTextView;

public abstract class LiveApplyListItemBinding extends ViewDataBinding {

	@NonNull
	public final ImageView ivHeader;

	@NonNull
	public final StateTextView tvBtnBg;

	@NonNull
	public final TextView tvGenderAgeLocation;

	@NonNull
	public final TextView tvNickName;

	@NonNull
	public final View divideBottomLine;

	/**
	 * Subclasses must pass views in exactly this order. The two TextView parameters could be
	 * swapped without a compile error, and the wrong view would then land in each field.
	 */
	public LiveApplyListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
		, ImageView ivHeader
		, StateTextView tvBtnBg
		, TextView tvGenderAgeLocation
		, TextView tvNickName
		, View divideBottomLine
		) {
		super(_bindingComponent, _root, _localFieldCount);
		this.ivHeader = ivHeader;
		this.tvBtnBg = tvBtnBg;
		this.tvGenderAgeLocation = tvGenderAgeLocation;
		this.tvNickName = tvNickName;
		this.divideBottomLine = divideBottomLine;
	}

}
