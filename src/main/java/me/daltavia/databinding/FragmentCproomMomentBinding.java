/*
 * Abstract data-binding base whose constructor takes a layout's refresh container, list,
 * empty-state image, text and container. It forwards only the component, root view and local field
 * count to ViewDataBinding.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.daltavia.core.uikit.view.UiKitRefreshLayout;

public abstract class FragmentCproomMomentBinding extends ViewDataBinding {

	public FragmentCproomMomentBinding(Object _bindingComponent, View _root, int _localFieldCount,
			ImageView ivEmptyData, LinearLayout layoutEmpty, UiKitRefreshLayout refreshLayout, RecyclerView rvMoment,
			TextView tvEmptyData) {
		super(_bindingComponent, _root, _localFieldCount);
	}

}
