/*
 * Holds the typed view references for the dialog_lucky_bag_my layout and provides static inflate
 * methods that return the binding created for that layout. A concrete subclass supplies the views
 * through the constructor.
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

import com.daltavia.ui.base.view.PreLoadRecyclerView;
import com.daltavia.view.common.Loading;

public abstract class DialogLuckyBagMyBinding extends ViewDataBinding {
  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ConstraintLayout conDefault;

  @NonNull
  public final Loading loadingView;

  @NonNull
  public final PreLoadRecyclerView recyclerView;

  @NonNull
  public final TextView ruleText;

  /**
   * Positional view parameters that the subclass fills from its slot array, so their order must
   * match that call.
   */
  public DialogLuckyBagMyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeImage, ConstraintLayout conDefault, ImageView defaultImage,
      Loading loadingView, PreLoadRecyclerView recyclerView, TextView ruleText,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeImage = closeImage;
    this.conDefault = conDefault;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.ruleText = ruleText;
  }

  @NonNull
  public static DialogLuckyBagMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default DataBindingComponent, which is null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogLuckyBagMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast throws ClassCastException if the binding made for this layout is not a
    // DialogLuckyBagMyBinding.
    return (DialogLuckyBagMyBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.dialog_lucky_bag_my, root, attachToRoot, component);
  }
}
