/*
 * Exposes thirteen views of one item layout as final fields and provides static inflate and bind
 * factories for that layout. The short overloads supply DataBindingUtil's default component to
 * deprecated overloads that name the layout resource and return the concrete binding built by
 * ViewDataBinding; a subclass fills the fields once through the protected constructor.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class DaltaviaItemDialogViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView textAge;

  @NonNull
  public final ImageView imageAvatar;

  @NonNull
  public final RelativeLayout layoutCheck;

  @NonNull
  public final TextView textHeight;

  @NonNull
  public final RelativeLayout layoutItem;

  @NonNull
  public final TextView textNickname;

  @NonNull
  public final TextView textNumber;

  @NonNull
  public final TextView textProvince;

  @NonNull
  public final ImageView imageRose;

  @NonNull
  public final TextView textRosesAmount;

  @NonNull
  public final ImageView imageTick;

  @NonNull
  public final ImageView imgVip;

  @NonNull
  public final ImageView imgMatchmaker;

  /**
   * Arguments are positional and many share a type, six TextViews, five ImageViews and two
   * RelativeLayouts, so swapping two of the same type still compiles but binds the wrong view,
   * e.g. textAge and textHeight trading views.
   */
  protected DaltaviaItemDialogViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textAge,
      ImageView imageAvatar,
      RelativeLayout layoutCheck,
      TextView textHeight,
      RelativeLayout layoutItem,
      TextView textNickname,
      TextView textNumber,
      TextView textProvince,
      ImageView imageRose,
      TextView textRosesAmount,
      ImageView imageTick,
      ImageView imgVip,
      ImageView imgMatchmaker) {
    // _localFieldCount sets how many observable fields the base class will track.
    super(_bindingComponent, _root, _localFieldCount);
    this.textAge = textAge;
    this.imageAvatar = imageAvatar;
    this.layoutCheck = layoutCheck;
    this.textHeight = textHeight;
    this.layoutItem = layoutItem;
    this.textNickname = textNickname;
    this.textNumber = textNumber;
    this.textProvince = textProvince;
    this.imageRose = imageRose;
    this.textRosesAmount = textRosesAmount;
    this.imageTick = imageTick;
    this.imgVip = imgVip;
    this.imgMatchmaker = imgMatchmaker;
  }

  @NonNull
  public static DaltaviaItemDialogViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with the default component, which may be null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaItemDialogViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the view stays detached and root is used only for layout parameters.
    return ViewDataBinding.<DaltaviaItemDialogViewBinding>inflateInternal(inflater, R.layout.daltavia_item_dialog_view, root, attachToRoot, component);
  }

  @NonNull
  public static DaltaviaItemDialogViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaItemDialogViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the root view gets no parent-derived layout parameters.
    return ViewDataBinding.<DaltaviaItemDialogViewBinding>inflateInternal(inflater, R.layout.daltavia_item_dialog_view, null, false, component);
  }

  public static DaltaviaItemDialogViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DaltaviaItemDialogViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts whatever binding ViewDataBinding returns for this layout's resource id.
    return (DaltaviaItemDialogViewBinding)bind(component, view, R.layout.daltavia_item_dialog_view);
  }
}
