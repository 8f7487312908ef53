/*
 * Gives typed, non-null handles to the eleven views of the view_sweethearts_effect layout. These
 * include a FlowerEffectView, two CustomAvatarWithRole views and a name TextView. An instance
 * comes either from inflating the layout with an inflate overload or from wrapping an inflated
 * view with bind. Every path reaches ViewDataBinding with R.layout.view_sweethearts_effect. The
 * overloads without a component argument pass DataBindingUtil's default component, so both
 * families differ only in that choice.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.ui.gift.widget.FlowerEffectView;
import com.daltavia.view.common.CustomAvatarWithRole;

public abstract class ViewSweetheartsEffectBinding extends ViewDataBinding {
  @NonNull
  public final ImageView cardBg;

  @NonNull
  public final FlowerEffectView flowerEffectView;

  @NonNull
  public final ImageView heartImg;

  @NonNull
  public final ImageView leftAngelImg;

  @NonNull
  public final CustomAvatarWithRole leftAvatar;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView rightAngelImg;

  @NonNull
  public final CustomAvatarWithRole rightAvatar;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ImageView rosesHeartImg;

  @NonNull
  public final ImageView textImg;

  /**
   * Subclasses pass all eleven views, already found in the inflated tree, in the order of these
   * parameters. The final fields keep each reference fixed for the life of the binding, so callers
   * can hold onto them.
   */
  protected ViewSweetheartsEffectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView cardBg,
      FlowerEffectView flowerEffectView,
      ImageView heartImg,
      ImageView leftAngelImg,
      CustomAvatarWithRole leftAvatar,
      TextView nameText,
      ImageView rightAngelImg,
      CustomAvatarWithRole rightAvatar,
      RelativeLayout rootLayout,
      ImageView rosesHeartImg,
      ImageView textImg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardBg = cardBg;
    this.flowerEffectView = flowerEffectView;
    this.heartImg = heartImg;
    this.leftAngelImg = leftAngelImg;
    this.leftAvatar = leftAvatar;
    this.nameText = nameText;
    this.rightAngelImg = rightAngelImg;
    this.rightAvatar = rightAvatar;
    this.rootLayout = rootLayout;
    this.rosesHeartImg = rosesHeartImg;
    this.textImg = textImg;
  }

  @NonNull
  public static ViewSweetheartsEffectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Same result as the four-argument overload called with DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewSweetheartsEffectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root supplies only layout parameters for the inflated tree. The
    // returned view is not added to root, and the caller must add it.
    return ViewDataBinding.<ViewSweetheartsEffectBinding>inflateInternal(inflater, R.layout.view_sweethearts_effect, root, attachToRoot, component);
  }

  @NonNull
  public static ViewSweetheartsEffectBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component to the overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewSweetheartsEffectBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passing a null parent and false means the returned root has no parent layout parameters
    // until a caller adds it to a container.
    return ViewDataBinding.<ViewSweetheartsEffectBinding>inflateInternal(inflater, R.layout.view_sweethearts_effect, null, false, component);
  }

  public static ViewSweetheartsEffectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewSweetheartsEffectBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated view_sweethearts_effect layout. The lookup is keyed
    // on that layout id, and the result is then cast to this type.
    return (ViewSweetheartsEffectBinding)bind(component, view, R.layout.view_sweethearts_effect);
  }
}
