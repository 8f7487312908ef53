/*
 * Holds typed references to 36 views of the activity_creat_moments layout and provides static
 * factories that inflate that layout or bind to a tree already inflated from it. The references
 * mix platform widgets with ConstraintLayout, CardView and several app view classes, and each
 * field's declared type fixes what the matching layout view must be. The factories without a
 * component forward with DataBindingUtil's default component to the component-taking forms, which
 * pass the layout id to ViewDataBinding to build the concrete binding. The fields are final and
 * filled once by the protected constructor, so a subclass has to supply all 36 views when it is
 * created.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.business.moment.publish.ui.view.MomentInputView;
import com.daltavia.core.uikit.emoji.view.UiKitEmojiconEditText;
import com.daltavia.ui.login.view.MyGridView;
import com.daltavia.ui.moment.view.MomentThemeTagView;
import com.daltavia.view.common.Loading;
import com.daltavia.view.common.TitleBar;

public abstract class ActivityCreatMomentsBinding extends ViewDataBinding {
  /**
   * One of two CardView references; layoutAvatar is the other.
   */
  @NonNull
  public final CardView cvShotCover;

  /**
   * Typed as UiKitEmojiconEditText, so the layout's view here must be that class or a subclass.
   */
  @NonNull
  public final UiKitEmojiconEditText editContent;

  /**
   * Typed as MyGridView, so the layout's view here must be that class or a subclass.
   */
  @NonNull
  public final MyGridView gridView;

  @NonNull
  public final ImageView ivHolder;

  @NonNull
  public final ImageView ivHolderPlace1;

  @NonNull
  public final ImageView ivHolderPlace2;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivRecommeUserClose;

  @NonNull
  public final ImageView ivRemoveLocation;

  @NonNull
  public final ImageView ivRemoveTopic;

  @NonNull
  public final ImageView ivShareTopic;

  @NonNull
  public final ImageView ivShotCover;

  @NonNull
  public final CardView layoutAvatar;

  /**
   * The only ConstraintLayout among the references.
   */
  @NonNull
  public final ConstraintLayout layoutEdit;

  @NonNull
  public final LinearLayout layoutMomentRecommond;

  @NonNull
  public final RelativeLayout layoutProgress;

  /**
   * MomentThemeTagView, Loading, MomentInputView and TitleBar are app view classes, so each of
   * those fields needs a layout view of the matching class.
   */
  @NonNull
  public final MomentThemeTagView llMomentThemeTag;

  @NonNull
  public final LinearLayout llShareTopic;

  @NonNull
  public final Loading loading;

  @NonNull
  public final MomentInputView momentInputView;

  /**
   * Declared as ProgressBar, separate from the RelativeLayout referenced by layoutProgress.
   */
  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RelativeLayout rlAddAddress;

  @NonNull
  public final RelativeLayout rlNotSelectTopic;

  @NonNull
  public final RelativeLayout rlRecommeUser;

  @NonNull
  public final RelativeLayout rlSelectTopic;

  @NonNull
  public final RelativeLayout rlSelectedRoot;

  @NonNull
  public final TextView textCounts;

  /**
   * Typed as the app's TitleBar class.
   */
  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvAddAddress;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvSelectTopic;

  @NonNull
  public final TextView tvShareTopicContent;

  @NonNull
  public final TextView tvShareTopicTitle;

  @NonNull
  public final TextView tvTopic;

  /**
   * Declared only as View, so callers get no widget-specific methods without a cast.
   */
  @NonNull
  public final View viewRecomme;

  /**
   * The 36 parameters map to the 36 fields by position, so a subclass that swaps two arguments of
   * the same type, such as two TextViews, compiles but stores the wrong view.
   */
  protected ActivityCreatMomentsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cvShotCover,
      UiKitEmojiconEditText editContent,
      MyGridView gridView,
      ImageView ivHolder,
      ImageView ivHolderPlace1,
      ImageView ivHolderPlace2,
      ImageView ivPlay,
      ImageView ivRecommeUserClose,
      ImageView ivRemoveLocation,
      ImageView ivRemoveTopic,
      ImageView ivShareTopic,
      ImageView ivShotCover,
      CardView layoutAvatar,
      ConstraintLayout layoutEdit,
      LinearLayout layoutMomentRecommond,
      RelativeLayout layoutProgress,
      MomentThemeTagView llMomentThemeTag,
      LinearLayout llShareTopic,
      Loading loading,
      MomentInputView momentInputView,
      ProgressBar progress,
      RelativeLayout rlAddAddress,
      RelativeLayout rlNotSelectTopic,
      RelativeLayout rlRecommeUser,
      RelativeLayout rlSelectTopic,
      RelativeLayout rlSelectedRoot,
      TextView textCounts,
      TitleBar titleBar,
      TextView tvAddAddress,
      TextView tvContent,
      TextView tvLocation,
      TextView tvSelectTopic,
      TextView tvShareTopicContent,
      TextView tvShareTopicTitle,
      TextView tvTopic,
      View viewRecomme) {
    // _localFieldCount is the number of observable fields ViewDataBinding will track for this
    // binding.
    super(_bindingComponent, _root, _localFieldCount);
    // @NonNull on these fields is not checked at runtime, so a null argument would be stored as
    // is.
    this.cvShotCover = cvShotCover;
    this.editContent = editContent;
    this.gridView = gridView;
    this.ivHolder = ivHolder;
    this.ivHolderPlace1 = ivHolderPlace1;
    this.ivHolderPlace2 = ivHolderPlace2;
    this.ivPlay = ivPlay;
    this.ivRecommeUserClose = ivRecommeUserClose;
    this.ivRemoveLocation = ivRemoveLocation;
    this.ivRemoveTopic = ivRemoveTopic;
    this.ivShareTopic = ivShareTopic;
    this.ivShotCover = ivShotCover;
    this.layoutAvatar = layoutAvatar;
    this.layoutEdit = layoutEdit;
    this.layoutMomentRecommond = layoutMomentRecommond;
    this.layoutProgress = layoutProgress;
    this.llMomentThemeTag = llMomentThemeTag;
    this.llShareTopic = llShareTopic;
    this.loading = loading;
    this.momentInputView = momentInputView;
    this.progress = progress;
    this.rlAddAddress = rlAddAddress;
    this.rlNotSelectTopic = rlNotSelectTopic;
    this.rlRecommeUser = rlRecommeUser;
    this.rlSelectTopic = rlSelectTopic;
    this.rlSelectedRoot = rlSelectedRoot;
    this.textCounts = textCounts;
    this.titleBar = titleBar;
    this.tvAddAddress = tvAddAddress;
    this.tvContent = tvContent;
    this.tvLocation = tvLocation;
    this.tvSelectTopic = tvSelectTopic;
    this.tvShareTopicContent = tvShareTopicContent;
    this.tvShareTopicTitle = tvShareTopicTitle;
    this.tvTopic = tvTopic;
    this.viewRecomme = viewRecomme;
  }

  @NonNull
  public static ActivityCreatMomentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates using DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCreatMomentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The layout id tells ViewDataBinding which concrete binding to create for the inflated tree.
    return ViewDataBinding.<ActivityCreatMomentsBinding>inflateInternal(inflater, R.layout.activity_creat_moments, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCreatMomentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that also uses DataBindingUtil's default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCreatMomentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and attachToRoot false the returned root is detached, so the caller must
    // add it to a hierarchy.
    return ViewDataBinding.<ActivityCreatMomentsBinding>inflateInternal(inflater, R.layout.activity_creat_moments, null, false, component);
  }

  public static ActivityCreatMomentsBinding bind(@NonNull View view) {
    // Binds with DataBindingUtil's default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCreatMomentsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id producing a binding of this type.
    return (ActivityCreatMomentsBinding)bind(component, view, R.layout.activity_creat_moments);
  }
}
