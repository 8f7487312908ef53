/*
 * Holds typed, final references to the eight identified views of the item_friends_follow_me
 * layout, and offers the static ways to obtain such a binding. The inflate overloads create the
 * tree from the layout resource, and the bind overloads wrap an existing tree. Overloads lacking a
 * component pass DataBindingUtil's default component on to the deprecated forms. Those forms call
 * the ViewDataBinding helpers with this layout's id. The constructor stores each view once, by
 * argument position.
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

public abstract class ItemFriendsFollowMeBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView ageText;

  @NonNull
  public final android.widget.ImageView avatarImage;

  @NonNull
  public final android.widget.TextView cityText;

  @NonNull
  public final android.widget.TextView followText;

  @NonNull
  public final android.widget.TextView nicknameText;

  /**
   * Typed only as View, like vipInfoLayout, so any layout-specific call needs a cast.
   */
  @NonNull
  public final android.view.View noVipInfoLayout;

  /**
   * Declared with the app's MemberOnlineStatusTextView type, so the view behind this field must be
   * of that class.
   */
  @NonNull
  public final com.daltavia.ui.me.view.MemberOnlineStatusTextView onlineText;

  @NonNull
  public final android.view.View vipInfoLayout;

  /**
   * Arguments are assigned by position, and four of them are TextViews. A swapped pair would
   * compile and bind the wrong view.
   */
  protected ItemFriendsFollowMeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView ageText,
      android.widget.ImageView avatarImage,
      android.widget.TextView cityText,
      android.widget.TextView followText,
      android.widget.TextView nicknameText,
      android.view.View noVipInfoLayout,
      com.daltavia.ui.me.view.MemberOnlineStatusTextView onlineText,
      android.view.View vipInfoLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ageText = ageText;
    this.avatarImage = avatarImage;
    this.cityText = cityText;
    this.followText = followText;
    this.nicknameText = nicknameText;
    this.noVipInfoLayout = noVipInfoLayout;
    this.onlineText = onlineText;
    this.vipInfoLayout = vipInfoLayout;
  }

  @NonNull
  public static ItemFriendsFollowMeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component. With attachToRoot false, root only supplies layout parameters
    // and the tree stays detached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFriendsFollowMeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFriendsFollowMeBinding>inflateInternal(inflater, R.layout.item_friends_follow_me, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFriendsFollowMeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFriendsFollowMeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the tree is detached and has no parent layout parameters.
    return ViewDataBinding.<ItemFriendsFollowMeBinding>inflateInternal(inflater, R.layout.item_friends_follow_me, null, false, component);
  }

  public static ItemFriendsFollowMeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFriendsFollowMeBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root view of this layout. The layout id selects the binding class before the
    // cast.
    return (ItemFriendsFollowMeBinding)bind(component, view, R.layout.item_friends_follow_me);
  }
}
