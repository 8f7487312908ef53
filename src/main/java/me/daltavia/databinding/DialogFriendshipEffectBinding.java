/*
 * Declares the typed views of the dialog_friendship_effect layout, a FrameLayout and a
 * UiKitSVGAImageView, and the static inflate entry points. The three-argument inflate supplies the
 * default binding component. The four-argument form passes the layout to
 * ViewDataBinding.inflateInternal, which inflates it and returns its binding. The constructor
 * forwards the component, root and field count to ViewDataBinding and stores both views.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.core.uikit.view.UiKitSVGAImageView;

public abstract class DialogFriendshipEffectBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final UiKitSVGAImageView svgaImage;

  public DialogFriendshipEffectBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout rootLayout, UiKitSVGAImageView svgaImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.svgaImage = svgaImage;
  }

  @NonNull
  public static DialogFriendshipEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so callers pass only the inflater, an optional parent and the
    // attach flag.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogFriendshipEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_friendship_effect, root, attachToRoot, component);
  }
}
