/*
 * Abstract data-binding base that stores five views as final, non-null fields. Each is set once
 * from the value the concrete subclass casts out of its bindings array.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.daltavia.core.uikit.view.UiKitRefreshLayout;
import com.daltavia.view.common.EmptyDataView;

public abstract class FragmentConversationList1v1Binding extends ViewDataBinding {

	@NonNull
	public final ImageView clearImgButton;

	@NonNull
	public final EditText editText;

	@NonNull
	public final EmptyDataView emptyDataView;

	@NonNull
	public final RecyclerView recyclerView;

	@NonNull
	public final UiKitRefreshLayout refreshView;

	public FragmentConversationList1v1Binding(Object _bindingComponent, View _root, int _localFieldCount,
			ImageView clearImgButton, EditText editText, EmptyDataView emptyDataView, RecyclerView recyclerView,
			UiKitRefreshLayout refresh, LinearLayout searchLayout) {
		super(_bindingComponent, _root, _localFieldCount);
		this.clearImgButton = clearImgButton;
		this.editText = editText;
		this.emptyDataView = emptyDataView;
		this.recyclerView = recyclerView;
		// refreshView takes the parameter named refresh; the subclass passes slot 4 here, which is
		// the view with id refreshView.
		this.refreshView = refresh;
	}

}
