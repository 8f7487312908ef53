/*
 * Declares typed handles to the gift-me item layout's text, image and container views, and to its
 * four included bindings. The inflate methods load R.layout.ui_layout_item_gift_me. The subclass
 * builds the instance by casting each slot of its mapped array into the constructor arguments,
 * which are then kept in final fields, so every handle is ready once inflate returns.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class UiLayoutItemGiftMeBinding extends ViewDataBinding {

  /**
   * The content LinearLayout. The subclass takes it from slot 1, and the message status include is
   * nested inside it.
   */
  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final UiPartLayoutDateTimeBinding includeDateTime;

  @NonNull
  public final TextView giftContent;

  @NonNull
  public final TextView giftCountContent;

  @NonNull
  public final ImageView giftIcon;

  @NonNull
  public final UiPartLayoutHeadMeBinding headMe;

  @NonNull
  public final View line;

  @NonNull
  public final UiPartLayoutMessageStatusBinding includeStatus;

  @NonNull
  public final UiPartLayoutReadGuideBinding includeReadGuide;

  @NonNull
  public final TextView tvSendGiftToOtherSide;

  /**
   * The subclass passes four as the field count, one per include it observes.
   */
  public UiLayoutItemGiftMeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrierTime, FrameLayout consumeRecordLayout, TextView giftContent,
      TextView giftCountContent, ImageView giftIcon, UiPartLayoutDateTimeBinding includeDateTime,
      UiPartLayoutHeadMeBinding headMe, UiPartLayoutReadGuideBinding includeReadGuide,
      UiPartLayoutMessageStatusBinding includeStatus, LinearLayout layoutContent, View line,
      TextView tvSendGiftToOtherSide) {
    super(_bindingComponent, _root, _localFieldCount);
    this.giftContent = giftContent;
    this.giftCountContent = giftCountContent;
    this.giftIcon = giftIcon;
    this.includeDateTime = includeDateTime;
    this.headMe = headMe;
    this.includeReadGuide = includeReadGuide;
    this.includeStatus = includeStatus;
    this.layoutContent = layoutContent;
    this.line = line;
    this.tvSendGiftToOtherSide = tvSendGiftToOtherSide;
  }

  @NonNull
  public static UiLayoutItemGiftMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UiLayoutItemGiftMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Loads R.layout.ui_layout_item_gift_me as LayoutInflater does. When attachToRoot is false,
    // root only supplies layout parameters.
    return ViewDataBinding.<UiLayoutItemGiftMeBinding>inflateInternal(inflater, R.layout.ui_layout_item_gift_me, root, attachToRoot, component);
  }
}
