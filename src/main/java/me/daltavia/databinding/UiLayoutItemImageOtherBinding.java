/*
 * Declares the typed view holder for the ui_layout_item_image_other layout, with public handles to
 * a date-time include, a head include and an ImageView. Callers get an instance through either
 * inflate overload, which delegates to the data-binding runtime. The runtime picks the concrete
 * subclass for that layout id, and the result is cast to this type. The constructor accepts a
 * Barrier as well but keeps no field for it.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class UiLayoutItemImageOtherBinding extends ViewDataBinding {
  @NonNull
  public final UiPartLayoutDateTimeBinding includeDateTime;

  @NonNull
  public final UiPartLayoutHeadOtherBinding headOtherBinding;

  @NonNull
  public final ImageView ivImage;

  /**
   * Called only by a subclass after the view tree is mapped; each argument is the already-located
   * view or child binding for its slot.
   */
  public UiLayoutItemImageOtherBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrierTime, UiPartLayoutDateTimeBinding includeDateTime,
      UiPartLayoutHeadOtherBinding headOtherBinding, ImageView ivImage) {
    // _localFieldCount sizes the base class's table of observed fields; the subclass passes the
    // number of child bindings it observes.
    super(_bindingComponent, _root, _localFieldCount);
    this.includeDateTime = includeDateTime;
    this.headOtherBinding = headOtherBinding;
    this.ivImage = ivImage;
  }

  /**
   * Uses the process-wide default binding component. Passing a null root with attachToRoot false
   * yields a detached view whose layout parameters are not set from a parent.
   */
  @NonNull
  public static UiLayoutItemImageOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UiLayoutItemImageOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // inflateInternal inflates the layout and builds the matching binding; the cast holds because
    // that id maps to a subclass of this type.
    return (UiLayoutItemImageOtherBinding)ViewDataBinding.inflateInternal(inflater, R.layout.ui_layout_item_image_other, root, attachToRoot, bindingComponent);
  }
}
