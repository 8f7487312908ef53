/*
 * Exposes the UiKitSVGAImageView root as the final field intimacyEffectView, set once after
 * ViewDataBinding receives the binding component, root and local field count.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.daltavia.core.uikit.view.UiKitSVGAImageView;

public abstract class UiPartMessageIntimacyEffectBinding extends ViewDataBinding {
  @NonNull
  public final UiKitSVGAImageView intimacyEffectView;

  public UiPartMessageIntimacyEffectBinding(Object _bindingComponent, View _root,
      int _localFieldCount, UiKitSVGAImageView intimacyEffectView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.intimacyEffectView = intimacyEffectView;
  }
}
