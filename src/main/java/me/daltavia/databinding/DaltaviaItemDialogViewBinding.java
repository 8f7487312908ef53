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
  public final TextView daltaviaDialogItemAge;

  @NonNull
  public final ImageView daltaviaDialogItemAvatar;

  @NonNull
  public final RelativeLayout daltaviaDialogItemCheck;

  @NonNull
  public final TextView daltaviaDialogItemHeight;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView daltaviaDialogItemNickname;

  @NonNull
  public final TextView daltaviaDialogItemNumber;

  @NonNull
  public final TextView daltaviaDialogItemProvince;

  @NonNull
  public final ImageView daltaviaDialogItemRose;

  @NonNull
  public final TextView daltaviaDialogItemRosesAmount;

  @NonNull
  public final ImageView daltaviaDialogItemTick;

  @NonNull
  public final ImageView daltaviaDialogItemVip;

  @NonNull
  public final ImageView daltaviaDialogMatchmakerIcon;

  protected DaltaviaItemDialogViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView daltaviaDialogItemAge,
      ImageView daltaviaDialogItemAvatar,
      RelativeLayout daltaviaDialogItemCheck,
      TextView daltaviaDialogItemHeight,
      RelativeLayout rootLayout,
      TextView daltaviaDialogItemNickname,
      TextView daltaviaDialogItemNumber,
      TextView daltaviaDialogItemProvince,
      ImageView daltaviaDialogItemRose,
      TextView daltaviaDialogItemRosesAmount,
      ImageView daltaviaDialogItemTick,
      ImageView daltaviaDialogItemVip,
      ImageView daltaviaDialogMatchmakerIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.daltaviaDialogItemAge = daltaviaDialogItemAge;
    this.daltaviaDialogItemAvatar = daltaviaDialogItemAvatar;
    this.daltaviaDialogItemCheck = daltaviaDialogItemCheck;
    this.daltaviaDialogItemHeight = daltaviaDialogItemHeight;
    this.rootLayout = rootLayout;
    this.daltaviaDialogItemNickname = daltaviaDialogItemNickname;
    this.daltaviaDialogItemNumber = daltaviaDialogItemNumber;
    this.daltaviaDialogItemProvince = daltaviaDialogItemProvince;
    this.daltaviaDialogItemRose = daltaviaDialogItemRose;
    this.daltaviaDialogItemRosesAmount = daltaviaDialogItemRosesAmount;
    this.daltaviaDialogItemTick = daltaviaDialogItemTick;
    this.daltaviaDialogItemVip = daltaviaDialogItemVip;
    this.daltaviaDialogMatchmakerIcon = daltaviaDialogMatchmakerIcon;
  }

  @NonNull
  public static DaltaviaItemDialogViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaItemDialogViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DaltaviaItemDialogViewBinding>inflateInternal(inflater, R.layout.daltavia_item_dialog_view, root, attachToRoot, component);
  }

  @NonNull
  public static DaltaviaItemDialogViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaItemDialogViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DaltaviaItemDialogViewBinding>inflateInternal(inflater, R.layout.daltavia_item_dialog_view, null, false, component);
  }

  public static DaltaviaItemDialogViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DaltaviaItemDialogViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (DaltaviaItemDialogViewBinding)bind(component, view, R.layout.daltavia_item_dialog_view);
  }
}
