/*
 * Declares the typed view handles for the layout_luckie_box_dialog layout and the static ways to
 * obtain them. Each inflate overload ends in ViewDataBinding.inflateInternal with that layout id.
 * Each bind overload ends in ViewDataBinding.bind on an existing view. Overloads without a
 * component fill in DataBindingUtil.getDefaultComponent(). The protected constructor is the only
 * place the fourteen final view fields are set, so a concrete subclass must find the views and
 * pass them in this exact order.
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

import com.daltavia.ui.live.video.widget.presenterView.LuckBoxPrizeWheelView;
import com.daltavia.ui.live.video.widget.presenterView.LuckieValueView;

public abstract class LayoutLuckieBoxDialogBinding extends ViewDataBinding {
  /**
   * btnPlayOne and btnPlayTen are typed as plain View, so only View methods are available on them
   * without a cast.
   */
  @NonNull
  public final View btnPlayOne;

  @NonNull
  public final View btnPlayTen;

  @NonNull
  public final ImageView ibnClose;

  @NonNull
  public final ImageView ivIconRecordsBanner;

  @NonNull
  public final TextView marqueeRecordsBanner;

  /**
   * prizeWheelLuckbox and valueView use custom view classes; the views with those ids must be of
   * those classes or the cast in the concrete subclass fails.
   */
  @NonNull
  public final LuckBoxPrizeWheelView prizeWheelLuckbox;

  @NonNull
  public final TextView tvPlayOneTip;

  @NonNull
  public final TextView tvPlayTenTip;

  @NonNull
  public final TextView tvPopTips;

  @NonNull
  public final TextView tvReadme;

  @NonNull
  public final TextView tvRecordHistory;

  @NonNull
  public final TextView tvTabPrimaryBox;

  @NonNull
  public final TextView tvTabSeniorBox;

  @NonNull
  public final LuckieValueView valueView;

  /**
   * _localFieldCount is the number of observable fields the binding tracks. The view parameters
   * follow the field order, and a swap between neighbours of the same type, such as the run of
   * TextViews, still compiles.
   */
  protected LayoutLuckieBoxDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View btnPlayOne,
      View btnPlayTen,
      ImageView ibnClose,
      ImageView ivIconRecordsBanner,
      TextView marqueeRecordsBanner,
      LuckBoxPrizeWheelView prizeWheelLuckbox,
      TextView tvPlayOneTip,
      TextView tvPlayTenTip,
      TextView tvPopTips,
      TextView tvReadme,
      TextView tvRecordHistory,
      TextView tvTabPrimaryBox,
      TextView tvTabSeniorBox,
      LuckieValueView valueView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPlayOne = btnPlayOne;
    this.btnPlayTen = btnPlayTen;
    this.ibnClose = ibnClose;
    this.ivIconRecordsBanner = ivIconRecordsBanner;
    this.marqueeRecordsBanner = marqueeRecordsBanner;
    this.prizeWheelLuckbox = prizeWheelLuckbox;
    this.tvPlayOneTip = tvPlayOneTip;
    this.tvPlayTenTip = tvPlayTenTip;
    this.tvPopTips = tvPopTips;
    this.tvReadme = tvReadme;
    this.tvRecordHistory = tvRecordHistory;
    this.tvTabPrimaryBox = tvTabPrimaryBox;
    this.tvTabSeniorBox = tvTabSeniorBox;
    this.valueView = valueView;
  }

  @NonNull
  public static LayoutLuckieBoxDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passing a parent lets inflation use its layout params; attachToRoot decides whether the root
    // is also added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLuckieBoxDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutLuckieBoxDialogBinding>inflateInternal(inflater, R.layout.layout_luckie_box_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutLuckieBoxDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root
    // view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLuckieBoxDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<LayoutLuckieBoxDialogBinding>inflateInternal(inflater, R.layout.layout_luckie_box_dialog, null, false, component);
  }

  public static LayoutLuckieBoxDialogBinding bind(@NonNull View view) {
    // Wraps an already-inflated view instead of inflating a new one; the cast assumes the returned
    // binding is of this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutLuckieBoxDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutLuckieBoxDialogBinding)bind(component, view, R.layout.layout_luckie_box_dialog);
  }
}
