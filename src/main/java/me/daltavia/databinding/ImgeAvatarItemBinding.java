/*
 * Declares the single avatar ImageView of the imge_avatar_item layout as a final field and offers
 * static inflate methods for that layout. The shorter inflate supplies DataBindingUtil's default
 * component, and the longer passes the layout id to ViewDataBinding.inflateInternal, returning the
 * binding for the new view.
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

public abstract class ImgeAvatarItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatarImage;

  public ImgeAvatarItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatarImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
  }

  @NonNull
  public static ImgeAvatarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root2, boolean attachToRoot2) {
    return inflate(inflater, root2, attachToRoot2, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ImgeAvatarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root2, boolean attachToRoot2, @Nullable Object component) {
    // root2 may be null, in which case the view is inflated without parent layout parameters.
    return ViewDataBinding.inflateInternal(inflater, R.layout.imge_avatar_item, root2, attachToRoot2, component);
  }
}
