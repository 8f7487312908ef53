/*
 * Declares the two typed views of the dialog_flash_chat_rule layout, a close image and a
 * description text, and the static inflate entry points. The three-argument inflate adds the
 * default binding component. The four-argument form passes the layout to
 * ViewDataBinding.inflateInternal, which inflates it and returns its binding. The constructor
 * forwards the component, root and field count and stores both views.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class DialogFlashChatRuleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView descText;

  public DialogFlashChatRuleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeButton, TextView descText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.descText = descText;
  }

  @NonNull
  public static DialogFlashChatRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogFlashChatRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_flash_chat_rule, root, attachToRoot, component);
  }
}
