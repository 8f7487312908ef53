/*
 * Abstract data-binding base whose constructor forwards the component, root view and local field
 * count to ViewDataBinding, with the concrete subclass supplying the views in parameter order.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentCommonParentBinding extends ViewDataBinding {

	public FragmentCommonParentBinding(Object _bindingComponent, View _root, int _localFieldCount,
			FrameLayout layoutFragmentContainer, RecyclerView recyclerView) {
		super(_bindingComponent, _root, _localFieldCount);
	}

}
