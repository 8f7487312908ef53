/*
 * Exposes the views of the activity_team_describe layout as typed fields and offers static
 * factories that either inflate that layout or attach to a view already inflated from it. Every
 * factory ends in one of two ViewDataBinding helpers, inflateInternal or bind, which receives the
 * layout resource id and returns the concrete subclass; that subclass's constructor fills the
 * fields. The short overloads resolve DataBindingUtil's default component and forward to the
 * deprecated overloads that take a component explicitly.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.ui.teams.view.SwitchItemView;
import com.daltavia.view.common.Loading;

public abstract class ActivityTeamDescribeBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnCommit;

  @NonNull
  public final GridView gridMembers;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgEdit;

  @NonNull
  public final Loading loading;

  @NonNull
  public final LinearLayout moreLayout;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final SwitchItemView switchItemView;

  @NonNull
  public final TextView textDesc;

  @NonNull
  public final TextView textFemaleCount;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textTeamId;

  /**
   * View arguments come in field declaration order. Several neighbouring parameters share a type
   * (three ImageViews, four trailing TextViews), so a subclass that swaps two of them still
   * compiles but wires the wrong view.
   */
  protected ActivityTeamDescribeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnCommit,
      GridView gridMembers,
      ImageView imgAvatar,
      ImageView imgBack,
      ImageView imgEdit,
      Loading loading,
      LinearLayout moreLayout,
      RelativeLayout rootLayout,
      SwitchItemView switchItemView,
      TextView textDesc,
      TextView textFemaleCount,
      TextView textName,
      TextView textTeamId) {
    // _localFieldCount is the number of observable fields the subclass tracks; the implementation
    // class passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCommit = btnCommit;
    this.gridMembers = gridMembers;
    this.imgAvatar = imgAvatar;
    this.imgBack = imgBack;
    this.imgEdit = imgEdit;
    this.loading = loading;
    this.moreLayout = moreLayout;
    this.rootLayout = rootLayout;
    this.switchItemView = switchItemView;
    this.textDesc = textDesc;
    this.textFemaleCount = textFemaleCount;
    this.textName = textName;
    this.textTeamId = textTeamId;
  }

  @NonNull
  public static ActivityTeamDescribeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Looks up the default component once and forwards, so this overload and the four-argument one
    // reach the same inflateInternal call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTeamDescribeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the new views are not
    // added to it, as with LayoutInflater.inflate.
    return ViewDataBinding.<ActivityTeamDescribeBinding>inflateInternal(inflater, R.layout.activity_team_describe, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTeamDescribeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTeamDescribeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the returned root is detached and the caller places it, for example
    // through setContentView.
    return ViewDataBinding.<ActivityTeamDescribeBinding>inflateInternal(inflater, R.layout.activity_team_describe, null, false, component);
  }

  public static ActivityTeamDescribeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTeamDescribeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view came from activity_team_describe; the layout id is what the
    // base bind uses to choose the binding class.
    return (ActivityTeamDescribeBinding)bind(component, view, R.layout.activity_team_describe);
  }
}
