/*
 * Abstract ViewDataBinding that declares no view fields of its own, so callers work with it only
 * through what ViewDataBinding offers, such as its root view.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ConversationGiftSidebarReverseBinding extends ViewDataBinding {
  public ConversationGiftSidebarReverseBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout relativeLayout, ImageView imageView, ImageView imageView1,
      TextView textView, TextView textView1) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
