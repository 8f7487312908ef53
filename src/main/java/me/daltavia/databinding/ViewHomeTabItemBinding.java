/*
 * Abstract binding for a home tab item with one icon ImageView and one name TextView, both
 * non-null and set once by the subclass constructor. inflate supplies the default
 * DataBindingComponent and goes through the deprecated inflateWithComponent to
 * ViewDataBinding.inflateInternal, which inflates R.layout.view_home_tab_item.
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

public abstract class ViewHomeTabItemBinding extends ViewDataBinding {

  @NonNull
  public final ImageView iconImage;
  @NonNull
  public final TextView nameText;

  public ViewHomeTabItemBinding(Object bindingComponent, View root, int localFieldCount
      , ImageView iconImage
      , TextView nameText
  ) {
    super(bindingComponent, root, localFieldCount);
    this.iconImage = iconImage;
    this.nameText = nameText;
  }

  @Deprecated

  public static @NonNull ViewHomeTabItemBinding inflateWithComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.view_home_tab_item, root, attachToRoot, bindingComponent);
  }

  public static @NonNull ViewHomeTabItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Use this rather than inflateWithComponent. The default component is null if none has been
    // set.
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
