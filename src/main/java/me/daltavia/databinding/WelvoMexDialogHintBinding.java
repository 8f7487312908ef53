/*
 * Abstract binding for the R.layout.teen_mode_dialog_hint layout. Its inflate overloads, unlike
 * the other item bindings here, take no parent. They call inflateInternal with a null root and
 * attachToRoot set to false, so the caller places the returned root view itself.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

/**
 * Teen mode hint dialog. Only the two buttons are stored, while descText and welvoMexIcon are
 * dropped.
 */
public abstract class WelvoMexDialogHintBinding extends ViewDataBinding {
  @NonNull
  public final Button closeButton;

  @NonNull
  public final Button enterModeButton;

  /**
   * The subclass passes views it located by id, with closeButton first and enterModeButton second.
   */
  public WelvoMexDialogHintBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button closeButton, Button enterModeButton, TextView descText, ImageView welvoMexIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.enterModeButton = enterModeButton;
  }

  @NonNull
  public static WelvoMexDialogHintBinding inflate(@NonNull LayoutInflater inflater) {
    // Fills in the default component and forwards to the deprecated overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WelvoMexDialogHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent the root view gets no parent layout parameters until the caller adds it
    // somewhere.
    return ViewDataBinding.<WelvoMexDialogHintBinding>inflateInternal(inflater, R.layout.teen_mode_dialog_hint, null, false, component);
  }
}
