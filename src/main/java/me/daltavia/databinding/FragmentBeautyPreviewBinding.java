/*
 * Declares the abstract data-binding type for the fragment_beauty_preview layout. It exposes that
 * layout's views as final, non-null fields and offers static inflate helpers. Both inflate
 * overloads end in ViewDataBinding.inflateInternal, which returns the binding created for that
 * layout. That binding's constructor looks the views up and passes them to the constructor here in
 * a fixed parameter order. Each field is assigned once in the constructor and never reassigned, so
 * a caller can keep the binding and read the fields for as long as the inflated view is in use.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import cn.iyidui.R;

import com.daltavia.core.uikit.view.UiKitTabLayout;
import com.daltavia.core.uikit.view.stateview.StateConstraintLayout;
import com.daltavia.core.uikit.view.stateview.StateRelativeLayout;
import com.daltavia.core.uikit.view.stateview.StateTextView;

public abstract class FragmentBeautyPreviewBinding extends ViewDataBinding {

	@NonNull
	public final ImageView imageBack;

	@NonNull
	public final ImageView imageBeauty;

	@NonNull
	public final ConstraintLayout layoutBeautyControl;

	@NonNull
	public final LinearLayout layoutFilter;

	@NonNull
	public final StateRelativeLayout layoutLayerBg;

	@NonNull
	public final LinearLayout layoutMakeup;

	@NonNull
	public final LinearLayout layoutProgress;

	@NonNull
	public final LinearLayout layoutReset;

	@NonNull
	public final AppCompatSeekBar seekBar;

	@NonNull
	public final UiKitTabLayout tabLayout;

	@NonNull
	public final TextView textBeauty;

	@NonNull
	public final TextView textFilter;

	@NonNull
	public final StateTextView textFilterLogo;

	@NonNull
	public final TextView textMakeup;

	@NonNull
	public final StateTextView textMakeupLogo;

	@NonNull
	public final TextView textProgress;

	@NonNull
	public final StateTextView textStartLive;

	@NonNull
	public final TextureView texturePreview;

	@NonNull
	public final ViewPager viewPager;

	@NonNull
	public final View viewPlaceholder;

	/**
	 * Views arrive in the order the concrete subclass casts them from its bindings array, so this
	 * parameter list and that cast list must change together. Two neighbours of the same type,
	 * such as imageBack and imageBeauty, can be swapped without a compile error, and then each
	 * field holds the other view.
	 */
	public FragmentBeautyPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
			ImageView imageBack, ImageView imageBeauty, ImageView imageReset, ConstraintLayout layoutBeautyControl,
			StateConstraintLayout layoutControlEffect, LinearLayout layoutFilter, StateRelativeLayout layoutLayerBg,
			LinearLayout layoutMakeup, LinearLayout layoutProgress, LinearLayout layoutReset, AppCompatSeekBar seekBar,
			UiKitTabLayout tabLayout, TextView textBeauty, TextView textFilter, StateTextView textFilterLogo,
			TextView textMakeup, StateTextView textMakeupLogo, TextView textProgress, TextView textReset,
			StateTextView textStartLive, TextureView texturePreview, ViewPager viewPager, View viewPlaceholder) {
		// The local field count sizes the base class's table of observed fields; the subclass in
		// this document passes 0.
		super(_bindingComponent, _root, _localFieldCount);
		this.imageBack = imageBack;
		this.imageBeauty = imageBeauty;
		this.layoutBeautyControl = layoutBeautyControl;
		this.layoutFilter = layoutFilter;
		this.layoutLayerBg = layoutLayerBg;
		this.layoutMakeup = layoutMakeup;
		this.layoutProgress = layoutProgress;
		this.layoutReset = layoutReset;
		this.seekBar = seekBar;
		this.tabLayout = tabLayout;
		this.textBeauty = textBeauty;
		this.textFilter = textFilter;
		this.textFilterLogo = textFilterLogo;
		this.textMakeup = textMakeup;
		this.textMakeupLogo = textMakeupLogo;
		this.textProgress = textProgress;
		this.textStartLive = textStartLive;
		this.texturePreview = texturePreview;
		this.viewPager = viewPager;
		this.viewPlaceholder = viewPlaceholder;
	}

	/**
	 * Uses the component registered with DataBindingUtil.setDefaultComponent, or null when none
	 * was set.
	 */
	@NonNull
	public static FragmentBeautyPreviewBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup container, boolean attachToParent) {
		return inflate(inflater, container, attachToParent, DataBindingUtil.getDefaultComponent());
	}

	/**
	 * When attachToParent is true, the inflated root is added to container; a null container means
	 * no parent layout params are applied. The cast holds because inflateInternal returns the
	 * binding made for R.layout.fragment_beauty_preview.
	 */
	@Deprecated
	@NonNull
	public static FragmentBeautyPreviewBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup container, boolean attachToParent, @Nullable Object component) {
		return (FragmentBeautyPreviewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_beauty_preview,
				container, attachToParent, component);
	}

}
