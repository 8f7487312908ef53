/*
 * Exposes four child views of R.layout.relationship_gift_adapter_item as public final fields: one
 * image view and three text views. The protected constructor sets these fields once. Callers get
 * an instance from inflate or bind. Every path ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with this layout id, and the paths without a component substitute
 * DataBindingUtil's default one.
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

import cn.iyidui.R;

public abstract class RelationshipGiftAdapterItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivGift;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPrice;

  /**
   * Arguments arrive in the order the subclass reads them from its bindings array, slots 1 to 4.
   * Swapping two TextView parameters would still compile but would wire the wrong views.
   */
  protected RelationshipGiftAdapterItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivGift,
      TextView tvLabel,
      TextView tvName,
      TextView tvPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivGift = ivGift;
    this.tvLabel = tvLabel;
    this.tvName = tvName;
    this.tvPrice = tvPrice;
  }

  @NonNull
  public static RelationshipGiftAdapterItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RelationshipGiftAdapterItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot false, root supplies layout params but the inflated
    // view is not added to it.
    return ViewDataBinding.<RelationshipGiftAdapterItemBinding>inflateInternal(inflater, R.layout.relationship_gift_adapter_item, root, attachToRoot, component);
  }

  @NonNull
  public static RelationshipGiftAdapterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RelationshipGiftAdapterItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<RelationshipGiftAdapterItemBinding>inflateInternal(inflater, R.layout.relationship_gift_adapter_item, null, false, component);
  }

  public static RelationshipGiftAdapterItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RelationshipGiftAdapterItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The general bind returns a ViewDataBinding, hence the cast to this type.
    return (RelationshipGiftAdapterItemBinding)bind(component, view, R.layout.relationship_gift_adapter_item);
  }
}
