/*
 * Declares the abstract data-binding base for the custom dialog content layout, which the concrete
 * binding extends; its constructor receives the five views matched in that layout and hands the
 * binding component, root view and local field count to ViewDataBinding.
 */
package com.daltavia.business.moment.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class MomentCustomDialogContentBinding extends ViewDataBinding {
  public MomentCustomDialogContentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView momentCustomContent, TextView momentCustomContentDelete,
      LinearLayout momentCustomContentLayout, TextView momentCustomContentTitle,
      TextView momentCustomContentWatch) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
