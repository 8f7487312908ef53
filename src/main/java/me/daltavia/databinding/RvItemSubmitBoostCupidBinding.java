/*
 * Keeps final references to nine views of one layout: a relative layout, four image views and four
 * text views. All of them are set once in the constructor.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class RvItemSubmitBoostCupidBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final ImageView ivAction;

  @NonNull
  public final ImageView ivBadge;

  @NonNull
  public final ImageView ivGift;

  @NonNull
  public final ImageView ivRank;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvNeedCount;

  @NonNull
  public final TextView tvRoseCount;

  /**
   * Field names and parameter names differ for the image views. The assignments below are the only
   * record of which argument feeds each image field, so read them before reordering parameters.
   */
  public RvItemSubmitBoostCupidBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout relativeLayout, FrameLayout fourthLayout, ImageView imageView, ImageView ivGift,
      ImageView ivRank, ImageView fifthImageView, TextView tvAction, TextView tvDesc,
      TextView tvNeedCount, TextView tvRoseCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.relativeLayout = relativeLayout;
    this.ivAction = imageView;
    this.ivBadge = ivGift;
    this.ivGift = ivRank;
    this.ivRank = fifthImageView;
    // The four text views, by contrast, map directly to parameters of the same name.
    this.tvAction = tvAction;
    this.tvDesc = tvDesc;
    this.tvNeedCount = tvNeedCount;
    this.tvRoseCount = tvRoseCount;
  }
}
