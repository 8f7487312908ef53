/*
 * Binds a guide item whose layout holds one linear layout under a constraint root, with no
 * variables, includes or observed fields.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class UiLayoutItemReadedGuideMeBinding extends ViewDataBinding {
  /**
   * The linear layout argument is received for the layout's id list, and no field keeps it.
   */
  public UiLayoutItemReadedGuideMeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout layoutReadedGuide) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
