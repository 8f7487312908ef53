/*
 * Base binding for the more-tags screen that exposes the close button and the tag list as final
 * view fields, set once in the constructor.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityMoreTagsBinding extends ViewDataBinding {

	@NonNull
	public final ImageView ivMoreTagClose;

	@NonNull
	public final RecyclerView moreTagsList;

	/**
	 * _localFieldCount goes straight to the base class. The views arrive already resolved by the
	 * subclass constructor.
	 */
	public ActivityMoreTagsBinding(Object _bindingComponent, View _root, int _localFieldCount
		, ImageView ivMoreTagClose
		, RecyclerView moreTagsList
		, TextView tvTagsTitle
		) {
		super(_bindingComponent, _root, _localFieldCount);
		this.ivMoreTagClose = ivMoreTagClose;
		this.moreTagsList = moreTagsList;
	}

}
