/*
 * Declares the typed view fields for the dialog_location_choices_item layout and the static
 * inflate methods that produce its binding. Inflating returns a concrete subclass whose
 * constructor fills these fields from the view tree.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.ui.base.view.BlockListView;
import com.daltavia.ui.home.view.DoubleHeadedDragonBar;
import com.daltavia.view.common.Loading;

public abstract class DialogLocationChoicesItemBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout consLayout;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final BlockListView cityList;

  @NonNull
  public final BlockListView heightList;

  @NonNull
  public final BlockListView incomeList;

  @NonNull
  public final BlockListView schoolingList;

  @NonNull
  public final Loading loadingView;

  @NonNull
  public final DoubleHeadedDragonBar dragonBar;

  @NonNull
  public final TextView ageText;

  @NonNull
  public final TextView submitText;

  /**
   * The view parameters are positional. The subclass passes them from its slot array in this exact
   * order, so reordering them here without changing that call would put views into the wrong
   * fields.
   */
  public DialogLocationChoicesItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout consLayout, ImageView closeImage,
      BlockListView cityList, BlockListView heightList, BlockListView incomeList,
      BlockListView schoolingList, Loading loadingView, DoubleHeadedDragonBar dragonBar,
      RelativeLayout slidingAgeLayout, TextView ageText, TextView bottomPromptText,
      TextView submitText) {
    // The observable field count goes to ViewDataBinding before any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.consLayout = consLayout;
    this.closeImage = closeImage;
    this.cityList = cityList;
    this.heightList = heightList;
    this.incomeList = incomeList;
    this.schoolingList = schoolingList;
    this.loadingView = loadingView;
    this.dragonBar = dragonBar;
    this.ageText = ageText;
    this.submitText = submitText;
  }

  @NonNull
  public static DialogLocationChoicesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default DataBindingComponent, which is null when none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogLocationChoicesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding created for it. The cast only
    // succeeds when that binding is this type or a subclass; otherwise it throws
    // ClassCastException.
    return (DialogLocationChoicesItemBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.dialog_location_choices_item, root, attachToRoot, component);
  }
}
