/*
 * Keeps final references to seventeen views of one layout: plain image views, a relative layout, a
 * text view, a pair of FlowerEffectViews and a pair of CustomAvatarWithRole views, each pair
 * numbered first and second. A concrete subclass passes all of them in one positional constructor
 * call. Each view is stored in a final, non-null field and never reassigned.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.daltavia.ui.gift.widget.FlowerEffectView;
import com.daltavia.view.common.CustomAvatarWithRole;

public abstract class ViewSweetheartsSuperEffectBinding extends ViewDataBinding {
  @NonNull
  public final ImageView firstImageView;

  @NonNull
  public final ImageView secondImageView;

  @NonNull
  public final RelativeLayout relativeLayout;

  /**
   * Each first/second pair shares a type, so swapping the two arguments compiles but puts each
   * view into the other's field.
   */
  @NonNull
  public final FlowerEffectView firstFlowerEffectView;

  @NonNull
  public final ImageView heartImg;

  @NonNull
  public final CustomAvatarWithRole firstAvatarView;

  @NonNull
  public final ImageView fourthImageView;

  @NonNull
  public final ImageView fifthImageView;

  @NonNull
  public final ImageView sixthImageView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final FlowerEffectView secondFlowerEffectView;

  @NonNull
  public final CustomAvatarWithRole secondAvatarView;

  @NonNull
  public final ImageView seventhImageView;

  @NonNull
  public final ImageView eighthImageView;

  @NonNull
  public final ImageView ninthImageView;

  @NonNull
  public final ImageView tenthImageView;

  @NonNull
  public final ImageView eleventhImageView;

  /**
   * Two RelativeLayout arguments stand side by side, and only the second one, relativeLayout,
   * fills the relativeLayout field. Long runs of ImageView arguments mean that order alone decides
   * which image goes into which field.
   */
  public ViewSweetheartsSuperEffectBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView firstImageView, ImageView secondImageView, RelativeLayout bottomLayout,
      RelativeLayout relativeLayout, FlowerEffectView firstFlowerEffectView, ImageView heartImg,
      CustomAvatarWithRole firstAvatarView, ImageView fourthImageView, ImageView fifthImageView,
      ImageView sixthImageView, TextView textView, FlowerEffectView secondFlowerEffectView,
      CustomAvatarWithRole secondAvatarView, ImageView seventhImageView, ImageView eighthImageView,
      ImageView ninthImageView, ImageView tenthImageView, ImageView eleventhImageView) {
    // Hands the root view and the count of observed local fields to ViewDataBinding, which sizes
    // its observer tracking from that count.
    super(_bindingComponent, _root, _localFieldCount);
    this.firstImageView = firstImageView;
    this.secondImageView = secondImageView;
    this.relativeLayout = relativeLayout;
    this.firstFlowerEffectView = firstFlowerEffectView;
    this.heartImg = heartImg;
    this.firstAvatarView = firstAvatarView;
    this.fourthImageView = fourthImageView;
    this.fifthImageView = fifthImageView;
    this.sixthImageView = sixthImageView;
    this.textView = textView;
    this.secondFlowerEffectView = secondFlowerEffectView;
    this.secondAvatarView = secondAvatarView;
    this.seventhImageView = seventhImageView;
    this.eighthImageView = eighthImageView;
    this.ninthImageView = ninthImageView;
    this.tenthImageView = tenthImageView;
    this.eleventhImageView = eleventhImageView;
  }
}
