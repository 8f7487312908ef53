/*
 * Exposes an ImageButton, a ConstraintLayout and a TextView as the final fields closeButton,
 * rootLayout and riskText, each assigned once after ViewDataBinding receives the binding
 * component, root and local field count.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class UiPartMessageTalnoDorBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView riskText;

  /**
   * Callers must pass the views in this parameter order.
   */
  public UiPartMessageTalnoDorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton closeButton, ConstraintLayout rootLayout, TextView riskText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.rootLayout = rootLayout;
    this.riskText = riskText;
  }
}
