/*
 * Keeps final references to eleven views of one layout: a relative layout, a
 * BoostCupidAvatarListView, four image views, a ProgressBar and four text views. Each view arrives
 * once through the constructor and stays fixed afterwards.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.daltavia.ui.live.video.widget.presenterView.BoostCupidAvatarListView;

public abstract class RvItemBoostCupidDataBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout relativeLayout;

  /**
   * Held under its own BoostCupidAvatarListView type, so that class's methods can be called
   * without a cast.
   */
  @NonNull
  public final BoostCupidAvatarListView avatarListView;

  @NonNull
  public final ImageView firstImageView;

  @NonNull
  public final ImageView secondImageView;

  @NonNull
  public final ImageView thirdImageView;

  @NonNull
  public final ImageView fourthImageView;

  /**
   * Android's ProgressBar defaults to a maximum of 100 unless setMax changes it. Any value passed
   * to setProgress is measured against that range.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final TextView thirdTextView;

  @NonNull
  public final TextView fourthTextView;

  /**
   * Image and text arguments come in same-typed runs, so their order decides which field each one
   * fills.
   */
  public RvItemBoostCupidDataBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout relativeLayout, BoostCupidAvatarListView avatarListView, FrameLayout secondLayout,
      ImageView imageView, ImageView secondImageView, ImageView thirdImageView,
      ImageView fourthImageView, LinearLayout linearLayout, ProgressBar progressBar, TextView firstTextView,
      TextView secondTextView, TextView thirdTextView, TextView fourthTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.relativeLayout = relativeLayout;
    this.avatarListView = avatarListView;
    this.firstImageView = imageView;
    this.secondImageView = secondImageView;
    this.thirdImageView = thirdImageView;
    this.fourthImageView = fourthImageView;
    this.progressBar = progressBar;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
    this.fourthTextView = fourthTextView;
  }
}
