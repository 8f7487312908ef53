/*
 * Abstract binding for the strict-flash adapter item, holding its left and right images. The
 * three-argument inflate routes through the four-argument one with the default component. That in
 * turn asks ViewDataBinding to inflate R.layout.strict_flash_adapter_item and build the matching
 * binding subclass.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class StrictFlashAdapterItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final ImageView rightImage;

  /**
   * Receives the three image views located by the subclass.
   */
  public StrictFlashAdapterItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView leftImage, ImageView rightImage, ImageView tvImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftImage = leftImage;
    this.rightImage = rightImage;
  }

  @NonNull
  public static StrictFlashAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StrictFlashAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated layout is added to root; otherwise root is only used
    // for layout parameters.
    return ViewDataBinding.<StrictFlashAdapterItemBinding>inflateInternal(inflater, R.layout.strict_flash_adapter_item, root, attachToRoot, component);
  }
}
