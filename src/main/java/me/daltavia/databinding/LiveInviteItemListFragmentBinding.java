/*
 * Base binding for a list fragment with a refresh layout, a preloading recycler view and an
 * empty-state text. The root ConstraintLayout is also a field. The static inflate methods create
 * the layout through data binding, and the three-argument form uses the default component.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.ui.base.view.PreLoadRecyclerView;
import com.daltavia.view.common.RefreshLayout;

public abstract class LiveInviteItemListFragmentBinding extends ViewDataBinding {

	@NonNull
	public final ConstraintLayout rootLayout;

	@NonNull
	public final PreLoadRecyclerView recyclerView;

	@NonNull
	public final RefreshLayout refreshView;

	@NonNull
	public final TextView tvEmpty;

	/**
	 * Unlike the screen bindings above, the root view is a constructor parameter and a base-class
	 * field here.
	 */
	public LiveInviteItemListFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
		, ConstraintLayout rootLayout
		, PreLoadRecyclerView recyclerView
		, RefreshLayout refreshView
		, TextView tvEmpty
		) {
		super(_bindingComponent, _root, _localFieldCount);
		this.rootLayout = rootLayout;
		this.recyclerView = recyclerView;
		this.refreshView = refreshView;
		this.tvEmpty = tvEmpty;
	}

  @NonNull
  public static LiveInviteItemListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil.getDefaultComponent(), which stays null unless the app
    // registers a default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LiveInviteItemListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast relies on the binding generated for this layout being a subclass of this class.
    return (LiveInviteItemListFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.live_invite_item_list_fragment, root, attachToRoot, component);
  }
}
