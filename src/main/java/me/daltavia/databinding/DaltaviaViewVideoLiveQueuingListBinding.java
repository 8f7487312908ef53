/*
 * Holds the RecyclerView of a queuing-list layout in a public final field, receiving it from the
 * subclass constructor along with the root view and the local field count handed to
 * ViewDataBinding.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DaltaviaViewVideoLiveQueuingListBinding extends ViewDataBinding {

	@NonNull
	public final androidx.recyclerview.widget.RecyclerView queuingRecyclerView;

	public DaltaviaViewVideoLiveQueuingListBinding(Object _bindingComponent, View _root, int _localFieldCount
		, androidx.recyclerview.widget.RecyclerView queuingRecyclerView) {
		super(_bindingComponent, _root, _localFieldCount);
		this.queuingRecyclerView = queuingRecyclerView;
	}
}
