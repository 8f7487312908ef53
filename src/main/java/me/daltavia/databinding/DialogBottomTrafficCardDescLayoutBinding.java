/*
 * Declares typed view fields for the dialog_bottom_traffic_card_desc_layout layout and the static
 * inflate entry points that build a binding for it. The three-argument inflate passes the default
 * binding component to the four-argument form. That form hands the layout to
 * ViewDataBinding.inflateInternal, which inflates it and returns its binding. The constructor
 * forwards the component, root and local field count to ViewDataBinding and keeps the close image,
 * title image and text views as public fields.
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

public abstract class DialogBottomTrafficCardDescLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final TextView tvDesc1;

  @NonNull
  public final TextView tvDesc2;

  @NonNull
  public final TextView tvDesc3;

  @NonNull
  public final TextView tvDescTitle;

  @NonNull
  public final TextView tvMatchingTitle;

  public DialogBottomTrafficCardDescLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clayoutMatchingDesc,
      ConstraintLayout clayoutTraficDesc, ImageView ivBg, ImageView ivClose, ImageView ivLeftStar,
      ImageView ivLeftStar2, ImageView ivRightStar, ImageView ivRightStar2, ImageView ivTitle,
      TextView tvDesc1, TextView tvDesc2, TextView tvDesc3, TextView tvDescTitle,
      TextView tvMatchingTitle) {
    // _localFieldCount sizes the parent's table of observed fields; the implementation in this
    // package passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.ivTitle = ivTitle;
    this.tvDesc1 = tvDesc1;
    this.tvDesc2 = tvDesc2;
    this.tvDesc3 = tvDesc3;
    this.tvDescTitle = tvDescTitle;
    this.tvMatchingTitle = tvMatchingTitle;
  }

  /**
   * With attachToRoot true the inflated view is added to root; with false, root only supplies
   * layout parameters, and root may be null.
   */
  @NonNull
  public static DialogBottomTrafficCardDescLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogBottomTrafficCardDescLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_bottom_traffic_card_desc_layout, root, attachToRoot, component);
  }
}
