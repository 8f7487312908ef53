/*
 * Gives typed access to the six views of the daltavia_view_team_recommend layout and offers static
 * factories that either inflate that layout or wrap a view already inflated from it. Every inflate
 * overload ends in ViewDataBinding.inflateInternal with this layout id. The overloads that take no
 * component fill in DataBindingUtil's default component. The constructor only stores the views it
 * receives, so a subclass must find them in the tree and pass them in.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.iyidui.R;

public abstract class DaltaviaViewTeamRecommendBinding extends ViewDataBinding {
  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final LinearLayout mineTeamOverLayout;

  @NonNull
  public final TextView recommendHint;

  @NonNull
  public final LinearLayout recommendLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleText;

  /**
   * The six views must arrive in parameter order. Both LinearLayouts and both TextViews share a
   * type, so swapped arguments would still compile and assign the wrong view to a field.
   */
  protected DaltaviaViewTeamRecommendBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeButton,
      LinearLayout mineTeamOverLayout,
      TextView recommendHint,
      LinearLayout recommendLayout,
      RecyclerView recyclerView,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.mineTeamOverLayout = mineTeamOverLayout;
    this.recommendHint = recommendHint;
    this.recommendLayout = recommendLayout;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
  }

  @NonNull
  public static DaltaviaViewTeamRecommendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // When attachToRoot is false, root only lends layout parameters and may be null; when it is
    // true, the inflated tree is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaViewTeamRecommendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DaltaviaViewTeamRecommendBinding>inflateInternal(inflater, R.layout.daltavia_view_team_recommend, root, attachToRoot, component);
  }

  @NonNull
  public static DaltaviaViewTeamRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and attachToRoot false, so the returned root has no parent and no
    // parent-derived layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaViewTeamRecommendBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DaltaviaViewTeamRecommendBinding>inflateInternal(inflater, R.layout.daltavia_view_team_recommend, null, false, component);
  }

  public static DaltaviaViewTeamRecommendBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DaltaviaViewTeamRecommendBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from daltavia_view_team_recommend.
    return (DaltaviaViewTeamRecommendBinding)bind(component, view, R.layout.daltavia_view_team_recommend);
  }
}
