/*
 * Abstract binding for a friend-count panel made of four groups: follow, friend, followed and
 * visitor. Each group has a layout and a text view, and the followed and visitor groups also hold
 * a StateTextView dot. The static inflate methods inflate R.layout.view_friends_count and return
 * the binding built for it, with inflate supplying the default component.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.core.uikit.view.stateview.StateTextView;

public abstract class ViewFriendsCountBinding extends ViewDataBinding {

  @NonNull
  public final LinearLayout followLayout;
  @NonNull
  public final TextView followTextView;
  @NonNull
  public final StateTextView followedDot;
  @NonNull
  public final RelativeLayout followedLayout;
  @NonNull
  public final TextView followedTextView;
  @NonNull
  public final LinearLayout friendLayout;
  @NonNull
  public final TextView friendTextView;
  @NonNull
  public final StateTextView visitorDot;
  @NonNull
  public final RelativeLayout visitorLayout;
  @NonNull
  public final TextView visitorTextView;

  /**
   * The order of arguments must match the subclass's super call exactly. Many arguments share the
   * type TextView, so a swap would still compile but bind the wrong view.
   */
  public ViewFriendsCountBinding(Object bindingComponent, View root, int localFieldCount
      , LinearLayout followLayout
      , TextView followNameText
      , TextView followTextView
      , StateTextView followedDot
      , RelativeLayout followedLayout
      , TextView followedNameText
      , TextView followedTextView
      , LinearLayout friendLayout
      , TextView friendNameText
      , TextView friendTextView
      , StateTextView visitorDot
      , RelativeLayout visitorLayout
      , TextView visitorNameText
      , TextView visitorTextView
  ) {
    super(bindingComponent, root, localFieldCount);
    this.followLayout = followLayout;
    this.followTextView = followTextView;
    this.followedDot = followedDot;
    this.followedLayout = followedLayout;
    this.followedTextView = followedTextView;
    this.friendLayout = friendLayout;
    this.friendTextView = friendTextView;
    this.visitorDot = visitorDot;
    this.visitorLayout = visitorLayout;
    this.visitorTextView = visitorTextView;
  }

  @Deprecated

  public static @NonNull ViewFriendsCountBinding inflateWithComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // inflateInternal inflates the layout, adds it to root when attachToRoot is true, and returns
    // the binding created for it.
    return ViewDataBinding.inflateInternal(inflater, R.layout.view_friends_count, root, attachToRoot, bindingComponent);
  }

  public static @NonNull ViewFriendsCountBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component, which is null when none has been set.
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
