/*
 * Typed handle for the daltavia_item_live_dynamic layout. It holds seven final view references,
 * which a subclass fills through the protected constructor, and offers static factories that
 * either inflate that layout or wrap a view already inflated from it. Overloads without a
 * component fetch DataBindingUtil.getDefaultComponent() and delegate to the deprecated overloads.
 * Those pass the layout id to ViewDataBinding.inflateInternal or ViewDataBinding.bind, so callers
 * get back whichever concrete binding the library builds for that id.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class DaltaviaItemLiveDynamicBinding extends ViewDataBinding {
  /**
   * Each view field is final and set only in the constructor, so a binding keeps pointing at the
   * views it was created with for its whole life.
   */
  @NonNull
  public final android.widget.FrameLayout bannerPagerLayout;

  @NonNull
  public final android.widget.LinearLayout bottomLayout;

  @NonNull
  public final android.widget.RelativeLayout dynamicLayout;

  @NonNull
  public final android.widget.RelativeLayout msgLayout;

  @NonNull
  public final com.daltavia.view.common.FadeTopCustomListView msgList;

  @NonNull
  public final com.daltavia.view.common.FadeTopListView msgListView;

  @NonNull
  public final View topMask;

  /**
   * The view parameters come in alphabetical field order. A subclass must pass them in exactly
   * this order: several share a type, so a swapped pair would still compile.
   */
  protected DaltaviaItemLiveDynamicBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.FrameLayout bannerPagerLayout, android.widget.LinearLayout bottomLayout,
      android.widget.RelativeLayout dynamicLayout, android.widget.RelativeLayout msgLayout,
      com.daltavia.view.common.FadeTopCustomListView msgList, com.daltavia.view.common.FadeTopListView msgListView,
      View topMask) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerPagerLayout = bannerPagerLayout;
    this.bottomLayout = bottomLayout;
    this.dynamicLayout = dynamicLayout;
    this.msgLayout = msgLayout;
    this.msgList = msgList;
    this.msgListView = msgListView;
    this.topMask = topMask;
  }

  @NonNull
  public static DaltaviaItemLiveDynamicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The default component may be null; it is forwarded unchanged, and the deprecated overload
    // accepts null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaItemLiveDynamicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root. With it false, root only supplies
    // layout params.
    return ViewDataBinding.<DaltaviaItemLiveDynamicBinding>inflateInternal(inflater, R.layout.daltavia_item_live_dynamic, root, attachToRoot, component);
  }

  @NonNull
  public static DaltaviaItemLiveDynamicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaItemLiveDynamicBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null root with no attach returns a parentless view whose own layout params are not
    // resolved, so the caller must add it to a container.
    return ViewDataBinding.<DaltaviaItemLiveDynamicBinding>inflateInternal(inflater, R.layout.daltavia_item_live_dynamic, null, false, component);
  }

  public static DaltaviaItemLiveDynamicBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DaltaviaItemLiveDynamicBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to produce for view. The cast holds only for a
    // view inflated from daltavia_item_live_dynamic.
    return (DaltaviaItemLiveDynamicBinding)bind(component, view, R.layout.daltavia_item_live_dynamic);
  }
}
