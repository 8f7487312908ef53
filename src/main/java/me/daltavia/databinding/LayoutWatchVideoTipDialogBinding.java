/*
 * Declares typed handles for the image and text of the layout_watch_video_tip_dialog resource,
 * along with static factories to create or attach them. The inflate overloads without a component
 * use DataBindingUtil's default component and forward to the overloads that take one. Those
 * overloads pass the layout id to ViewDataBinding.inflateInternal. Both fields are final and
 * assigned once in the constructor.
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

public abstract class LayoutWatchVideoTipDialogBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivToWatch;

  @NonNull
  public final TextView tvContent;

  /**
   * Called by a subclass with both views already looked up; the tip dialog implementation passes
   * zero local fields.
   */
  protected LayoutWatchVideoTipDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivToWatch,
      TextView tvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivToWatch = ivToWatch;
    this.tvContent = tvContent;
  }

  @NonNull
  public static LayoutWatchVideoTipDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutWatchVideoTipDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, a non-null root supplies layout params without the view being added
    // to it.
    return ViewDataBinding.<LayoutWatchVideoTipDialogBinding>inflateInternal(inflater, R.layout.layout_watch_video_tip_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutWatchVideoTipDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutWatchVideoTipDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent; the caller attaches the returned root.
    return ViewDataBinding.<LayoutWatchVideoTipDialogBinding>inflateInternal(inflater, R.layout.layout_watch_video_tip_dialog, null, false, component);
  }

  public static LayoutWatchVideoTipDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutWatchVideoTipDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view coming from this layout resource.
    return (LayoutWatchVideoTipDialogBinding)bind(component, view, R.layout.layout_watch_video_tip_dialog);
  }
}
