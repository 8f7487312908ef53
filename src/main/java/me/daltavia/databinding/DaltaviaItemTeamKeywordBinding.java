/*
 * Declares the two public view handles of the team keyword item layout and the static methods that
 * inflate or bind it. Overloads without a component fetch DataBindingUtil's default component and
 * forward to their deprecated twins. Those twins pass the layout id to ViewDataBinding, and the
 * concrete subclass constructor supplies the views.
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

import cn.iyidui.R;

public abstract class DaltaviaItemTeamKeywordBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutKeyword;

  @NonNull
  public final TextView textKeyword;

  /**
   * Both fields are final and set once here, from views the subclass found in the inflated layout.
   */
  protected DaltaviaItemTeamKeywordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutKeyword,
      TextView textKeyword) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutKeyword = layoutKeyword;
    this.textKeyword = textKeyword;
  }

  @NonNull
  public static DaltaviaItemTeamKeywordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaItemTeamKeywordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated view is added to root; when false, a non-null root
    // only supplies layout parameters.
    return ViewDataBinding.<DaltaviaItemTeamKeywordBinding>inflateInternal(inflater, R.layout.daltavia_item_team_keyword, root, attachToRoot, component);
  }

  @NonNull
  public static DaltaviaItemTeamKeywordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaItemTeamKeywordBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and false attachToRoot return a detached root view.
    return ViewDataBinding.<DaltaviaItemTeamKeywordBinding>inflateInternal(inflater, R.layout.daltavia_item_team_keyword, null, false, component);
  }

  public static DaltaviaItemTeamKeywordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DaltaviaItemTeamKeywordBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from daltavia_item_team_keyword, the layout id
    // passed here.
    return (DaltaviaItemTeamKeywordBinding)bind(component, view, R.layout.daltavia_item_team_keyword);
  }
}
