/*
 * Abstract binding for the choose-picture dialog. It keeps three StateTextView options (cancel,
 * sdcard, take photo) and two plain views (look and take-photo) in final fields. Inflation goes
 * through ViewDataBinding.inflateInternal with R.layout.ui_choose_pic_dialog, and the short
 * overload supplies the default component.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.core.uikit.view.stateview.StateTextView;

public abstract class UiChoosePicDialogBinding extends ViewDataBinding {
  @NonNull
  public final StateTextView cancelText;

  @NonNull
  public final StateTextView obtainSdcardText;

  @NonNull
  public final StateTextView takePhotoText;

  @NonNull
  public final View lookView;

  @NonNull
  public final View takePhotoView;

  /**
   * The LinearLayout parameter named rootLayout is a separate argument from the root view in
   * _root.
   */
  public UiChoosePicDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, StateTextView cancelText, StateTextView obtainSdcardText,
      StateTextView takePhotoText, View lookView, View takePhotoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelText = cancelText;
    this.obtainSdcardText = obtainSdcardText;
    this.takePhotoText = takePhotoText;
    this.lookView = lookView;
    this.takePhotoView = takePhotoView;
  }

  @NonNull
  public static UiChoosePicDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UiChoosePicDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns a binding for R.layout.ui_choose_pic_dialog, attaching it to root only when
    // attachToRoot is true.
    return ViewDataBinding.<UiChoosePicDialogBinding>inflateInternal(inflater, R.layout.ui_choose_pic_dialog, root, attachToRoot, component);
  }
}
