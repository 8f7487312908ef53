/*
 * Holds five typed view handles for layout_luckie_box_history_dialog, including a RecyclerView and
 * a RefreshLayout, plus the static inflate and bind entry points. Inflate overloads go through
 * ViewDataBinding.inflateInternal with that layout id, and bind overloads go through
 * ViewDataBinding.bind. Those without a component argument use
 * DataBindingUtil.getDefaultComponent(). The fields are final and set once in the protected
 * constructor, which a concrete subclass calls with views already found.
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

import com.daltavia.view.common.RefreshLayout;

public abstract class LayoutLuckieBoxHistoryDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnSure;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final RecyclerView luckboxRecyclerview;

  @NonNull
  public final RefreshLayout refreshLayout;

  @NonNull
  public final TextView tvEmpty;

  /**
   * Arguments are assigned in order to btnSure, ivLogo, luckboxRecyclerview, refreshLayout and
   * tvEmpty; the two TextViews can be swapped without a type error.
   */
  protected LayoutLuckieBoxHistoryDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnSure,
      ImageView ivLogo,
      RecyclerView luckboxRecyclerview,
      RefreshLayout refreshLayout,
      TextView tvEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSure = btnSure;
    this.ivLogo = ivLogo;
    this.luckboxRecyclerview = luckboxRecyclerview;
    this.refreshLayout = refreshLayout;
    this.tvEmpty = tvEmpty;
  }

  @NonNull
  public static LayoutLuckieBoxHistoryDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with the default component; attachToRoot true also adds the inflated root to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLuckieBoxHistoryDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutLuckieBoxHistoryDialogBinding>inflateInternal(inflater, R.layout.layout_luckie_box_history_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutLuckieBoxHistoryDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and attachToRoot false, so the caller attaches the returned root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLuckieBoxHistoryDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<LayoutLuckieBoxHistoryDialogBinding>inflateInternal(inflater, R.layout.layout_luckie_box_history_dialog, null, false, component);
  }

  public static LayoutLuckieBoxHistoryDialogBinding bind(@NonNull View view) {
    // Binds an already-inflated view of this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutLuckieBoxHistoryDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutLuckieBoxHistoryDialogBinding)bind(component, view, R.layout.layout_luckie_box_history_dialog);
  }
}
