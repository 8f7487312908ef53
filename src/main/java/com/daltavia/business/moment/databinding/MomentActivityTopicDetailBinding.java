/*
 * Defines the abstract data-binding class for the topic detail screen layout, keeping final
 * references to thirteen of its views so callers reach them without findViewById. Instances come
 * from the static inflate methods: the one-argument form fetches DataBindingUtil's default
 * component and delegates to the deprecated two-argument form, which asks
 * ViewDataBinding.inflateInternal to inflate the layout. A concrete subclass looks up the views
 * from the inflated root and passes them in through the constructor.
 */
package com.daltavia.business.moment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.daltavia.business.moment.R;

public abstract class MomentActivityTopicDetailBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Filled from the view with id back_btn, so this field name does not match the layout id.
   */
  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView joinCountTv;

  @NonNull
  public final ConstraintLayout joinTagLayout;

  @NonNull
  public final TextView readCountHintTv;

  @NonNull
  public final TextView readCountTv;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final Toolbar toolbarLayout;

  @NonNull
  public final TextView toolbarTitleTv;

  @NonNull
  public final ImageView topBgIv;

  @NonNull
  public final TextView topicDescriptionTv;

  @NonNull
  public final TextView topicTitleTv;

  @NonNull
  public final ImageView userAvatarIv;

  /**
   * After the component, root and local field count for ViewDataBinding, the views arrive in
   * alphabetical parameter order; each must already have the declared type, since the caller casts
   * them before this runs.
   */
  public MomentActivityTopicDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, ImageButton backButton, CollapsingToolbarLayout collapsingToolbarLayout,
      Barrier joinBarrier, TextView joinCountHintTv, TextView joinCountTv, ConstraintLayout joinTagLayout,
      TextView joinTagTv, FrameLayout momentListContainerLayout, TextView readCountHintTv,
      TextView readCountTv, ConstraintLayout titleLayout, Toolbar toolbarLayout, TextView toolbarTitleTv,
      ImageView topBgIv, TextView topicDescriptionTv, TextView topicTitleTv, ImageView userAvatarIv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.backButton = backButton;
    this.joinCountTv = joinCountTv;
    this.joinTagLayout = joinTagLayout;
    this.readCountHintTv = readCountHintTv;
    this.readCountTv = readCountTv;
    this.titleLayout = titleLayout;
    this.toolbarLayout = toolbarLayout;
    this.toolbarTitleTv = toolbarTitleTv;
    this.topBgIv = topBgIv;
    this.topicDescriptionTv = topicDescriptionTv;
    this.topicTitleTv = topicTitleTv;
    this.userAvatarIv = userAvatarIv;
  }

  @NonNull
  public static MomentActivityTopicDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // A null-free default path: the component comes from DataBindingUtil rather than the caller.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MomentActivityTopicDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToParent false, the inflated root is not added anywhere; the
    // caller must place getRoot() into a container or window itself.
    return ViewDataBinding.<MomentActivityTopicDetailBinding>inflateInternal(inflater, R.layout.moment_activity_topic_detail,
                  null, false, component);
  }
}
