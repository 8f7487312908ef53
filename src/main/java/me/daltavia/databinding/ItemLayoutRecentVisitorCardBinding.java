/*
 * Exposes typed, final references to the nine identified views of the
 * item_layout_recent_visitor_card layout, along with static factories for the binding. inflate
 * builds the tree from the layout resource, and bind attaches to a tree already inflated. The
 * forms without a component pass DataBindingUtil's default component to the deprecated forms,
 * which call into ViewDataBinding with this layout's id. The constructor stores each view exactly
 * once, in argument order.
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

import com.daltavia.ui.me.view.MemberOnlineStatusTextView;

public abstract class ItemLayoutRecentVisitorCardBinding extends ViewDataBinding {
  @NonNull
  public final TextView ageText;

  @NonNull
  public final TextView backText;

  @NonNull
  public final ImageView headImage;

  /**
   * Typed as LinearLayout, like liveStatusLayout, so LinearLayout methods are available without a
   * cast.
   */
  @NonNull
  public final LinearLayout liveLayout;

  @NonNull
  public final LinearLayout liveStatusLayout;

  @NonNull
  public final TextView liveStatusText;

  @NonNull
  public final TextView locationText;

  @NonNull
  public final TextView nicknameText;

  /**
   * Uses the app's MemberOnlineStatusTextView type rather than a plain TextView.
   */
  @NonNull
  public final MemberOnlineStatusTextView tvOnlineStatus;

  /**
   * Arguments are assigned by position, and five of them are TextViews. A swapped pair would
   * compile and silently bind the wrong view.
   */
  protected ItemLayoutRecentVisitorCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView ageText,
      TextView backText,
      ImageView headImage,
      LinearLayout liveLayout,
      LinearLayout liveStatusLayout,
      TextView liveStatusText,
      TextView locationText,
      TextView nicknameText,
      MemberOnlineStatusTextView tvOnlineStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ageText = ageText;
    this.backText = backText;
    this.headImage = headImage;
    this.liveLayout = liveLayout;
    this.liveStatusLayout = liveStatusLayout;
    this.liveStatusText = liveStatusText;
    this.locationText = locationText;
    this.nicknameText = nicknameText;
    this.tvOnlineStatus = tvOnlineStatus;
  }

  @NonNull
  public static ItemLayoutRecentVisitorCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot decides whether the new tree is added to root. When it is false, root only
    // lends layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLayoutRecentVisitorCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemLayoutRecentVisitorCardBinding>inflateInternal(inflater, R.layout.item_layout_recent_visitor_card, root, attachToRoot, component);
  }

  @NonNull
  public static ItemLayoutRecentVisitorCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLayoutRecentVisitorCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the tree is inflated detached and without parent layout parameters.
    return ViewDataBinding.<ItemLayoutRecentVisitorCardBinding>inflateInternal(inflater, R.layout.item_layout_recent_visitor_card, null, false, component);
  }

  public static ItemLayoutRecentVisitorCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemLayoutRecentVisitorCardBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be this layout's root. The layout id picks the binding class that the cast
    // expects.
    return (ItemLayoutRecentVisitorCardBinding)bind(component, view, R.layout.item_layout_recent_visitor_card);
  }
}
