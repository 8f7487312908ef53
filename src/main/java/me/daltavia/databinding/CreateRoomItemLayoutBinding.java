/*
 * Gives typed access to the create-room item layout's value TextView and offers static inflate
 * helpers. Both inflate overloads end in ViewDataBinding.inflateInternal with the
 * create_room_item_layout resource, and the result is cast to this type.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class CreateRoomItemLayoutBinding extends ViewDataBinding {
  @NonNull public final TextView roomValueText;

  public CreateRoomItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView roomValueText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.roomValueText = roomValueText;
  }

  /**
   * Uses the component returned by DataBindingUtil.getDefaultComponent() as the default.
   */
  @NonNull
  public static CreateRoomItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A null root is allowed by the annotation; attachToRoot is forwarded unchanged to the
    // four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CreateRoomItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component parameter is typed Object and passed straight through, so any value reaches
    // inflateInternal as given.
    return (CreateRoomItemLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.create_room_item_layout, root, attachToRoot, component);
  }
}
