/*
 * Exposes the thirteen views of the view_video_invite_new_dialog layout as final public fields and
 * supplies static ways to get a binding for that layout. The inflate overloads build a new view
 * tree, and the bind overloads wrap a tree that already exists. Both paths end in a
 * ViewDataBinding call that returns the subclass instance whose constructor filled the fields. The
 * overloads without a component argument pass DataBindingUtil's default component.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.iyidui.R;

import com.daltavia.core.uikit.view.stateview.StateTextView;
import com.daltavia.view.common.Loading;
import com.daltavia.view.common.RefreshLayout;

public abstract class ViewVideoInviteNewDialogBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout baseLayout;

  @NonNull
  public final StateTextView cancelText;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final Loading loading;

  @NonNull
  public final LinearLayout noDataLayout;

  @NonNull
  public final TextView noDataText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RefreshLayout refreshLayout;

  @NonNull
  public final TextView selectAllExtraText;

  @NonNull
  public final TextView selectAllText;

  @NonNull
  public final TextView selectAllTipText;

  @NonNull
  public final LinearLayout tabContainer;

  /**
   * A subclass calls this with the views it found in the inflated tree, and each field is assigned
   * exactly once here. _localFieldCount goes to ViewDataBinding as the number of observed fields.
   */
  protected ViewVideoInviteNewDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout baseLayout,
      StateTextView cancelText,
      TextView confirmText,
      LinearLayout contentLayout,
      Loading loading,
      LinearLayout noDataLayout,
      TextView noDataText,
      RecyclerView recyclerView,
      RefreshLayout refreshLayout,
      TextView selectAllExtraText,
      TextView selectAllText,
      TextView selectAllTipText,
      LinearLayout tabContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.baseLayout = baseLayout;
    this.cancelText = cancelText;
    this.confirmText = confirmText;
    this.contentLayout = contentLayout;
    this.loading = loading;
    this.noDataLayout = noDataLayout;
    this.noDataText = noDataText;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.selectAllExtraText = selectAllExtraText;
    this.selectAllText = selectAllText;
    this.selectAllTipText = selectAllTipText;
    this.tabContainer = tabContainer;
  }

  /**
   * With attachToRoot true, the new tree is added to root. With false, root only supplies layout
   * parameters, and the caller adds the tree itself.
   */
  @NonNull
  public static ViewVideoInviteNewDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewVideoInviteNewDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewVideoInviteNewDialogBinding>inflateInternal(inflater, R.layout.view_video_invite_new_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static ViewVideoInviteNewDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and layout parameters declared on the
    // layout's root are not resolved against a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewVideoInviteNewDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ViewVideoInviteNewDialogBinding>inflateInternal(inflater, R.layout.view_video_invite_new_dialog, null, false, component);
  }

  /**
   * Expects a view already inflated from view_video_invite_new_dialog, since the two-argument bind
   * casts the result to this type.
   */
  public static ViewVideoInviteNewDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewVideoInviteNewDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewVideoInviteNewDialogBinding)bind(component, view, R.layout.view_video_invite_new_dialog);
  }
}
