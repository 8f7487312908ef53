/*
 * Declares the base type for a member dialog binding, whose constructor receives every resolved
 * view as a separate argument. It forwards the binding component, root and local field count to
 * ViewDataBinding. A subclass must supply the views in exactly this parameter order. Of all the
 * views, only the divider and the root layout are kept as public non-null fields.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.daltavia.ui.base.view.CustomPromptBubbleView;
import com.daltavia.view.common.CustomAvatarWithRole;
import com.daltavia.view.common.Loading;
import com.daltavia.core.uikit.view.stateview.StateLinearLayout;

public abstract class DaltaviaLiveDialogSyriVelMemberBinding extends ViewDataBinding {

  /**
   * Set from the daltaviaDialogManageDivider argument; the field name differs from the parameter
   * name.
   */
  @NonNull public final View divider;
  /**
   * Receives the layout's root view, which the subclass takes from slot 0 of its mapped array.
   */
  @NonNull public final RelativeLayout rootLayout;

  /**
   * Parameters are matched by position and many share a type such as TextView, so reordering or
   * inserting one still compiles but hands views to the wrong parameters unless the subclass's
   * cast list changes in step.
   */
  public DaltaviaLiveDialogSyriVelMemberBinding(
      Object bindingComponent,
      View root,
      int localFieldCount,
      ImageView authIcon,
      LinearLayout btnLayout,
      RecyclerView giftWallRv,
      HorizontalScrollView giftWallSv,
      LinearLayout gradeLayout,
      ConstraintLayout honorLayout,
      CustomPromptBubbleView imageBubble,
      RelativeLayout infoLayout,
      ImageView ivGravityLevel,
      ImageView ivHonor,
      ImageView ivLike,
      ImageView ivLuckStar,
      ImageView ivTeamAvatar,
      ConstraintLayout likeLayout,
      TextView moreManage,
      ImageView nobleBg,
      ImageView nobleImage,
      ProgressBar pbHonor,
      ProgressBar pbLike,
      Loading progressBar,
      TextView prostitutionButton,
      RelativeLayout rlGravityLevel,
      RelativeLayout rlManageTeamInfo,
      TextView tvDialogManageMic,
      TextView tvGravityLevel,
      TextView tvHonorRoseCount,
      TextView tvHonorTitle,
      TextView tvLikeRoseCount,
      TextView tvLikeTitle,
      TextView tvMyTeam,
      TextView tvTeamContent,
      TextView tvTeamName,
      TextView daltaviaDialogManageAge,
      Button daltaviaDialogManageAt,
      CustomAvatarWithRole daltaviaDialogManageAvatar,
      LinearLayout daltaviaDialogManageBottomLayout,
      TextView daltaviaDialogManageButton,
      TextView daltaviaDialogManageChat,
      RelativeLayout daltaviaDialogManageClose,
      LinearLayout daltaviaDialogManageDetailLayout,
      View daltaviaDialogManageDivider,
      Button daltaviaDialogManageGift,
      TextView daltaviaDialogManageGiftWall,
      TextView daltaviaDialogManageGuard,
      TextView daltaviaDialogManageHeight,
      TextView daltaviaDialogManageIncome,
      RelativeLayout daltaviaDialogManageLayout,
      TextView daltaviaDialogManageLive,
      TextView daltaviaDialogManageName,
      TextView daltaviaDialogManageProvince,
      ImageView daltaviaDialogManageProvinceIcon,
      StateLinearLayout daltaviaDialogManageProvinceLayout,
      TextView daltaviaDialogManageRelation,
      ImageView daltaviaDialogManageSex,
      StateLinearLayout daltaviaDialogManageSexLayout,
      TextView daltaviaDialogManageTeamName,
      ImageView daltaviaDialogManageVip,
      TextView daltaviaDialogManageWreathsBuy,
      TextView daltaviaDialogManageWreathsUpdate,
      TextView daltaviaDialogManageXuanyan,
      TextView daltaviaGroupDialogManageFriendWall,

      RelativeLayout rootLayout) {
    // localFieldCount tells ViewDataBinding how many observable fields to track; the subclass
    // shown passes 0.
    super(bindingComponent, root, localFieldCount);
    // Both fields are final, so they are assigned once here and cannot be replaced later.
    this.divider = daltaviaDialogManageDivider;
    this.rootLayout = rootLayout;
  }
}
