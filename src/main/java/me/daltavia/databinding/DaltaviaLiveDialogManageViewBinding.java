/*
 * Binds every view with an id in the daltavia_live_dialog_manage_view layout to a final typed
 * field, seventy-five in all. Besides android widgets, they include ConstraintLayouts, a
 * RecyclerView, a HorizontalScrollView and project views such as CustomAvatarWithRole, Loading,
 * StateLinearLayout, CustomPromptBubbleView and LiveCardRelationStatusView. Callers get an
 * instance only from the static inflate or bind factories. Each factory passes
 * R.layout.daltavia_live_dialog_manage_view to ViewDataBinding, and the library builds the
 * concrete subclass. That subclass locates the views and passes them in constructor order. The
 * overloads without a component argument use DataBindingUtil.getDefaultComponent().
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.iyidui.R;

import com.daltavia.core.uikit.view.stateview.StateLinearLayout;
import com.daltavia.ui.base.view.CustomPromptBubbleView;
import com.daltavia.ui.me.view.LiveCardRelationStatusView;
import com.daltavia.view.common.CustomAvatarWithRole;
import com.daltavia.view.common.Loading;

public abstract class DaltaviaLiveDialogManageViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView authIcon;

  @NonNull
  public final LinearLayout btnLayout;

  /**
   * giftWallRv is an androidx RecyclerView and giftWallSv a HorizontalScrollView, so they are set
   * up through those widgets' own APIs.
   */
  @NonNull
  public final RecyclerView giftWallRv;

  @NonNull
  public final HorizontalScrollView giftWallSv;

  @NonNull
  public final LinearLayout gradeLayout;

  @NonNull
  public final ConstraintLayout honorLayout;

  /**
   * imageBubble has the project type CustomPromptBubbleView, so its methods come from that class
   * rather than from a standard widget.
   */
  @NonNull
  public final CustomPromptBubbleView imageBubble;

  @NonNull
  public final RelativeLayout infoLayout;

  @NonNull
  public final ImageView ivGravityLevel;

  @NonNull
  public final ImageView ivHonor;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final ImageView ivLuckStar;

  @NonNull
  public final ImageView ivTalentGuest;

  @NonNull
  public final ImageView ivTeamAvatar;

  @NonNull
  public final LinearLayout layoutElope;

  /**
   * layoutPrivateTime, layoutPublicTime, layoutRose and the two layoutSinglesTeam fields are
   * declared only as View, so anything beyond View's methods needs a cast by the caller.
   */
  @NonNull
  public final View layoutPrivateTime;

  @NonNull
  public final View layoutPublicTime;

  @NonNull
  public final View layoutRose;

  @NonNull
  public final View layoutSinglesTeamGrey;

  @NonNull
  public final View layoutSinglesTeamPink;

  /**
   * lcrsvFollow is a LiveCardRelationStatusView, a project view type, not a standard android
   * widget.
   */
  @NonNull
  public final LiveCardRelationStatusView lcrsvFollow;

  @NonNull
  public final ConstraintLayout likeLayout;

  @NonNull
  public final LinearLayout gravityLevelIcon;

  @NonNull
  public final TextView moreManage;

  @NonNull
  public final ImageView nobleIcon;

  @NonNull
  public final ImageView nobleImage;

  /**
   * pbHonor and pbLike are android ProgressBar widgets, unlike the progressBar field below, which
   * is a Loading view despite its name.
   */
  @NonNull
  public final ProgressBar pbHonor;

  @NonNull
  public final ProgressBar pbLike;

  /**
   * This field's type is Loading, so ProgressBar methods such as setProgress are not available on
   * it.
   */
  @NonNull
  public final Loading progressBar;

  @NonNull
  public final TextView prostitutionButton;

  @NonNull
  public final RelativeLayout rlGravityLevel;

  @NonNull
  public final RelativeLayout rlGuest;

  @NonNull
  public final RelativeLayout rlManageTeamInfo;

  @NonNull
  public final TextView tvDialogManageMic;

  @NonNull
  public final TextView tvDialogSwitchMic;

  @NonNull
  public final TextView tvGravityLeve;

  @NonNull
  public final TextView tvHonorRoseCount;

  @NonNull
  public final TextView tvHonorTitle;

  @NonNull
  public final TextView tvLikeRoseCount;

  @NonNull
  public final TextView tvLikeTitle;

  @NonNull
  public final TextView tvMyTeam;

  @NonNull
  public final TextView tvSmallTeamName;

  @NonNull
  public final TextView tvTeamContent;

  @NonNull
  public final TextView daltaviaDialogElope;

  @NonNull
  public final TextView daltaviaDialogElopePrice;

  @NonNull
  public final TextView daltaviaDialogManageAge;

  /**
   * daltaviaDialogManageAt and daltaviaDialogManageGift are the only Button fields; the other
   * clickable-looking entries are TextViews or layouts.
   */
  @NonNull
  public final Button daltaviaDialogManageAt;

  /**
   * The avatar field is a CustomAvatarWithRole, the same project view type that other bindings in
   * this package use for avatars.
   */
  @NonNull
  public final CustomAvatarWithRole daltaviaDialogManageAvatar;

  @NonNull
  public final LinearLayout daltaviaDialogManageBottomLayout;

  @NonNull
  public final TextView daltaviaDialogManageButton;

  @NonNull
  public final TextView daltaviaDialogManageChat;

  @NonNull
  public final RelativeLayout daltaviaDialogManageClose;

  @NonNull
  public final LinearLayout daltaviaDialogManageDetailLayout;

  @NonNull
  public final View daltaviaDialogManageDivider;

  @NonNull
  public final TextView daltaviaDialogManageFriendWall;

  @NonNull
  public final Button daltaviaDialogManageGift;

  @NonNull
  public final TextView daltaviaDialogManageGiftWall;

  @NonNull
  public final TextView daltaviaDialogManageGuard;

  @NonNull
  public final TextView daltaviaDialogManageHeight;

  @NonNull
  public final TextView daltaviaDialogManageIncome;

  @NonNull
  public final RelativeLayout daltaviaDialogManageLayout;

  @NonNull
  public final TextView daltaviaDialogManageLive;

  @NonNull
  public final TextView daltaviaDialogManageName;

  @NonNull
  public final TextView daltaviaDialogManageProvince;

  @NonNull
  public final ImageView daltaviaDialogManageProvinceIcon;

  /**
   * daltaviaDialogManageProvinceLayout and daltaviaDialogManageSexLayout are StateLinearLayout, a
   * project view type, while the other linear layouts here are plain LinearLayout.
   */
  @NonNull
  public final StateLinearLayout daltaviaDialogManageProvinceLayout;

  @NonNull
  public final TextView daltaviaDialogManageRelation;

  @NonNull
  public final ImageView daltaviaDialogManageSex;

  @NonNull
  public final StateLinearLayout daltaviaDialogManageSexLayout;

  @NonNull
  public final ImageView daltaviaDialogManageVip;

  @NonNull
  public final TextView daltaviaDialogManageWreathsBuy;

  @NonNull
  public final TextView daltaviaDialogManageWreathsUpdate;

  @NonNull
  public final TextView daltaviaDialogManageXuanyan;

  @NonNull
  public final RelativeLayout likeIcon;

  /**
   * daltaviaView is declared only as View, so it exposes nothing beyond View's own methods without
   * a cast.
   */
  @NonNull
  public final View daltaviaView;

  /**
   * The seventy-five arguments are matched by position to the casts in the subclass; many share
   * TextView, ImageView, View or RelativeLayout types, so an out-of-order change would still
   * compile but would assign views to the wrong fields. Adding or removing a view means changing
   * this list, the field list and the subclass together.
   */
  protected DaltaviaLiveDialogManageViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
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
      ImageView ivTalentGuest,
      ImageView ivTeamAvatar,
      LinearLayout layoutElope,
      View layoutPrivateTime,
      View layoutPublicTime,
      View layoutRose,
      View layoutSinglesTeamGrey,
      View layoutSinglesTeamPink,
      LiveCardRelationStatusView lcrsvFollow,
      ConstraintLayout likeLayout,
      LinearLayout gravityLevelIcon,
      TextView moreManage,
      ImageView nobleIcon,
      ImageView nobleImage,
      ProgressBar pbHonor,
      ProgressBar pbLike,
      Loading progressBar,
      TextView prostitutionButton,
      RelativeLayout rlGravityLevel,
      RelativeLayout rlGuest,
      RelativeLayout rlManageTeamInfo,
      TextView tvDialogManageMic,
      TextView tvDialogSwitchMic,
      TextView tvGravityLeve,
      TextView tvHonorRoseCount,
      TextView tvHonorTitle,
      TextView tvLikeRoseCount,
      TextView tvLikeTitle,
      TextView tvMyTeam,
      TextView tvSmallTeamName,
      TextView tvTeamContent,
      TextView daltaviaDialogElope,
      TextView daltaviaDialogElopePrice,
      TextView daltaviaDialogManageAge,
      Button daltaviaDialogManageAt,
      CustomAvatarWithRole daltaviaDialogManageAvatar,
      LinearLayout daltaviaDialogManageBottomLayout,
      TextView daltaviaDialogManageButton,
      TextView daltaviaDialogManageChat,
      RelativeLayout daltaviaDialogManageClose,
      LinearLayout daltaviaDialogManageDetailLayout,
      View daltaviaDialogManageDivider,
      TextView daltaviaDialogManageFriendWall,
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
      ImageView daltaviaDialogManageVip,
      TextView daltaviaDialogManageWreathsBuy,
      TextView daltaviaDialogManageWreathsUpdate,
      TextView daltaviaDialogManageXuanyan,
      RelativeLayout likeIcon,
      View daltaviaView) {
    // The component, root and local field count go to ViewDataBinding before any field is set, so
    // the base class is fully set up when the view references are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.authIcon = authIcon;
    this.btnLayout = btnLayout;
    this.giftWallRv = giftWallRv;
    this.giftWallSv = giftWallSv;
    this.gradeLayout = gradeLayout;
    this.honorLayout = honorLayout;
    this.imageBubble = imageBubble;
    this.infoLayout = infoLayout;
    this.ivGravityLevel = ivGravityLevel;
    this.ivHonor = ivHonor;
    this.ivLike = ivLike;
    this.ivLuckStar = ivLuckStar;
    this.ivTalentGuest = ivTalentGuest;
    this.ivTeamAvatar = ivTeamAvatar;
    this.layoutElope = layoutElope;
    this.layoutPrivateTime = layoutPrivateTime;
    this.layoutPublicTime = layoutPublicTime;
    this.layoutRose = layoutRose;
    this.layoutSinglesTeamGrey = layoutSinglesTeamGrey;
    this.layoutSinglesTeamPink = layoutSinglesTeamPink;
    this.lcrsvFollow = lcrsvFollow;
    this.likeLayout = likeLayout;
    this.gravityLevelIcon = gravityLevelIcon;
    this.moreManage = moreManage;
    this.nobleIcon = nobleIcon;
    this.nobleImage = nobleImage;
    this.pbHonor = pbHonor;
    this.pbLike = pbLike;
    this.progressBar = progressBar;
    this.prostitutionButton = prostitutionButton;
    this.rlGravityLevel = rlGravityLevel;
    this.rlGuest = rlGuest;
    this.rlManageTeamInfo = rlManageTeamInfo;
    this.tvDialogManageMic = tvDialogManageMic;
    this.tvDialogSwitchMic = tvDialogSwitchMic;
    this.tvGravityLeve = tvGravityLeve;
    this.tvHonorRoseCount = tvHonorRoseCount;
    this.tvHonorTitle = tvHonorTitle;
    this.tvLikeRoseCount = tvLikeRoseCount;
    this.tvLikeTitle = tvLikeTitle;
    this.tvMyTeam = tvMyTeam;
    this.tvSmallTeamName = tvSmallTeamName;
    this.tvTeamContent = tvTeamContent;
    this.daltaviaDialogElope = daltaviaDialogElope;
    this.daltaviaDialogElopePrice = daltaviaDialogElopePrice;
    this.daltaviaDialogManageAge = daltaviaDialogManageAge;
    this.daltaviaDialogManageAt = daltaviaDialogManageAt;
    this.daltaviaDialogManageAvatar = daltaviaDialogManageAvatar;
    this.daltaviaDialogManageBottomLayout = daltaviaDialogManageBottomLayout;
    this.daltaviaDialogManageButton = daltaviaDialogManageButton;
    this.daltaviaDialogManageChat = daltaviaDialogManageChat;
    this.daltaviaDialogManageClose = daltaviaDialogManageClose;
    this.daltaviaDialogManageDetailLayout = daltaviaDialogManageDetailLayout;
    this.daltaviaDialogManageDivider = daltaviaDialogManageDivider;
    this.daltaviaDialogManageFriendWall = daltaviaDialogManageFriendWall;
    this.daltaviaDialogManageGift = daltaviaDialogManageGift;
    this.daltaviaDialogManageGiftWall = daltaviaDialogManageGiftWall;
    this.daltaviaDialogManageGuard = daltaviaDialogManageGuard;
    this.daltaviaDialogManageHeight = daltaviaDialogManageHeight;
    this.daltaviaDialogManageIncome = daltaviaDialogManageIncome;
    this.daltaviaDialogManageLayout = daltaviaDialogManageLayout;
    this.daltaviaDialogManageLive = daltaviaDialogManageLive;
    this.daltaviaDialogManageName = daltaviaDialogManageName;
    this.daltaviaDialogManageProvince = daltaviaDialogManageProvince;
    this.daltaviaDialogManageProvinceIcon = daltaviaDialogManageProvinceIcon;
    this.daltaviaDialogManageProvinceLayout = daltaviaDialogManageProvinceLayout;
    this.daltaviaDialogManageRelation = daltaviaDialogManageRelation;
    this.daltaviaDialogManageSex = daltaviaDialogManageSex;
    this.daltaviaDialogManageSexLayout = daltaviaDialogManageSexLayout;
    this.daltaviaDialogManageVip = daltaviaDialogManageVip;
    this.daltaviaDialogManageWreathsBuy = daltaviaDialogManageWreathsBuy;
    this.daltaviaDialogManageWreathsUpdate = daltaviaDialogManageWreathsUpdate;
    this.daltaviaDialogManageXuanyan = daltaviaDialogManageXuanyan;
    this.likeIcon = likeIcon;
    this.daltaviaView = daltaviaView;
  }

  @NonNull
  public static DaltaviaLiveDialogManageViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With a parent and attachToRoot false, LayoutInflater builds the root's layout params from
    // the parent and leaves attaching to the caller.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaLiveDialogManageViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.daltavia_live_dialog_manage_view and returns the binding
    // the library built for that tree, cast to this type; the id must match this class or the cast
    // would not hold.
    return ViewDataBinding.<DaltaviaLiveDialogManageViewBinding>inflateInternal(inflater, R.layout.daltavia_live_dialog_manage_view, root, attachToRoot, component);
  }

  @NonNull
  public static DaltaviaLiveDialogManageViewBinding inflate(@NonNull LayoutInflater inflater) {
    // This form passes no parent, so the root view gets no layout params from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaLiveDialogManageViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and attachToRoot false give back a detached root view with unset layout
    // params.
    return ViewDataBinding.<DaltaviaLiveDialogManageViewBinding>inflateInternal(inflater, R.layout.daltavia_live_dialog_manage_view, null, false, component);
  }

  public static DaltaviaLiveDialogManageViewBinding bind(@NonNull View view) {
    // The view must be the root of a tree inflated from this layout, since the overload below
    // casts the result to this binding type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DaltaviaLiveDialogManageViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited bind resolves a binding for an existing view tree instead of inflating one,
    // choosing the class by this layout's resource id.
    return (DaltaviaLiveDialogManageViewBinding)bind(component, view, R.layout.daltavia_live_dialog_manage_view);
  }
}
