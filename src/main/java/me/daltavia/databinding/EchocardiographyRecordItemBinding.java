/*
 * Gives typed, final access to the eight identified views of the echocardiography_record_item
 * layout: five TextViews and three ImageViews. It also provides the static ways to obtain such a
 * binding. inflate builds the tree from the layout resource, while bind wraps a tree already
 * inflated. The forms without a component forward DataBindingUtil's default component to the
 * deprecated forms, which call into ViewDataBinding with this layout's id. The constructor stores
 * each view once, in argument order.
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

public abstract class EchocardiographyRecordItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView actionText;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ImageView heartImage;

  @NonNull
  public final TextView memberNameText;

  @NonNull
  public final TextView memberSeatText;

  @NonNull
  public final ImageView targetAvatarImage;

  @NonNull
  public final TextView targetNameText;

  @NonNull
  public final TextView targetSeatText;

  /**
   * Arguments are assigned by position. With five TextViews and three ImageViews among them, a
   * swapped pair would compile and silently bind the wrong view.
   */
  protected EchocardiographyRecordItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView actionText,
      ImageView avatarImage,
      ImageView heartImage,
      TextView memberNameText,
      TextView memberSeatText,
      ImageView targetAvatarImage,
      TextView targetNameText,
      TextView targetSeatText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionText = actionText;
    this.avatarImage = avatarImage;
    this.heartImage = heartImage;
    this.memberNameText = memberNameText;
    this.memberSeatText = memberSeatText;
    this.targetAvatarImage = targetAvatarImage;
    this.targetNameText = targetNameText;
    this.targetSeatText = targetSeatText;
  }

  @NonNull
  public static EchocardiographyRecordItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component, then inflates into root's layout parameters. The tree is
    // attached to root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EchocardiographyRecordItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<EchocardiographyRecordItemBinding>inflateInternal(inflater, R.layout.echocardiography_record_item, root, attachToRoot, component);
  }

  @NonNull
  public static EchocardiographyRecordItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EchocardiographyRecordItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflated with no parent, so the new tree carries no parent layout parameters and is not
    // attached anywhere.
    return ViewDataBinding.<EchocardiographyRecordItemBinding>inflateInternal(inflater, R.layout.echocardiography_record_item, null, false, component);
  }

  public static EchocardiographyRecordItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EchocardiographyRecordItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root view of this layout. The layout id selects the binding class that the cast
    // expects.
    return (EchocardiographyRecordItemBinding)bind(component, view, R.layout.echocardiography_record_item);
  }
}
