/*
 * Declares the two state buttons, user image and title text of the guest_open_mic_item layout as
 * final fields, plus static inflate methods. The three-argument inflate adds DataBindingUtil's
 * default component, and the four-argument one resolves the layout id through
 * ViewDataBinding.inflateInternal, returning the binding for the new view.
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

import com.daltavia.core.uikit.view.stateview.StateButton;

public abstract class GuestOpenMicItemBinding extends ViewDataBinding {
  @NonNull
  public final StateButton negativeButton;

  @NonNull
  public final StateButton positiveButton;

  @NonNull
  public final ImageView userImage;

  @NonNull
  public final TextView titleText;

  /**
   * negativeButton comes before positiveButton; both share the StateButton type, so a subclass
   * that swaps them still compiles and binds the wrong button.
   */
  public GuestOpenMicItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      StateButton negativeButton, StateButton positiveButton, ImageView userImage,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.userImage = userImage;
    this.titleText = titleText;
  }

  @NonNull
  public static GuestOpenMicItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root2, boolean attachToRoot2) {
    return inflate(inflater, root2, attachToRoot2, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GuestOpenMicItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root2, boolean attachToRoot2, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.guest_open_mic_item, root2, attachToRoot2, component);
  }
}
