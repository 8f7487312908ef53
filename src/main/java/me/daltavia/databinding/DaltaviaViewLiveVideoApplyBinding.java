/*
 * Abstract binding base that keeps direct references to five views of one layout: three text
 * views, an image view and the RelativeLayout root. DaltaviaViewLiveVideoApplyBindingImpl finds
 * the views and passes them in, and this class only stores them.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DaltaviaViewLiveVideoApplyBinding extends ViewDataBinding {
  @NonNull
  public final TextView applyState;

  @NonNull
  public final TextView applyTime;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView teamLivePriceText;

  /**
   * Parameter order is fixed, because DaltaviaViewLiveVideoApplyBindingImpl passes its slots
   * positionally, so reordering parameters must be matched there.
   */
  public DaltaviaViewLiveVideoApplyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView applyState, TextView applyTime, ImageView imageIcon, RelativeLayout rootLayout,
      TextView teamLivePriceText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.applyState = applyState;
    this.applyTime = applyTime;
    this.imageIcon = imageIcon;
    this.rootLayout = rootLayout;
    this.teamLivePriceText = teamLivePriceText;
  }
}
