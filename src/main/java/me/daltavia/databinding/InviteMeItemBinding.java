/*
 * Declares the avatar, age and title views of the invite_me_item layout as final fields, with
 * static inflate methods for that layout. The three-argument inflate adds DataBindingUtil's
 * default component, and the four-argument one passes the layout id to
 * ViewDataBinding.inflateInternal.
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

public abstract class InviteMeItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final TextView ageText;

  @NonNull
  public final TextView titleText;

  /**
   * The three TextView parameters share one type and are matched by position, so a subclass that
   * swaps them still compiles and binds the wrong text.
   */
  public InviteMeItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatarImage, TextView ageText, TextView onWheatText, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.ageText = ageText;
    this.titleText = titleText;
  }

  @NonNull
  public static InviteMeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root2, boolean attachToRoot2) {
    return inflate(inflater, root2, attachToRoot2, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static InviteMeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root2, boolean attachToRoot2, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.invite_me_item, root2, attachToRoot2, component);
  }
}
