/*
 * Base binding for the peach message content layout: it keeps the StateTextView as contentText and
 * offers inflate methods that build a binding from the layout resource.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.core.uikit.view.stateview.StateTextView;

public abstract class LayoutItemMsgHtmlPeachContentBinding extends ViewDataBinding {
  @NonNull
  public final StateTextView contentText;

  /**
   * _localFieldCount tells the base class how many observable fields to track; the concrete
   * binding passes 0.
   */
  public LayoutItemMsgHtmlPeachContentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, StateTextView contentText, ImageView msgLabelView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentText = contentText;
  }

  @NonNull
  public static LayoutItemMsgHtmlPeachContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent from DataBindingUtil, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutItemMsgHtmlPeachContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout, attaching it to root only when attachToRoot is true, and returns the
    // binding created for it; component may be null.
    return ViewDataBinding.<LayoutItemMsgHtmlPeachContentBinding>inflateInternal(inflater, R.layout.layout_item_msg_html_peach_content, root, attachToRoot, component);
  }
}
