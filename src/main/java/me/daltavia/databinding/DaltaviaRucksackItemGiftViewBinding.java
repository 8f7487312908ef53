/*
 * Gives typed references to the views of the daltavia_rucksack_item_gift_view layout, so callers
 * can reach them without looking them up by id. An instance comes from an inflate overload, which
 * builds a new view tree, or from bind, which wraps a tree that already exists. In both cases the
 * data binding runtime creates a concrete subclass that passes each located view to the protected
 * constructor. The overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads that take the
 * component explicitly.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.ui.gift.widget.RepeatClickView;

public abstract class DaltaviaRucksackItemGiftViewBinding extends ViewDataBinding {
  @NonNull
  public final RepeatClickView repeatClickView;

  @NonNull
  public final TextView tvExpire;

  @NonNull
  public final TextView tvGiftCount;

  @NonNull
  public final TextView daltaviaItemExclusiveGiftDesc;

  @NonNull
  public final TextView daltaviaItemGiftDesc;

  @NonNull
  public final ImageView daltaviaItemGiftImg;

  @NonNull
  public final LinearLayout daltaviaItemGiftLayout;

  /**
   * Each view argument is stored in the field of the same name. Four arguments are TextView, so
   * swapping two of them would still compile but would point the fields at the wrong views.
   * _localFieldCount goes to ViewDataBinding as the number of observable fields the binding
   * tracks.
   */
  protected DaltaviaRucksackItemGiftViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RepeatClickView repeatClickView,
      TextView tvExpire,
      TextView tvGiftCount,
      TextView daltaviaItemExclusiveGiftDesc,
      TextView daltaviaItemGiftDesc,
      ImageView daltaviaItemGiftImg,
      LinearLayout daltaviaItemGiftLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.repeatClickView = repeatClickView;
    this.tvExpire = tvExpire;
    this.tvGiftCount = tvGiftCount;
    this.daltaviaItemExclusiveGiftDesc = daltaviaItemExclusiveGiftDesc;
    this.daltaviaItemGiftDesc = daltaviaItemGiftDesc;
    this.daltaviaItemGiftImg = daltaviaItemGiftImg;
    this.daltaviaItemGiftLayout = daltaviaItemGiftLayout;
  }

  @NonNull
  public static DaltaviaRucksackItemGiftViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // If attachToRoot is true and root is non-null, the inflated tree is added to root. If
    // attachToRoot is false, root only supplies layout parameters for the new top view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaRucksackItemGiftViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DaltaviaRucksackItemGiftViewBinding>inflateInternal(inflater, R.layout.daltavia_rucksack_item_gift_view, root, attachToRoot, component);
  }

  @NonNull
  public static DaltaviaRucksackItemGiftViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaRucksackItemGiftViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null root with attachToRoot false leaves the tree detached, with no parent against which
    // its top-level layout attributes can be resolved.
    return ViewDataBinding.<DaltaviaRucksackItemGiftViewBinding>inflateInternal(inflater, R.layout.daltavia_rucksack_item_gift_view, null, false, component);
  }

  public static DaltaviaRucksackItemGiftViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DaltaviaRucksackItemGiftViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (DaltaviaRucksackItemGiftViewBinding)bind(component, view, R.layout.daltavia_rucksack_item_gift_view);
  }
}
