/*
 * Holds typed handles to the "other" gift-replacement chat item: the shared date-time and head
 * parts, a gift container with a title, an image and a get button. inflate creates the layout
 * through the data binding library, which supplies the concrete subclass. That subclass's
 * constructor sets each final field once. The layoutGiftContainer argument is stored as
 * giftContainer, so the field name and parameter name differ.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class UiLayoutItemReplaceGiftOtherBinding extends ViewDataBinding {
  @NonNull
  public final TextView buttonGetGift;

  @NonNull
  public final UiPartLayoutDateTimeBinding includeDateTime;

  @NonNull
  public final UiPartLayoutHeadOtherBinding headOtherBinding;

  @NonNull
  public final ImageView giftImageView;

  @NonNull
  public final RelativeLayout giftContainer;

  @NonNull
  public final TextView giftTitleView;

  /**
   * The constructor takes the views in the layout's own order: barrier, button, the two parts,
   * image, container and title. The concrete subclass passes 2 as _localFieldCount, one slot per
   * included part.
   */
  public UiLayoutItemReplaceGiftOtherBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Barrier barrierTime, TextView buttonGetGift,
      UiPartLayoutDateTimeBinding includeDateTime, UiPartLayoutHeadOtherBinding headOtherBinding,
      ImageView giftImageView, RelativeLayout layoutGiftContainer, TextView giftTitleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonGetGift = buttonGetGift;
    this.includeDateTime = includeDateTime;
    this.headOtherBinding = headOtherBinding;
    this.giftImageView = giftImageView;
    this.giftContainer = layoutGiftContainer;
    this.giftTitleView = giftTitleView;
  }

  @NonNull
  public static UiLayoutItemReplaceGiftOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, which is null unless one was configured.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  public static UiLayoutItemReplaceGiftOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the binding the library maps to this layout resource; when attachToRoot is false,
    // the view is not added to root.
    return ViewDataBinding.inflateInternal(inflater, R.layout.ui_layout_item_replace_gift_other, root, attachToRoot, component);
  }
}
