/*
 * Gives typed access to the PK join-team guide dialog's views and inflates that layout. The
 * constructor forwards the component, root and field count to ViewDataBinding and keeps five
 * views; dialogLayout is received but not stored. The shorter inflate adds DataBindingUtil's
 * default component and delegates to the longer one, which inflates dialog_pk_join_team_guide
 * through inflateInternal and casts the result.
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

import cn.iyidui.R;

public abstract class DialogPkJoinTeamGuideBinding extends ViewDataBinding {

    @NonNull
    public final ImageView closeImg;

    @NonNull
    public final ImageView ivAvatar;

    @NonNull
    public final TextView joinTeamBtn;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvTitle;

  /**
   * Parameter order must match the implementing class's casts. For example, joinTeamBtn is slot 5
   * and tvTitle is slot 3, both TextViews, so swapping them would compile but mix up the views.
   */
  public DialogPkJoinTeamGuideBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView closeImg, LinearLayout dialogLayout, ImageView ivAvatar,  TextView joinTeamBtn, TextView tvContent, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
            this.closeImg = closeImg;
            this.ivAvatar = ivAvatar;
            this.joinTeamBtn = joinTeamBtn;
            this.tvContent = tvContent;
            this.tvTitle = tvTitle;
  }

  @NonNull
  public static DialogPkJoinTeamGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }


  @Deprecated
  @NonNull
  public static DialogPkJoinTeamGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (DialogPkJoinTeamGuideBinding)inflateInternal(inflater, R.layout.dialog_pk_join_team_guide, root, attachToRoot, component);
  }
}
