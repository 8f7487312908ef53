/*
 * Abstract binding for R.layout.live_mask_dialog_more_buttons that exposes five views: two
 * TextViews, applyCountText and shareButton, and three fields typed as plain View. A subclass
 * pulls the views out of the inflated tree and passes them to the protected constructor, which
 * keeps them in final fields. The static inflate and bind overloads reach
 * ViewDataBinding.inflateInternal or bind with this layout id. The overloads without a component
 * use DataBindingUtil.getDefaultComponent().
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class LiveMaskDialogMoreButtonsBinding extends ViewDataBinding {
  @NonNull
  public final TextView applyCountText;

  /**
   * This field and the next two are declared as View, so callers must cast them before using any
   * widget-specific method.
   */
  @NonNull
  public final View liveMaskButtonsEditBt;

  @NonNull
  public final View liveMaskButtonsMicBt;

  @NonNull
  public final View liveMaskButtonsSendBt;

  @NonNull
  public final TextView shareButton;

  /**
   * Views arrive in the order the subclass reads them from its binding array and are stored
   * unchanged. Because the fields are final, they cannot be replaced after construction.
   */
  protected LiveMaskDialogMoreButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView applyCountText,
      View liveMaskButtonsEditBt,
      View liveMaskButtonsMicBt,
      View liveMaskButtonsSendBt,
      TextView shareButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.applyCountText = applyCountText;
    this.liveMaskButtonsEditBt = liveMaskButtonsEditBt;
    this.liveMaskButtonsMicBt = liveMaskButtonsMicBt;
    this.liveMaskButtonsSendBt = liveMaskButtonsSendBt;
    this.shareButton = shareButton;
  }

  @NonNull
  public static LiveMaskDialogMoreButtonsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Same as the four-argument form with the default component, which is null unless set through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveMaskDialogMoreButtonsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With root null, the XML root's layout attributes are dropped. With attachToRoot true, the
    // new view is added to root.
    return ViewDataBinding.<LiveMaskDialogMoreButtonsBinding>inflateInternal(inflater, R.layout.live_mask_dialog_more_buttons, root, attachToRoot, component);
  }

  @NonNull
  public static LiveMaskDialogMoreButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveMaskDialogMoreButtonsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the caller attaches the returned root view.
    return ViewDataBinding.<LiveMaskDialogMoreButtonsBinding>inflateInternal(inflater, R.layout.live_mask_dialog_more_buttons, null, false, component);
  }

  public static LiveMaskDialogMoreButtonsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LiveMaskDialogMoreButtonsBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding, and the cast assumes view was inflated from this layout.
    return (LiveMaskDialogMoreButtonsBinding)bind(component, view, R.layout.live_mask_dialog_more_buttons);
  }
}
