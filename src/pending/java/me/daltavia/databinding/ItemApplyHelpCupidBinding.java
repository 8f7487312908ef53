package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.daltavia.view.stateview.StateConstraintLayout;
import com.daltavia.core.uikit.view.stateview.StateTextView;

/**
 * This type has no inflate helpers and is built from an existing view.
 */
public abstract class ItemApplyHelpCupidBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivVideoType;

  @NonNull
  public final StateConstraintLayout layoutContent;

  @NonNull
  public final StateTextView tvAgree;

  @NonNull
  public final TextView tvCardInfo;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final StateTextView tvRefuse;

  @NonNull
  public final TextView tvWish;

  /**
   * The first layout argument and stateText are received but never stored; the order of the
   * arguments must match the subclass's casts.
   */
  public ItemApplyHelpCupidBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, ImageView image2, StateConstraintLayout layout,
      StateConstraintLayout layoutContent, StateTextView tvAgree, TextView tvCardInfo,
      StateTextView stateText, TextView tvNickname, StateTextView tvRefuse,
      TextView tvWish) {
    super(_bindingComponent, _root, _localFieldCount);
    // The image argument is stored as ivAvatar and image2 as ivVideoType.
    this.ivAvatar = image;
    this.ivVideoType = image2;
    this.layoutContent = layoutContent;
    this.tvAgree = tvAgree;
    this.tvCardInfo = tvCardInfo;
    this.tvNickname = tvNickname;
    this.tvRefuse = tvRefuse;
    this.tvWish = tvWish;
  }
}
