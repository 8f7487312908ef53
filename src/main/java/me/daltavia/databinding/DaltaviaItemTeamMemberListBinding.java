/*
 * Exposes ten non-null view handles for the team member list item layout, including the custom
 * avatar and nickname views, together with static inflate and bind methods. The overloads without
 * a component pass DataBindingUtil's default component to the deprecated overloads. Those call
 * ViewDataBinding with daltavia_item_team_member_list, and the subclass constructor supplies every
 * view in the parameter order declared here.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.daltavia.view.common.CustomAvatarWithRole;
import com.daltavia.view.common.CustomTextWithGuard;

import cn.iyidui.R;

public abstract class DaltaviaItemTeamMemberListBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnAction;

  @NonNull
  public final CustomAvatarWithRole imgAvatar;

  @NonNull
  public final ImageView imgSex;

  @NonNull
  public final RelativeLayout layoutMember;

  @NonNull
  public final LinearLayout layoutRole;

  @NonNull
  public final LinearLayout layoutSex;

  @NonNull
  public final TextView textActive;

  @NonNull
  public final TextView textInfo;

  @NonNull
  public final CustomTextWithGuard textNickname;

  @NonNull
  public final TextView textRole;

  /**
   * Parameters follow the fields' alphabetical order, and the subclass relies on that order when
   * casting its array slots. A mismatch between the two either assigns views to the wrong fields
   * or throws ClassCastException.
   */
  protected DaltaviaItemTeamMemberListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnAction,
      CustomAvatarWithRole imgAvatar,
      ImageView imgSex,
      RelativeLayout layoutMember,
      LinearLayout layoutRole,
      LinearLayout layoutSex,
      TextView textActive,
      TextView textInfo,
      CustomTextWithGuard textNickname,
      TextView textRole) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAction = btnAction;
    this.imgAvatar = imgAvatar;
    this.imgSex = imgSex;
    this.layoutMember = layoutMember;
    this.layoutRole = layoutRole;
    this.layoutSex = layoutSex;
    this.textActive = textActive;
    this.textInfo = textInfo;
    this.textNickname = textNickname;
    this.textRole = textRole;
  }

  @NonNull
  public static DaltaviaItemTeamMemberListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaItemTeamMemberListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, a non-null root is used only for layout parameters, and the
    // returned view is not added to it.
    return ViewDataBinding.<DaltaviaItemTeamMemberListBinding>inflateInternal(inflater, R.layout.daltavia_item_team_member_list, root, attachToRoot, component);
  }

  @NonNull
  public static DaltaviaItemTeamMemberListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaItemTeamMemberListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so no container supplies layout parameters and the view stays detached.
    return ViewDataBinding.<DaltaviaItemTeamMemberListBinding>inflateInternal(inflater, R.layout.daltavia_item_team_member_list, null, false, component);
  }

  public static DaltaviaItemTeamMemberListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DaltaviaItemTeamMemberListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only for a view inflated from daltavia_item_team_member_list.
    return (DaltaviaItemTeamMemberListBinding)bind(component, view, R.layout.daltavia_item_team_member_list);
  }
}
