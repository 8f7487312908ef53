/*
 * Abstract binding for the send-gift item layout that holds seven non-null view references handed
 * in by a subclass constructor. Its static inflate methods inflate R.layout.video_item_send_gift
 * and return the matching binding. inflate fills in the default DataBindingComponent and forwards
 * to the deprecated inflateWithComponent, which leaves creation to
 * ViewDataBinding.inflateInternal.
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

public abstract class VideoItemSendGiftBinding extends ViewDataBinding {

  @NonNull
  public final View leftBlank;
  @NonNull
  public final TextView nameText;
  @NonNull
  public final TextView priceText;
  @NonNull
  public final View rightBlank;
  @NonNull
  public final LinearLayout rootLayout;
  @NonNull
  public final LinearLayout contentLayout;
  @NonNull
  public final ImageView iconImage;

  public VideoItemSendGiftBinding(Object bindingComponent, View root, int localFieldCount
      , LinearLayout rootLayout
      , LinearLayout contentLayout
      , ImageView iconImage
      , View leftBlank
      , TextView nameText
      , TextView priceText
      , View rightBlank
  ) {
    // Must run before the fields are assigned. localFieldCount is the number of observable fields
    // the subclass tracks, and the implementation passes 0.
    super(bindingComponent, root, localFieldCount);
    this.rootLayout = rootLayout;
    this.contentLayout = contentLayout;
    this.iconImage = iconImage;
    this.leftBlank = leftBlank;
    this.nameText = nameText;
    this.priceText = priceText;
    this.rightBlank = rightBlank;
  }

  @Deprecated

  public static @NonNull VideoItemSendGiftBinding inflateWithComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // As with LayoutInflater, attachToRoot decides whether the inflated view is added to root, and
    // root may be null.
    return ViewDataBinding.inflateInternal(inflater, R.layout.video_item_send_gift, root, attachToRoot, bindingComponent);
  }

  public static @NonNull VideoItemSendGiftBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

}
