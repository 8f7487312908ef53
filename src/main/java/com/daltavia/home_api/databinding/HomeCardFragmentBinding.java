/*
 * Declares the typed view fields of the home_card_fragment layout: an empty-data placeholder, a
 * nested guide binding, a loading view and the swipe-card view. The inflate methods inflate that
 * layout through ViewDataBinding, which returns the concrete subclass built by the module's
 * mapper. Fields are set once in the constructor and never change.
 */
package com.daltavia.home_api.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.daltavia.core.uikit.view.UiKitLoadingView;
import com.daltavia.feature.moment.common.view.MomentPlaceholderView;
import com.daltavia.home_card.SwipeCardsView;

public abstract class HomeCardFragmentBinding extends ViewDataBinding {
  @NonNull
  public final MomentPlaceholderView cardEmptyDataFl;

  @NonNull
  public final HomeCardViewGuideBinding cardGuideCl;

  @NonNull
  public final UiKitLoadingView cardLoadingLl;

  @NonNull
  public final SwipeCardsView cardSwipeCl;

  /**
   * Receives the views the subclass has already located and cast, so this class does no lookup of
   * its own.
   */
  public HomeCardFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MomentPlaceholderView cardEmptyDataFl, HomeCardViewGuideBinding cardGuideCl, UiKitLoadingView cardLoadingLl,
      SwipeCardsView cardSwipeCl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardEmptyDataFl = cardEmptyDataFl;
    this.cardGuideCl = cardGuideCl;
    this.cardLoadingLl = cardLoadingLl;
    this.cardSwipeCl = cardSwipeCl;
  }

  @NonNull
  public static HomeCardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeCardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component overload is marked deprecated but still does the actual work for both inflate
    // methods.
    return ViewDataBinding.<HomeCardFragmentBinding>inflateInternal(inflater, com.daltavia.home_api.R.layout.home_card_fragment, root, attachToRoot, component);
  }
}
