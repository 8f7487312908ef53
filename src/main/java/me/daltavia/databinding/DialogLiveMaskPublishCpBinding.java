/*
 * Abstract data-binding base for a dialog layout whose constructor takes six views alongside the
 * component, the root and the local field count.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.daltavia.ui.live.group.view.SwitchButton;

public abstract class DialogLiveMaskPublishCpBinding extends ViewDataBinding {
  public DialogLiveMaskPublishCpBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivClose, LinearLayout llConfirm,
      SwitchButton switchSetFemale, SwitchButton switchSetMale, TextView tvRemainCount,
      TextView tvTitle) {
    // ViewDataBinding keeps the root view, which getRoot later returns.
    super(_bindingComponent, _root, _localFieldCount);
  }
}
