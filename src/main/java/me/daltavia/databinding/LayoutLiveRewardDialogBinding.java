/*
 * Base binding for the live reward dialog layout, exposing its close ImageView and RedEnvelopeView
 * to callers.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.daltavia.ui.live.base.view.RedEnvelopeView;

public abstract class LayoutLiveRewardDialogBinding extends ViewDataBinding {
  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final RedEnvelopeView redEnvelopeView;

  /**
   * Arguments arrive close button first, envelope second; the concrete binding takes them from
   * slots 2 and 1.
   */
  public LayoutLiveRewardDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView closeButton, RedEnvelopeView redEnvelopeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.redEnvelopeView = redEnvelopeView;
  }
}
