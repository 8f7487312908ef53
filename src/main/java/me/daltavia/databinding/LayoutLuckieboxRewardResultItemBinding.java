/*
 * Exposes ivIcon, tvAmount and tvName from layout_luckiebox_reward_result_item as final fields,
 * set once in the protected constructor, with static inflate and bind entry points. Inflate
 * overloads reach ViewDataBinding.inflateInternal with that layout id, and bind overloads reach
 * ViewDataBinding.bind. The shorter forms fill in DataBindingUtil.getDefaultComponent().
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

public abstract class LayoutLuckieboxRewardResultItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvName;

  /**
   * tvAmount and tvName share a type, so passing them in the wrong order compiles but binds the
   * wrong views.
   */
  protected LayoutLuckieboxRewardResultItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivIcon,
      TextView tvAmount,
      TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.tvAmount = tvAmount;
    this.tvName = tvName;
  }

  @NonNull
  public static LayoutLuckieboxRewardResultItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passing the parent with attachToRoot false gives the root that parent's layout params
    // without adding it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLuckieboxRewardResultItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutLuckieboxRewardResultItemBinding>inflateInternal(inflater, R.layout.layout_luckiebox_reward_result_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutLuckieboxRewardResultItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout params from the XML are not applied against any
    // parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLuckieboxRewardResultItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<LayoutLuckieboxRewardResultItemBinding>inflateInternal(inflater, R.layout.layout_luckiebox_reward_result_item, null, false, component);
  }

  public static LayoutLuckieboxRewardResultItemBinding bind(@NonNull View view) {
    // Binds an already-inflated view instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutLuckieboxRewardResultItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutLuckieboxRewardResultItemBinding)bind(component, view, R.layout.layout_luckiebox_reward_result_item);
  }
}
