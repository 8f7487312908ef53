/*
 * Declares typed handles for the views of the layout_unvisible_card_dialog resource, including
 * includedCard, a nested binding for an included card layout rather than a plain view. The inflate
 * overloads without a component fetch DataBindingUtil's default component and forward to the
 * overloads that take one. Those overloads pass the layout id to ViewDataBinding.inflateInternal.
 * bind attaches to a view that already exists. All eight fields are final and assigned once in the
 * constructor.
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
import androidx.recyclerview.widget.RecyclerView;

import cn.iyidui.R;

import com.daltavia.view.stateview.StateConstraintLayout;

public abstract class LayoutUnvisibleCardDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnControl;

  @NonNull
  public final StateConstraintLayout containerLayout;

  /**
   * Unlike the other fields this is itself a binding, so its views are reached through it, and its
   * own rebinds are coordinated by the implementation below.
   */
  @NonNull
  public final LayoutItemUnvisibleCardV2Binding includedCard;

  @NonNull
  public final ImageView ivDiscountReadme;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvTab1;

  @NonNull
  public final TextView tvTab2;

  @NonNull
  public final View viewIndicator;

  /**
   * The implementation passes 1 for _localFieldCount, the single local field being includedCard.
   */
  protected LayoutUnvisibleCardDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnControl,
      StateConstraintLayout containerLayout,
      LayoutItemUnvisibleCardV2Binding includedCard,
      ImageView ivDiscountReadme,
      RecyclerView recyclerView,
      TextView tvTab1,
      TextView tvTab2,
      View viewIndicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnControl = btnControl;
    this.containerLayout = containerLayout;
    this.includedCard = includedCard;
    this.ivDiscountReadme = ivDiscountReadme;
    this.recyclerView = recyclerView;
    this.tvTab1 = tvTab1;
    this.tvTab2 = tvTab2;
    this.viewIndicator = viewIndicator;
  }

  @NonNull
  public static LayoutUnvisibleCardDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutUnvisibleCardDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // A non-null root with attachToRoot false still supplies layout params without receiving the
    // view.
    return ViewDataBinding.<LayoutUnvisibleCardDialogBinding>inflateInternal(inflater, R.layout.layout_unvisible_card_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutUnvisibleCardDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutUnvisibleCardDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The root is inflated without a parent, so the caller must add it to a view tree.
    return ViewDataBinding.<LayoutUnvisibleCardDialogBinding>inflateInternal(inflater, R.layout.layout_unvisible_card_dialog, null, false, component);
  }

  public static LayoutUnvisibleCardDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutUnvisibleCardDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having come from this layout resource.
    return (LayoutUnvisibleCardDialogBinding)bind(component, view, R.layout.layout_unvisible_card_dialog);
  }
}
