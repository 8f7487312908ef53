/*
 * Exposes the three id-bearing views of the live_mask_chat_fragment layout (a RecyclerView, a
 * LinearLayout and a SwipeRefreshLayout) as final fields, and offers static factories that either
 * inflate that layout or wrap a root that is already inflated. The inflate overloads all end in
 * ViewDataBinding.inflateInternal with R.layout.live_mask_chat_fragment. The bind overloads end in
 * ViewDataBinding.bind with the same id. A concrete subclass fills the fields from its mapped view
 * array.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.iyidui.R;

public abstract class LiveMaskChatFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView liveMaskChatListRv;

  @NonNull
  public final LinearLayout liveMaskChatNewMsgLl;

  @NonNull
  public final SwipeRefreshLayout liveMaskChatRefreshLayout;

  /**
   * Called by the subclass with views it has already looked up by id; because the fields are
   * final, they point at the same views for the life of the binding.
   */
  protected LiveMaskChatFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView liveMaskChatListRv,
      LinearLayout liveMaskChatNewMsgLl,
      SwipeRefreshLayout liveMaskChatRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.liveMaskChatListRv = liveMaskChatListRv;
    this.liveMaskChatNewMsgLl = liveMaskChatNewMsgLl;
    this.liveMaskChatRefreshLayout = liveMaskChatRefreshLayout;
  }

  @NonNull
  public static LiveMaskChatFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Supplies the process-wide default component so callers need not pass one, then defers to the
    // four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveMaskChatFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LiveMaskChatFragmentBinding>inflateInternal(inflater, R.layout.live_mask_chat_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static LiveMaskChatFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveMaskChatFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the returned root is detached and takes no
    // layout params from a parent; the caller must add it to a hierarchy itself.
    return ViewDataBinding.<LiveMaskChatFragmentBinding>inflateInternal(inflater, R.layout.live_mask_chat_fragment, null, false, component);
  }

  public static LiveMaskChatFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LiveMaskChatFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast only holds when the view is the root of a live_mask_chat_fragment inflation,
    // because the layout id is what selects which binding type the library builds.
    return (LiveMaskChatFragmentBinding)bind(component, view, R.layout.live_mask_chat_fragment);
  }
}
