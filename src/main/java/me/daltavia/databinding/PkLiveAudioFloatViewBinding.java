/*
 * Gives typed access to the avatar image and the ripple animation view of the
 * pk_dalsano_audio_float_view layout. A binding is obtained by inflating that layout or by binding
 * a root view already inflated from it. The component-free overloads take DataBindingUtil's
 * default component and forward to the deprecated overloads, which call ViewDataBinding with this
 * layout's id.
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

import com.daltavia.ui.base.view.CustomSVGAImageView;

public abstract class PkLiveAudioFloatViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAvatar;

  /**
   * Typed as the app's CustomSVGAImageView, so callers can reach that class's methods without a
   * cast; any view passed in must be of that class or a subclass of it.
   */
  @NonNull
  public final CustomSVGAImageView svgaRipple;

  /**
   * The views are stored in the given order: avatar first, then ripple. Their types differ, so a
   * swapped call would not compile.
   */
  protected PkLiveAudioFloatViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivAvatar,
      CustomSVGAImageView svgaRipple) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.svgaRipple = svgaRipple;
  }

  @NonNull
  public static PkLiveAudioFloatViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Supplies the default component; root, when not null, provides layout params even if
    // attachToRoot is false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PkLiveAudioFloatViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The component must be null or a DataBindingComponent; the base class rejects anything else.
    return ViewDataBinding.<PkLiveAudioFloatViewBinding>inflateInternal(inflater, R.layout.pk_dalsano_audio_float_view, root, attachToRoot, component);
  }

  @NonNull
  public static PkLiveAudioFloatViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PkLiveAudioFloatViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates detached, with no parent, so the caller is responsible for adding getRoot() to a
    // parent.
    return ViewDataBinding.<PkLiveAudioFloatViewBinding>inflateInternal(inflater, R.layout.pk_dalsano_audio_float_view, null, false, component);
  }

  public static PkLiveAudioFloatViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PkLiveAudioFloatViewBinding bind(@NonNull View view, @Nullable Object component) {
    // If the view already holds a binding, that binding is returned and cast. The cast fails if
    // the binding was made for another layout.
    return (PkLiveAudioFloatViewBinding)bind(component, view, R.layout.pk_dalsano_audio_float_view);
  }
}
