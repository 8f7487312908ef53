/*
 * Holds the views of the live apply row: the apply-state text, icon image, root layout and price
 * text. The concrete binding supplies them, and this class stores each one as a public final field
 * in the constructor.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DaltaviaViewMakeFriendLiveApplyBinding extends ViewDataBinding {
  @NonNull
  public final TextView applyStateText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView priceText;

  /**
   * Parameters follow the order the concrete binding casts its slots in. Each one is assigned to
   * the field of the same name.
   */
  public DaltaviaViewMakeFriendLiveApplyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView applyStateText, ImageView iconImage,
      RelativeLayout rootLayout, TextView priceText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.applyStateText = applyStateText;
    this.iconImage = iconImage;
    this.rootLayout = rootLayout;
    this.priceText = priceText;
  }
}
