/*
 * Abstract data-binding base with a one-view constructor that passes the component, root view and
 * local field count on to ViewDataBinding.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.daltavia.business.moment.view.ImageIndicatorView;

public abstract class FragmentCproomMomentImagePreviewBinding extends ViewDataBinding {

	public FragmentCproomMomentImagePreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
			ImageIndicatorView imageIndicatorView) {
		super(_bindingComponent, _root, _localFieldCount);
	}

}
