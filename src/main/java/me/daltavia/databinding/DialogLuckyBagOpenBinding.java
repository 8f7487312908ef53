/*
 * Declares the typed view fields for the dialog_lucky_bag_open layout and static inflate methods
 * that create its binding. The constructor receives the views from the generated subclass and
 * stores them in the public final fields.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class DialogLuckyBagOpenBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  /**
   * The view parameters are positional, so a caller must pass them in this order for each field to
   * get its intended view.
   */
  public DialogLuckyBagOpenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconImage, ImageView decorImage, ConstraintLayout contentLayout,
      TextView firstText, TextView secondText, TextView thirdText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImage = iconImage;
    this.contentLayout = contentLayout;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }

  @NonNull
  public static DialogLuckyBagOpenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent, which is null if none was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogLuckyBagOpenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal builds the binding for dialog_lucky_bag_open. The cast throws
    // ClassCastException if that binding is not this type.
    return (DialogLuckyBagOpenBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.dialog_lucky_bag_open, root, attachToRoot, component);
  }
}
