/*
 * Declares a typed handle to four views of one dialog layout: a RecyclerView, an ImageView, a
 * TextView and a plain View. It also provides the static entry points that inflate that layout.
 * The three-argument inflate adds the default component and delegates to the four-argument form,
 * which asks ViewDataBinding.inflateInternal for the binding and casts it to this type.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.iyidui.R;

public abstract class DialogItemGiftGivingItemBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView gifRecyclerView;

  @NonNull
  public final ImageView ivSelectAll;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final View viewSelectAll;

  public DialogItemGiftGivingItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView gifRecyclerView, ImageView ivSelectAll, TextView tvSubmit, View viewSelectAll) {
    // The views are stored only after ViewDataBinding has taken the component, the root and the
    // local field count, since Java requires the super call first.
    super(_bindingComponent, _root, _localFieldCount);
    this.gifRecyclerView = gifRecyclerView;
    this.ivSelectAll = ivSelectAll;
    this.tvSubmit = tvSubmit;
    this.viewSelectAll = viewSelectAll;
  }

  /**
   * Inflates the layout using DataBindingUtil.getDefaultComponent() as the component. attachToRoot is passed through
   * unchanged, and root may be null.
   */
  @NonNull
  public static DialogItemGiftGivingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogItemGiftGivingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast relies on the binding registered for R.layout.dialog_item_gift_giving_item
    // extending this class; if it does not, a ClassCastException is thrown.
    return (DialogItemGiftGivingItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_item_gift_giving_item, root, attachToRoot, component);
  }
}
