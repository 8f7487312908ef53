/*
 * Gives typed access to the views of a layout: a back ImageView, a FrameLayout header, the root
 * RelativeLayout, a RecyclerView and a finish TextView. Each reference is assigned once in the
 * protected constructor, from views that a subclass has already located.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class LayoutBoostCupidSelectGiftBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final FrameLayout selectGiftTop;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RecyclerView giftRecyclerView;

  @NonNull
  public final TextView finishText;

  /**
   * Each view has a distinct type, so swapping two arguments fails to compile rather than binding
   * the wrong view.
   */
  protected LayoutBoostCupidSelectGiftBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView backButton, FrameLayout selectGiftTop,
      RelativeLayout rootLayout, RecyclerView giftRecyclerView, TextView finishText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.selectGiftTop = selectGiftTop;
    this.rootLayout = rootLayout;
    this.giftRecyclerView = giftRecyclerView;
    this.finishText = finishText;
  }
}
