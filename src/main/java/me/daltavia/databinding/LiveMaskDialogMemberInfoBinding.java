package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.view.common.CustomAvatarWithRole;

public abstract class LiveMaskDialogMemberInfoBinding extends ViewDataBinding {
  @NonNull
  public final CustomAvatarWithRole avatarView;

  @NonNull
  public final View maskDialogInfoMoreBt;

  protected LiveMaskDialogMemberInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomAvatarWithRole avatarView,
      View maskDialogInfoMoreBt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarView = avatarView;
    this.maskDialogInfoMoreBt = maskDialogInfoMoreBt;
  }

  @NonNull
  public static LiveMaskDialogMemberInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveMaskDialogMemberInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LiveMaskDialogMemberInfoBinding>inflateInternal(inflater, R.layout.live_mask_dialog_member_info, root, attachToRoot, component);
  }

  @NonNull
  public static LiveMaskDialogMemberInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveMaskDialogMemberInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<LiveMaskDialogMemberInfoBinding>inflateInternal(inflater, R.layout.live_mask_dialog_member_info, null, false, component);
  }

  public static LiveMaskDialogMemberInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LiveMaskDialogMemberInfoBinding bind(@NonNull View view, @Nullable Object component) {
    return (LiveMaskDialogMemberInfoBinding)bind(component, view, R.layout.live_mask_dialog_member_info);
  }
}
