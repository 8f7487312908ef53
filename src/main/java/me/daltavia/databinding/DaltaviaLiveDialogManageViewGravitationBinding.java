/*
 * Holds final, typed references to 48 views of one layout, so code using that layout reads fields
 * instead of looking views up. The class is abstract and adds no methods. All of its work happens
 * in its one constructor, which passes the binding component, root and local field count to
 * ViewDataBinding and copies view parameters into fields. The constructor receives 54 views but
 * keeps 48, so the parameter list and the field list do not line up one to one.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.daltavia.ui.base.view.CustomPromptBubbleView;
import com.daltavia.ui.me.view.LiveCardRelationStatusView;
import com.daltavia.view.common.CustomAvatarWithRole;
import com.daltavia.view.common.Loading;
import com.daltavia.core.uikit.view.stateview.StateLinearLayout;

public abstract class DaltaviaLiveDialogManageViewGravitationBinding extends ViewDataBinding {
  @NonNull
  public final ImageView authIcon;

  @NonNull
  public final RecyclerView giftWallRv;

  @NonNull
  public final HorizontalScrollView giftWallSv;

  @NonNull
  public final TextView guestInfoButton;

  @NonNull
  public final CustomPromptBubbleView imageBubble;

  @NonNull
  public final ImageView ivGravitationRank;

  @NonNull
  public final ImageView ivGravityLevel;

  @NonNull
  public final ImageView ivLuckStar;

  @NonNull
  public final ImageView ivTeamAvatar;

  @NonNull
  public final LinearLayout elopeLayout;

  @NonNull
  public final LiveCardRelationStatusView lcrsvFollow;

  @NonNull
  public final TextView moreManage;

  @NonNull
  public final ImageView nobleIcon;

  /**
   * nobleIcon and noblePicture are adjacent ImageView parameters. Swapping them at a call site
   * still compiles and stores each view in the other's field.
   */
  @NonNull
  public final ImageView noblePicture;

  @NonNull
  public final Loading progressBar;

  @NonNull
  public final TextView prostitutionButton;

  @NonNull
  public final RelativeLayout rlGravityLevel;

  @NonNull
  public final RelativeLayout rlManageTeamInfo;

  /**
   * sendWreathTv and sendWreathTvUpdate are adjacent TextView parameters. The three TextView
   * parameters right after them are dropped, so the next stored parameter is tvGravityLevel.
   */
  @NonNull
  public final TextView sendWreathTv;

  @NonNull
  public final TextView sendWreathTvUpdate;

  @NonNull
  public final TextView tvGravityLevel;

  @NonNull
  public final TextView tvMyTeam;

  @NonNull
  public final TextView tvTeamContent;

  @NonNull
  public final TextView tvTeamName;

  @NonNull
  public final TextView tvDialogManageAge;

  /**
   * btnDialogManageAt and btnDialogManageGift are the only Button fields; the other dialogManage
   * controls are TextViews or layouts.
   */
  @NonNull
  public final Button btnDialogManageAt;

  @NonNull
  public final CustomAvatarWithRole dialogManageAvatar;

  @NonNull
  public final LinearLayout dialogManageBottomLayout;

  @NonNull
  public final TextView tvDialogManageButton;

  @NonNull
  public final TextView tvDialogManageChat;

  @NonNull
  public final LinearLayout dialogManageDetailLayout;

  @NonNull
  public final View dialogManageDivider;

  @NonNull
  public final TextView tvDialogManageFriendWall;

  @NonNull
  public final Button btnDialogManageGift;

  @NonNull
  public final TextView tvDialogManageGiftWall;

  @NonNull
  public final TextView tvDialogManageGuard;

  @NonNull
  public final TextView tvDialogManageHeight;

  @NonNull
  public final TextView tvDialogManageIncome;

  @NonNull
  public final RelativeLayout dialogManageLayout;

  @NonNull
  public final TextView tvDialogManageLive;

  @NonNull
  public final TextView tvDialogManageName;

  @NonNull
  public final TextView tvDialogManageProvince;

  /**
   * dialogManageProvinceLayout and llDialogManageSex are the two StateLinearLayout fields.
   */
  @NonNull
  public final StateLinearLayout dialogManageProvinceLayout;

  @NonNull
  public final ImageView ivDialogManageSex;

  @NonNull
  public final StateLinearLayout llDialogManageSex;

  @NonNull
  public final ImageView ivDialogManageVip;

  @NonNull
  public final TextView tvDialogManageXuanyan;

  /**
   * Taken from the last parameter, separately from _root. Nothing here requires the two to be the
   * same view.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * Parameters are positional, so callers must pass views in exactly this order. Several
   * parameters, such as btnLayout, infoLayout, textRemarks, tvDialogManageMic, tvGravitationRank
   * and ivDialogManageProvinceIcon, have no matching field and are not
   * kept.
   */
  public DaltaviaLiveDialogManageViewGravitationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView authIcon, LinearLayout btnLayout,
      RecyclerView giftWallRv, HorizontalScrollView giftWallSv, TextView guestInfoButton,
      CustomPromptBubbleView imageBubble, RelativeLayout infoLayout,
      ImageView ivGravitationRank, ImageView ivGravityLevel, ImageView ivLuckStar,
      ImageView ivTeamAvatar, LinearLayout elopeLayout,
      LiveCardRelationStatusView lcrsvFollow, TextView moreManage, ImageView nobleIcon,
      ImageView noblePicture, Loading progressBar,
      TextView prostitutionButton, RelativeLayout rlGravityLevel, RelativeLayout rlManageTeamInfo,
      TextView sendWreathTv, TextView sendWreathTvUpdate,
      TextView textRemarks, TextView tvDialogManageMic, TextView tvGravitationRank,
      TextView tvGravityLevel, TextView tvMyTeam, TextView tvTeamContent,
      TextView tvTeamName, TextView tvDialogManageAge, Button btnDialogManageAt,
      CustomAvatarWithRole dialogManageAvatar, LinearLayout dialogManageBottomLayout,
      TextView tvDialogManageButton, TextView tvDialogManageChat,
      LinearLayout dialogManageDetailLayout, View dialogManageDivider,
      TextView tvDialogManageFriendWall, Button btnDialogManageGift,
      TextView tvDialogManageGiftWall, TextView tvDialogManageGuard,
      TextView tvDialogManageHeight, TextView tvDialogManageIncome,
      RelativeLayout dialogManageLayout, TextView tvDialogManageLive,
      TextView tvDialogManageName, TextView tvDialogManageProvince,
      ImageView ivDialogManageProvinceIcon, StateLinearLayout dialogManageProvinceLayout,
      ImageView ivDialogManageSex, StateLinearLayout llDialogManageSex,
      ImageView ivDialogManageVip, TextView tvDialogManageXuanyan,
      RelativeLayout rootLayout) {
    // _root becomes the binding's root view in ViewDataBinding, and _localFieldCount sets how many
    // observable fields it can track. _bindingComponent is passed through untyped as an Object.
    super(_bindingComponent, _root, _localFieldCount);
    this.authIcon = authIcon;
    this.giftWallRv = giftWallRv;
    this.giftWallSv = giftWallSv;
    // guestInfoButton takes the fifth view parameter. The field names, not the layout ids, decide
    // which view each one holds.
    this.guestInfoButton = guestInfoButton;
    this.imageBubble = imageBubble;
    this.ivGravitationRank = ivGravitationRank;
    this.ivGravityLevel = ivGravityLevel;
    this.ivLuckStar = ivLuckStar;
    this.ivTeamAvatar = ivTeamAvatar;
    // elopeLayout's parameter sits between ivTeamAvatar and lcrsvFollow, so alphabetical order is
    // no guide to where a parameter goes.
    this.elopeLayout = elopeLayout;
    this.lcrsvFollow = lcrsvFollow;
    this.moreManage = moreManage;
    this.nobleIcon = nobleIcon;
    this.noblePicture = noblePicture;
    this.progressBar = progressBar;
    this.prostitutionButton = prostitutionButton;
    this.rlGravityLevel = rlGravityLevel;
    this.rlManageTeamInfo = rlManageTeamInfo;
    this.sendWreathTv = sendWreathTv;
    this.sendWreathTvUpdate = sendWreathTvUpdate;
    this.tvGravityLevel = tvGravityLevel;
    this.tvMyTeam = tvMyTeam;
    this.tvTeamContent = tvTeamContent;
    this.tvTeamName = tvTeamName;
    // tvDialogManageAge comes right after tvTeamName, ahead of all the other dialogManage
    // parameters.
    this.tvDialogManageAge = tvDialogManageAge;
    this.btnDialogManageAt = btnDialogManageAt;
    this.dialogManageAvatar = dialogManageAvatar;
    this.dialogManageBottomLayout = dialogManageBottomLayout;
    this.tvDialogManageButton = tvDialogManageButton;
    this.tvDialogManageChat = tvDialogManageChat;
    this.dialogManageDetailLayout = dialogManageDetailLayout;
    this.dialogManageDivider = dialogManageDivider;
    this.tvDialogManageFriendWall = tvDialogManageFriendWall;
    this.btnDialogManageGift = btnDialogManageGift;
    this.tvDialogManageGiftWall = tvDialogManageGiftWall;
    this.tvDialogManageGuard = tvDialogManageGuard;
    this.tvDialogManageHeight = tvDialogManageHeight;
    this.tvDialogManageIncome = tvDialogManageIncome;
    this.dialogManageLayout = dialogManageLayout;
    this.tvDialogManageLive = tvDialogManageLive;
    this.tvDialogManageName = tvDialogManageName;
    this.tvDialogManageProvince = tvDialogManageProvince;
    this.dialogManageProvinceLayout = dialogManageProvinceLayout;
    this.ivDialogManageSex = ivDialogManageSex;
    this.llDialogManageSex = llDialogManageSex;
    this.ivDialogManageVip = ivDialogManageVip;
    this.tvDialogManageXuanyan = tvDialogManageXuanyan;
    // Every final field has been set by this point, and leaving one out would not compile.
    this.rootLayout = rootLayout;
  }
}
