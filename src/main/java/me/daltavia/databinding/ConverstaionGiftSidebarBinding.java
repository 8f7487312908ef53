/*
 * Declares no view fields; the constructor forwards only the root view and field count, so callers
 * use it through ViewDataBinding members such as getRoot().
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ConverstaionGiftSidebarBinding extends ViewDataBinding {
  public ConverstaionGiftSidebarBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout relativeLayout, ImageView imageView, ImageView imageView1,
      TextView textView, TextView textView1) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
