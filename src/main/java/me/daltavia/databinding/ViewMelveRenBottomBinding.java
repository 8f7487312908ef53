/*
 * Holds typed references to twenty views of the view_love_video_bottom layout: layouts, icons,
 * text views, three plain Views and a SingleRepeatClickView. A binding comes from inflating that
 * layout or from binding an existing view of it. Each overload without a component argument adds
 * DataBindingUtil.getDefaultComponent() and forwards to the deprecated overload that takes one. A
 * concrete subclass supplies the twenty views to the constructor in a fixed order. The fields are
 * final, so they keep the same views for the binding's whole life.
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

import com.daltavia.ui.live.base.view.SingleRepeatClickView;

public abstract class ViewMelveRenBottomBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottomLayout;

  /**
   * Typed only as View, so layout-specific calls on it need a cast by the caller.
   */
  @NonNull
  public final View bottomLayoutNew;

  @NonNull
  public final LinearLayout buyLayout;

  /**
   * Typed only as View, like bottomLayoutNew.
   */
  @NonNull
  public final View buyLayoutNew;

  @NonNull
  public final LinearLayout chatLayout;

  @NonNull
  public final LinearLayout hangUpLayout;

  @NonNull
  public final ImageView ivExit;

  @NonNull
  public final ImageView ivFriends;

  @NonNull
  public final ImageView ivGift;

  @NonNull
  public final ImageView ivHangUp;

  @NonNull
  public final LinearLayout layoutRoseExplain;

  @NonNull
  public final LinearLayout layoutVideoCall;

  @NonNull
  public final TextView noticeText;

  /**
   * Typed to the custom SingleRepeatClickView, so the layout must declare this exact class at that
   * id.
   */
  @NonNull
  public final SingleRepeatClickView singleRoseButton;

  @NonNull
  public final LinearLayout singleRoseLayout;

  @NonNull
  public final LinearLayout timeEloperLayout;

  @NonNull
  public final TextView timeEloperText;

  @NonNull
  public final TextView timeTextNew;

  @NonNull
  public final LinearLayout toVideoLayout;

  /**
   * Typed only as View. Only View methods such as visibility changes are reachable without a cast.
   */
  @NonNull
  public final View viewFriendsDot;

  /**
   * The parameter order must match the order in which ViewMelveRenBottomBindingImpl passes slots 1
   * through 20. Many neighbours share a type, such as the LinearLayouts and ImageViews, so a
   * swapped pair would compile but bind the wrong views.
   */
  protected ViewMelveRenBottomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bottomLayout,
      View bottomLayoutNew,
      LinearLayout buyLayout,
      View buyLayoutNew,
      LinearLayout chatLayout,
      LinearLayout hangUpLayout,
      ImageView ivExit,
      ImageView ivFriends,
      ImageView ivGift,
      ImageView ivHangUp,
      LinearLayout layoutRoseExplain,
      LinearLayout layoutVideoCall,
      TextView noticeText,
      SingleRepeatClickView singleRoseButton,
      LinearLayout singleRoseLayout,
      LinearLayout timeEloperLayout,
      TextView timeEloperText,
      TextView timeTextNew,
      LinearLayout toVideoLayout,
      View viewFriendsDot) {
    // The parent is set up before any field is assigned, so ViewDataBinding keeps _root and
    // _localFieldCount as given.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLayout = bottomLayout;
    this.bottomLayoutNew = bottomLayoutNew;
    this.buyLayout = buyLayout;
    this.buyLayoutNew = buyLayoutNew;
    this.chatLayout = chatLayout;
    this.hangUpLayout = hangUpLayout;
    this.ivExit = ivExit;
    this.ivFriends = ivFriends;
    this.ivGift = ivGift;
    this.ivHangUp = ivHangUp;
    this.layoutRoseExplain = layoutRoseExplain;
    this.layoutVideoCall = layoutVideoCall;
    this.noticeText = noticeText;
    this.singleRoseButton = singleRoseButton;
    this.singleRoseLayout = singleRoseLayout;
    this.timeEloperLayout = timeEloperLayout;
    this.timeEloperText = timeEloperText;
    this.timeTextNew = timeTextNew;
    this.toVideoLayout = toVideoLayout;
    this.viewFriendsDot = viewFriendsDot;
  }

  @NonNull
  public static ViewMelveRenBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Supplies the default component and forwards. attachToRoot true adds the view to root, while
    // false uses root only for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewMelveRenBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The resource used is R.layout.view_love_video_bottom, which bind below also relies on.
    return ViewDataBinding.<ViewMelveRenBottomBinding>inflateInternal(inflater, R.layout.view_love_video_bottom, root, attachToRoot, component);
  }

  @NonNull
  public static ViewMelveRenBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewMelveRenBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with false leaves the inflated view detached, so the caller must attach it.
    return ViewDataBinding.<ViewMelveRenBottomBinding>inflateInternal(inflater, R.layout.view_love_video_bottom, null, false, component);
  }

  public static ViewMelveRenBottomBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewMelveRenBottomBinding bind(@NonNull View view, @Nullable Object component) {
    // The returned binding is cast to this type. This relies on the view having been inflated from
    // view_love_video_bottom.
    return (ViewMelveRenBottomBinding)bind(component, view, R.layout.view_love_video_bottom);
  }
}
