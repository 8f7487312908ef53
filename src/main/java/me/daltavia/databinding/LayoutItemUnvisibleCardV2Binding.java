/*
 * Base binding for the unvisible card layout, holding its ConstraintLayout root and five
 * UnvisibleCardPriceView fields that callers reach directly.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.daltavia.ui.live.video.widget.view.UnvisibleCardPriceView;

public abstract class LayoutItemUnvisibleCardV2Binding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final UnvisibleCardPriceView priceView1;

  @NonNull
  public final UnvisibleCardPriceView priceView2;

  @NonNull
  public final UnvisibleCardPriceView priceView3;

  @NonNull
  public final UnvisibleCardPriceView priceView4;

  @NonNull
  public final UnvisibleCardPriceView priceView5;

  /**
   * The price views are stored in argument order, so priceView1 through priceView5 follow the
   * arguments; the concrete binding passes slot 0 as rootLayout and slots 1 to 5 as the price
   * views.
   */
  public LayoutItemUnvisibleCardV2Binding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout rootLayout, UnvisibleCardPriceView priceView1,
      UnvisibleCardPriceView priceView2, UnvisibleCardPriceView priceView3,
      UnvisibleCardPriceView priceView4, UnvisibleCardPriceView priceView5) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.priceView1 = priceView1;
    this.priceView2 = priceView2;
    this.priceView3 = priceView3;
    this.priceView4 = priceView4;
    this.priceView5 = priceView5;
  }
}
