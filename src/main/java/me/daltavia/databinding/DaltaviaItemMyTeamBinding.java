/*
 * Holds typed references to three child views of one layout: an ImageView, a Loading view and a
 * RecyclerView. It also provides the inflate and bind entry points that build such a holder. The
 * inflate paths end in inflateInternal and the bind paths end in the base bind, each with this
 * layout id and each cast to this type. The overloads without a component pass the default one.
 * The fields are final and are assigned once in the constructor, in the order the subtype passes
 * the views.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.iyidui.R;

import com.daltavia.view.common.Loading;

public abstract class DaltaviaItemMyTeamBinding extends ViewDataBinding {
  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final Loading loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The three view parameters have distinct types, so passing them in the wrong order fails when
   * the subtype's casts run rather than binding silently to the wrong field.
   */
  protected DaltaviaItemMyTeamBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeImage,
      Loading loadingView,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeImage = closeImage;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static DaltaviaItemMyTeamBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaItemMyTeamBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout through DataBindingUtil, and root provides the layout
    // params whether or not the view is attached.
    return ViewDataBinding.<DaltaviaItemMyTeamBinding>inflateInternal(inflater, R.layout.daltavia_item_my_team, root, attachToRoot, component);
  }

  @NonNull
  public static DaltaviaItemMyTeamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaItemMyTeamBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DaltaviaItemMyTeamBinding>inflateInternal(inflater, R.layout.daltavia_item_my_team, null, false, component);
  }

  public static DaltaviaItemMyTeamBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DaltaviaItemMyTeamBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the general binding that the base bind returns to this layout's type.
    return (DaltaviaItemMyTeamBinding)bind(component, view, R.layout.daltavia_item_my_team);
  }
}
