/*
 * Holds typed references to the sixteen id-bearing views of the live_mask_dialog_member_info
 * layout, including an avatar, text views, image views, nested LinearLayouts and plain Views. It
 * provides the static inflate and bind factories for that layout. A concrete subclass looks the
 * views up by id and passes them to the protected constructor in a fixed order, which fills the
 * final fields. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.live_mask_dialog_member_info, and every bind overload ends in ViewDataBinding.bind with
 * the same id.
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

import com.daltavia.view.common.CustomAvatarWithRole;

public abstract class LiveMaskDialogMemberInfoBinding extends ViewDataBinding {
  @NonNull
  public final CustomAvatarWithRole avatarView;

  /**
   * Declared only as View, so callers get just the View API here and must cast to reach anything
   * more specific.
   */
  @NonNull
  public final View maskDialogInfoMoreBt;

  @NonNull
  public final android.widget.TextView maskDialogInfoNicknameTv;

  /**
   * A custom StateLinearLayout; like every field, it is cast from the mapped array, so the layout
   * element must keep this type.
   */
  @NonNull
  public final com.daltavia.core.uikit.view.stateview.StateLinearLayout sexLayout;

  @NonNull
  public final android.widget.ImageView sexIcon;

  @NonNull
  public final android.widget.TextView ageText;

  @NonNull
  public final android.widget.ImageView closeButton;

  @NonNull
  public final android.widget.LinearLayout maskDialogInfoActionButtons;

  @NonNull
  public final android.widget.TextView maskDialogInfoOpenMicBt;

  @NonNull
  public final android.widget.TextView maskDialogInfoExitMicBt;

  /**
   * Plain View, the same as the divider field below; nothing more specific is exposed.
   */
  @NonNull
  public final android.view.View maskDialogInfoBlankV;

  @NonNull
  public final android.widget.TextView maskDialogInfoInviteBt;

  @NonNull
  public final android.view.View maskDialogInfoDividerV;

  @NonNull
  public final android.widget.LinearLayout maskDialogInfoBottomButtons;

  @NonNull
  public final android.widget.TextView maskDialogInfoChatBt;

  @NonNull
  public final android.widget.TextView giftButton;

  /**
   * The parameter order must match the argument order in the subclass, which passes bindings[1]
   * through bindings[16] in sequence. Swapping two parameters of the same type, such as two
   * TextViews, would still compile but would attach fields to the wrong views.
   */
  protected LiveMaskDialogMemberInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomAvatarWithRole avatarView,
      View maskDialogInfoMoreBt,
      android.widget.TextView maskDialogInfoNicknameTv,
      com.daltavia.core.uikit.view.stateview.StateLinearLayout sexLayout,
      android.widget.ImageView sexIcon,
      android.widget.TextView ageText,
      android.widget.ImageView closeButton,
      android.widget.LinearLayout maskDialogInfoActionButtons,
      android.widget.TextView maskDialogInfoOpenMicBt,
      android.widget.TextView maskDialogInfoExitMicBt,
      android.view.View maskDialogInfoBlankV,
      android.widget.TextView maskDialogInfoInviteBt,
      android.view.View maskDialogInfoDividerV,
      android.widget.LinearLayout maskDialogInfoBottomButtons,
      android.widget.TextView maskDialogInfoChatBt,
      android.widget.TextView giftButton) {
    // The local field count passed up is 0 from the subclass, so the superclass tracks no
    // observable fields for this layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarView = avatarView;
    this.maskDialogInfoMoreBt = maskDialogInfoMoreBt;
    this.maskDialogInfoNicknameTv = maskDialogInfoNicknameTv;
    this.sexLayout = sexLayout;
    this.sexIcon = sexIcon;
    this.ageText = ageText;
    this.closeButton = closeButton;
    this.maskDialogInfoActionButtons = maskDialogInfoActionButtons;
    this.maskDialogInfoOpenMicBt = maskDialogInfoOpenMicBt;
    this.maskDialogInfoExitMicBt = maskDialogInfoExitMicBt;
    this.maskDialogInfoBlankV = maskDialogInfoBlankV;
    this.maskDialogInfoInviteBt = maskDialogInfoInviteBt;
    this.maskDialogInfoDividerV = maskDialogInfoDividerV;
    this.maskDialogInfoBottomButtons = maskDialogInfoBottomButtons;
    this.maskDialogInfoChatBt = maskDialogInfoChatBt;
    this.giftButton = giftButton;
  }

  @NonNull
  public static LiveMaskDialogMemberInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Fills in the default component and defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveMaskDialogMemberInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true, the inflated root is added to root before the binding is returned.
    return ViewDataBinding.<LiveMaskDialogMemberInfoBinding>inflateInternal(inflater, R.layout.live_mask_dialog_member_info, root, attachToRoot, component);
  }

  @NonNull
  public static LiveMaskDialogMemberInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveMaskDialogMemberInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the root is detached and the caller must place it in a
    // hierarchy.
    return ViewDataBinding.<LiveMaskDialogMemberInfoBinding>inflateInternal(inflater, R.layout.live_mask_dialog_member_info, null, false, component);
  }

  public static LiveMaskDialogMemberInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LiveMaskDialogMemberInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only for a view that is the root of a live_mask_dialog_member_info
    // inflation.
    return (LiveMaskDialogMemberInfoBinding)bind(component, view, R.layout.live_mask_dialog_member_info);
  }
}
