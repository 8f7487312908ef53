/*
 * Holds the four view handles of the team members item layout (avatar image, item container,
 * nickname and role texts) and provides static inflate and bind methods. The plain overloads
 * delegate with DataBindingUtil's default component to deprecated ones. Those pass
 * daltavia_item_team_members to ViewDataBinding, which returns the binding for that layout.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class DaltaviaItemTeamMembersBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageAvatar;

  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final TextView textNickname;

  @NonNull
  public final TextView textRole;

  /**
   * The local field count goes straight to ViewDataBinding; the four views are stored once and
   * never reassigned.
   */
  protected DaltaviaItemTeamMembersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageAvatar,
      LinearLayout itemLayout,
      TextView textNickname,
      TextView textRole) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageAvatar = imageAvatar;
    this.itemLayout = itemLayout;
    this.textNickname = textNickname;
    this.textRole = textRole;
  }

  @NonNull
  public static DaltaviaItemTeamMembersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaItemTeamMembersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // root may be null; when it is non-null and attachToRoot is false, it still supplies layout
    // parameters.
    return ViewDataBinding.<DaltaviaItemTeamMembersBinding>inflateInternal(inflater, R.layout.daltavia_item_team_members, root, attachToRoot, component);
  }

  @NonNull
  public static DaltaviaItemTeamMembersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaItemTeamMembersBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent, so the returned root is detached and no container supplies its
    // layout parameters.
    return ViewDataBinding.<DaltaviaItemTeamMembersBinding>inflateInternal(inflater, R.layout.daltavia_item_team_members, null, false, component);
  }

  public static DaltaviaItemTeamMembersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DaltaviaItemTeamMembersBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast requires the view to come from daltavia_item_team_members.
    return (DaltaviaItemTeamMembersBinding)bind(component, view, R.layout.daltavia_item_team_members);
  }
}
