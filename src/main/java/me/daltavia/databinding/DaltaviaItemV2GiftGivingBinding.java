/*
 * Exposes the eleven views with ids in the daltavia_item_v2_gift_giving layout as final typed
 * fields: seven ImageViews, three TextViews, a RelativeLayout and one plain View. Callers get an
 * instance from one of the static inflate or bind factories. Each factory passes this layout's
 * resource id to ViewDataBinding, and the library instantiates the concrete subclass, which looks
 * the views up and feeds them through the protected constructor. The overloads without a component
 * argument fill in DataBindingUtil.getDefaultComponent() before delegating.
 */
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

public abstract class DaltaviaItemV2GiftGivingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ImageView cupidImage;

  @NonNull
  public final ImageView genderImage;

  @NonNull
  public final ImageView guardianAngelBadge;

  @NonNull
  public final ImageView guardianAngelImage;

  /**
   * This field is declared only as View, so anything beyond View's own methods needs a cast by the
   * caller.
   */
  @NonNull
  public final View guardianGiftView;

  @NonNull
  public final RelativeLayout itemLayout;

  @NonNull
  public final TextView nicknameText;

  @NonNull
  public final ImageView rankingImage;

  @NonNull
  public final TextView rankingText;

  @NonNull
  public final TextView roseCountText;

  /**
   * The arguments are positional and must follow the order in which the subclass reads its
   * bindings array; swapping two ImageView arguments would still compile but would assign the
   * wrong views to the fields.
   */
  protected DaltaviaItemV2GiftGivingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatarImage,
      ImageView cupidImage,
      ImageView genderImage,
      ImageView guardianAngelBadge,
      ImageView guardianAngelImage,
      View guardianGiftView,
      RelativeLayout itemLayout,
      TextView nicknameText,
      ImageView rankingImage,
      TextView rankingText,
      TextView roseCountText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.cupidImage = cupidImage;
    this.genderImage = genderImage;
    this.guardianAngelBadge = guardianAngelBadge;
    this.guardianAngelImage = guardianAngelImage;
    this.guardianGiftView = guardianGiftView;
    this.itemLayout = itemLayout;
    this.nicknameText = nicknameText;
    this.rankingImage = rankingImage;
    this.rankingText = rankingText;
    this.roseCountText = roseCountText;
  }

  @NonNull
  public static DaltaviaItemV2GiftGivingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With a parent and attachToRoot false, the parent only supplies layout params, and attaching
    // the returned root is left to the caller.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaItemV2GiftGivingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.daltavia_item_v2_gift_giving and returns the binding the
    // library built for that tree, cast to this type.
    return ViewDataBinding.<DaltaviaItemV2GiftGivingBinding>inflateInternal(inflater, R.layout.daltavia_item_v2_gift_giving, root, attachToRoot, component);
  }

  @NonNull
  public static DaltaviaItemV2GiftGivingBinding inflate(@NonNull LayoutInflater inflater) {
    // Use this form when no parent is available; the root view then has no layout params from a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaItemV2GiftGivingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToRoot false yields a detached root view whose layout params are
    // left unset.
    return ViewDataBinding.<DaltaviaItemV2GiftGivingBinding>inflateInternal(inflater, R.layout.daltavia_item_v2_gift_giving, null, false, component);
  }

  public static DaltaviaItemV2GiftGivingBinding bind(@NonNull View view) {
    // The view passed in must have been inflated from this same layout for the cast in the
    // overload below to hold.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DaltaviaItemV2GiftGivingBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited bind resolves the binding for an existing view tree instead of inflating a new
    // one.
    return (DaltaviaItemV2GiftGivingBinding)bind(component, view, R.layout.daltavia_item_v2_gift_giving);
  }
}
