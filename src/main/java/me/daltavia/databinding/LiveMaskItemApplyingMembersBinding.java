/*
 * Abstract binding for R.layout.live_mask_item_applying_members that exposes seven views. Four are
 * TextViews: the agree and refuse controls, the nickname and the role. Two are ImageViews, the
 * avatar and the sex icon, and maskMembersItemSexBg is a StateLinearLayout. A subclass extracts
 * them from an inflated tree and hands them to the protected constructor, which keeps them in
 * final fields. The inflate and bind overloads reach ViewDataBinding.inflateInternal or bind with
 * this layout id, and they use DataBindingUtil.getDefaultComponent() when no component is given.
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

public abstract class LiveMaskItemApplyingMembersBinding extends ViewDataBinding {
  /**
   * Though named a button, this field is typed TextView, as is maskMembersItemRefuseBtn.
   */
  @NonNull
  public final TextView maskMembersItemAgreeBtn;

  @NonNull
  public final ImageView maskMembersItemAvatarIv;

  @NonNull
  public final TextView maskMembersItemNicknameTv;

  @NonNull
  public final TextView maskMembersItemRefuseBtn;

  @NonNull
  public final TextView maskMembersItemRoleTv;

  /**
   * Typed as StateLinearLayout, so the layout element with this id must be that class or a
   * subclass for the subclass's cast to succeed.
   */
  @NonNull
  public final com.daltavia.core.uikit.view.stateview.StateLinearLayout maskMembersItemSexBg;

  @NonNull
  public final ImageView maskMembersItemSexIv;

  /**
   * Parameters follow the order in which the subclass reads binding slots 1 through 7, and each is
   * stored exactly as given. The fields are final, so a view cannot be swapped after construction.
   */
  protected LiveMaskItemApplyingMembersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView maskMembersItemAgreeBtn,
      ImageView maskMembersItemAvatarIv,
      TextView maskMembersItemNicknameTv,
      TextView maskMembersItemRefuseBtn,
      TextView maskMembersItemRoleTv,
      com.daltavia.core.uikit.view.stateview.StateLinearLayout maskMembersItemSexBg,
      ImageView maskMembersItemSexIv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.maskMembersItemAgreeBtn = maskMembersItemAgreeBtn;
    this.maskMembersItemAvatarIv = maskMembersItemAvatarIv;
    this.maskMembersItemNicknameTv = maskMembersItemNicknameTv;
    this.maskMembersItemRefuseBtn = maskMembersItemRefuseBtn;
    this.maskMembersItemRoleTv = maskMembersItemRoleTv;
    this.maskMembersItemSexBg = maskMembersItemSexBg;
    this.maskMembersItemSexIv = maskMembersItemSexIv;
  }

  @NonNull
  public static LiveMaskItemApplyingMembersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with the default component, which is null unless one was set through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveMaskItemApplyingMembersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With root null, the XML root's layout attributes are lost. With attachToRoot true, the
    // inflated view is added to root, which matters when the item is created for a list parent.
    return ViewDataBinding.<LiveMaskItemApplyingMembersBinding>inflateInternal(inflater, R.layout.live_mask_item_applying_members, root, attachToRoot, component);
  }

  @NonNull
  public static LiveMaskItemApplyingMembersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveMaskItemApplyingMembersBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is supplied, so the caller must attach the returned root.
    return ViewDataBinding.<LiveMaskItemApplyingMembersBinding>inflateInternal(inflater, R.layout.live_mask_item_applying_members, null, false, component);
  }

  public static LiveMaskItemApplyingMembersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LiveMaskItemApplyingMembersBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells DataBindingUtil which binding to build, and the cast assumes view came
    // from this layout.
    return (LiveMaskItemApplyingMembersBinding)bind(component, view, R.layout.live_mask_item_applying_members);
  }
}
