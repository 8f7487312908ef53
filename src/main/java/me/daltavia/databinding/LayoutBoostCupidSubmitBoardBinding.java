/*
 * Keeps final references to the views of one layout: two RecyclerViews, an image view, a linear
 * and a relative layout, and four text views. All of them are passed once through the constructor
 * and then stay fixed.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class LayoutBoostCupidSubmitBoardBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RelativeLayout relativeLayout;

  /**
   * The two RecyclerViews share a type, and each needs its own adapter and layout manager before
   * it shows any rows.
   */
  @NonNull
  public final RecyclerView firstRecyclerView;

  @NonNull
  public final RecyclerView secondRecyclerView;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final TextView thirdTextView;

  @NonNull
  public final TextView fourthTextView;

  /**
   * The order is positional and types repeat (two RecyclerViews, four TextViews), so swapping
   * same-typed arguments compiles but puts views in the wrong fields.
   */
  public LayoutBoostCupidSubmitBoardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imageView, FrameLayout fourthLayout,
      LinearLayout linearLayout, RelativeLayout relativeLayout, RecyclerView firstRecyclerView,
      RecyclerView secondRecyclerView, TextView firstTextView, TextView secondTextView,
      TextView thirdTextView, TextView fourthTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.linearLayout = linearLayout;
    this.relativeLayout = relativeLayout;
    this.firstRecyclerView = firstRecyclerView;
    this.secondRecyclerView = secondRecyclerView;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
    this.fourthTextView = fourthTextView;
  }
}
