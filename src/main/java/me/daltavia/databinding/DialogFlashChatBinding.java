/*
 * Declares the typed views of the dialog_flash_chat layout: a close image, a rules image and text,
 * a UiKitTabLayout and an UnscrollViewPager. The three-argument inflate supplies the default
 * binding component. The four-argument form hands the layout to ViewDataBinding.inflateInternal,
 * which inflates it and returns its binding. The constructor forwards the component, root and
 * local field count to ViewDataBinding and stores every view it receives.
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

import com.daltavia.core.uikit.view.UiKitTabLayout;
import com.daltavia.core.uikit.view.UnscrollViewPager;

public abstract class DialogFlashChatBinding extends ViewDataBinding {
  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView chatRulesImage;

  @NonNull
  public final UiKitTabLayout tabLayout;

  @NonNull
  public final TextView chatRulesText;

  @NonNull
  public final UnscrollViewPager viewPager;

  public DialogFlashChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeButton, ImageView chatRulesImage, UiKitTabLayout tabLayout,
      TextView chatRulesText, UnscrollViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.chatRulesImage = chatRulesImage;
    this.tabLayout = tabLayout;
    this.chatRulesText = chatRulesText;
    this.viewPager = viewPager;
  }

  @NonNull
  public static DialogFlashChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component, so callers need only the inflater, an optional parent and the
    // attach flag.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogFlashChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_flash_chat, root, attachToRoot, component);
  }
}
