/*
 * Exposes the six named views of the activity_team_invite layout, among them a gender RadioGroup,
 * a RecyclerView inside a RefreshLayout and a Loading view, as final typed fields. Static inflate
 * and bind factories pass the layout id to ViewDataBinding's inflateInternal or bind, which build
 * the concrete subclass. The short overloads supply DataBindingUtil's default component to the
 * deprecated overloads that take one explicitly.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.iyidui.R;

import com.daltavia.view.common.Loading;
import com.daltavia.view.common.RefreshLayout;

public abstract class ActivityTeamInviteBinding extends ViewDataBinding {
  /**
   * The view fields are final and assigned once, in the constructor, in parameter order.
   */
  @NonNull
  public final RadioGroup genderGroup;

  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final Loading loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * Arguments must follow field declaration order; a subclass passes them by array slot, from 1 to
   * 6.
   */
  protected ActivityTeamInviteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioGroup genderGroup,
      ImageView leftImage,
      Loading loadingView,
      RecyclerView recyclerView,
      RefreshLayout refreshLayout,
      RelativeLayout rootLayout) {
    // Passes the observable-field count through unchanged; the implementation class uses 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.genderGroup = genderGroup;
    this.leftImage = leftImage;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static ActivityTeamInviteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with the default component, so both three- and four-argument calls reach
    // inflateInternal.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTeamInviteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only contributes layout parameters to the inflated views.
    return ViewDataBinding.<ActivityTeamInviteBinding>inflateInternal(inflater, R.layout.activity_team_invite, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTeamInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTeamInviteBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, leaving the returned root view for the caller to place.
    return ViewDataBinding.<ActivityTeamInviteBinding>inflateInternal(inflater, R.layout.activity_team_invite, null, false, component);
  }

  public static ActivityTeamInviteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTeamInviteBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base bind which binding class to build; a view from another layout
    // does not fit this cast.
    return (ActivityTeamInviteBinding)bind(component, view, R.layout.activity_team_invite);
  }
}
