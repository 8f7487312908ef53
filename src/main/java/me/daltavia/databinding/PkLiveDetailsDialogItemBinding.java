/*
 * Holds final, typed references to the many views of the pk_dalsano_details_dialog_item layout and
 * offers the same inflate and bind entry points as the other bindings in this package. A concrete
 * subclass finds the views and passes them to the protected constructor, which only stores them;
 * nothing here writes data into any view. Callers read the public fields directly after inflate or
 * bind, so renaming a field or changing its declared type affects every caller that touches it.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.core.uikit.view.stateview.StateLinearLayout;
import com.daltavia.ui.me.view.LiveCardRelationStatusView;
import com.daltavia.view.common.CustomAvatarWithRole;

public abstract class PkLiveDetailsDialogItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView authIcon;

  @NonNull
  public final ImageView ivGravityLevel;

  @NonNull
  public final ImageView ivOpenSelfMic;

  @NonNull
  public final ImageView ivOtherDownMic;

  @NonNull
  public final ImageView ivOtherManagement;

  @NonNull
  public final ImageView ivOtherMic;

  @NonNull
  public final ImageView ivTeamAvatar;

  /**
   * Typed as LiveCardRelationStatusView, so callers can use that class's own methods directly. The
   * parameter type means only a view of that class or a subclass can be stored here.
   */
  @NonNull
  public final LiveCardRelationStatusView lcrsvFollow;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llMic;

  /**
   * Typed RelativeLayout, unlike the LinearLayout fields around it, so code reading its layout
   * params or adding children must follow RelativeLayout's rules.
   */
  @NonNull
  public final RelativeLayout llOpenMic;

  @NonNull
  public final LinearLayout llOtherDownMic;

  @NonNull
  public final LinearLayout llOtherManagement;

  @NonNull
  public final LinearLayout llOtherOpenMic;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final LinearLayout llWreath;

  @NonNull
  public final ImageView moreManage;

  @NonNull
  public final ImageView nobleIcon;

  @NonNull
  public final ImageView nobleImage;

  @NonNull
  public final RelativeLayout rlDownWreath;

  @NonNull
  public final RelativeLayout rlGravityLevel;

  @NonNull
  public final RelativeLayout rlManageTeamInfo;

  @NonNull
  public final RelativeLayout rlMic;

  @NonNull
  public final TextView tvGravityLevel;

  @NonNull
  public final TextView tvMyTeam;

  @NonNull
  public final TextView tvOpenMic;

  @NonNull
  public final TextView tvOtherDownMic;

  @NonNull
  public final TextView tvOtherManagement;

  @NonNull
  public final TextView tvOtherMic;

  @NonNull
  public final TextView tvTeamContent;

  @NonNull
  public final TextView tvTeamName;

  @NonNull
  public final TextView tvWh;

  /**
   * Declared as a plain View, like viewTopDismiss, so only View methods are available on it
   * without a cast.
   */
  @NonNull
  public final View viewTop;

  @NonNull
  public final View viewTopDismiss;

  @NonNull
  public final TextView daltaviaDialogManageAge;

  @NonNull
  public final TextView daltaviaDialogManageAt;

  /**
   * Typed as CustomAvatarWithRole, so that class's API is reachable without casting.
   */
  @NonNull
  public final CustomAvatarWithRole daltaviaDialogManageAvatar;

  @NonNull
  public final TextView daltaviaDialogManageChat;

  @NonNull
  public final LinearLayout daltaviaDialogManageDetailLayout;

  @NonNull
  public final TextView daltaviaDialogManageFriendWall;

  @NonNull
  public final TextView daltaviaDialogManageGift;

  @NonNull
  public final TextView daltaviaDialogManageGiftWall;

  @NonNull
  public final LinearLayout daltaviaDialogManageGuard;

  @NonNull
  public final TextView daltaviaDialogManageHeight;

  @NonNull
  public final TextView daltaviaDialogManageIncome;

  @NonNull
  public final TextView daltaviaDialogManageName;

  @NonNull
  public final TextView daltaviaDialogManageProvince;

  @NonNull
  public final ImageView daltaviaDialogManageProvinceIcon;

  /**
   * Shares the StateLinearLayout type with daltaviaDialogManageSexLayout, so callers can use that
   * class's methods on both directly.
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
  public final TextView daltaviaDialogManageXuanyan;

  /**
   * The arguments are positional, and many neighbours share a type, for example the run of
   * ImageViews from authIcon to ivTeamAvatar and the long runs of TextViews. Swapping two of them
   * still compiles but stores each view in the other's field, so any subclass call must keep this
   * exact order.
   */
  protected PkLiveDetailsDialogItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView authIcon,
      ImageView ivGravityLevel,
      ImageView ivOpenSelfMic,
      ImageView ivOtherDownMic,
      ImageView ivOtherManagement,
      ImageView ivOtherMic,
      ImageView ivTeamAvatar,
      LiveCardRelationStatusView lcrsvFollow,
      LinearLayout llBottom,
      LinearLayout llMic,
      RelativeLayout llOpenMic,
      LinearLayout llOtherDownMic,
      LinearLayout llOtherManagement,
      LinearLayout llOtherOpenMic,
      LinearLayout llTitle,
      LinearLayout llWreath,
      ImageView moreManage,
      ImageView nobleIcon,
      ImageView nobleImage,
      RelativeLayout rlDownWreath,
      RelativeLayout rlGravityLevel,
      RelativeLayout rlManageTeamInfo,
      RelativeLayout rlMic,
      TextView tvGravityLevel,
      TextView tvMyTeam,
      TextView tvOpenMic,
      TextView tvOtherDownMic,
      TextView tvOtherManagement,
      TextView tvOtherMic,
      TextView tvTeamContent,
      TextView tvTeamName,
      TextView tvWh,
      View viewTop,
      View viewTopDismiss,
      TextView daltaviaDialogManageAge,
      TextView daltaviaDialogManageAt,
      CustomAvatarWithRole daltaviaDialogManageAvatar,
      TextView daltaviaDialogManageChat,
      LinearLayout daltaviaDialogManageDetailLayout,
      TextView daltaviaDialogManageFriendWall,
      TextView daltaviaDialogManageGift,
      TextView daltaviaDialogManageGiftWall,
      LinearLayout daltaviaDialogManageGuard,
      TextView daltaviaDialogManageHeight,
      TextView daltaviaDialogManageIncome,
      TextView daltaviaDialogManageName,
      TextView daltaviaDialogManageProvince,
      ImageView daltaviaDialogManageProvinceIcon,
      StateLinearLayout daltaviaDialogManageProvinceLayout,
      TextView daltaviaDialogManageRelation,
      ImageView daltaviaDialogManageSex,
      StateLinearLayout daltaviaDialogManageSexLayout,
      ImageView daltaviaDialogManageVip,
      TextView daltaviaDialogManageXuanyan) {
    // _localFieldCount is forwarded to the base class, which sizes its table of observed fields
    // from it; the subclass chooses the value.
    super(_bindingComponent, _root, _localFieldCount);
    // Each parameter is stored as given in the field of the same name, with nothing copied or
    // checked. The fields are final, so these assignments are the only place they are set.
    this.authIcon = authIcon;
    this.ivGravityLevel = ivGravityLevel;
    this.ivOpenSelfMic = ivOpenSelfMic;
    this.ivOtherDownMic = ivOtherDownMic;
    this.ivOtherManagement = ivOtherManagement;
    this.ivOtherMic = ivOtherMic;
    this.ivTeamAvatar = ivTeamAvatar;
    this.lcrsvFollow = lcrsvFollow;
    this.llBottom = llBottom;
    this.llMic = llMic;
    this.llOpenMic = llOpenMic;
    this.llOtherDownMic = llOtherDownMic;
    this.llOtherManagement = llOtherManagement;
    this.llOtherOpenMic = llOtherOpenMic;
    this.llTitle = llTitle;
    this.llWreath = llWreath;
    this.moreManage = moreManage;
    this.nobleIcon = nobleIcon;
    this.nobleImage = nobleImage;
    this.rlDownWreath = rlDownWreath;
    this.rlGravityLevel = rlGravityLevel;
    this.rlManageTeamInfo = rlManageTeamInfo;
    this.rlMic = rlMic;
    this.tvGravityLevel = tvGravityLevel;
    this.tvMyTeam = tvMyTeam;
    this.tvOpenMic = tvOpenMic;
    this.tvOtherDownMic = tvOtherDownMic;
    this.tvOtherManagement = tvOtherManagement;
    this.tvOtherMic = tvOtherMic;
    this.tvTeamContent = tvTeamContent;
    this.tvTeamName = tvTeamName;
    this.tvWh = tvWh;
    this.viewTop = viewTop;
    this.viewTopDismiss = viewTopDismiss;
    this.daltaviaDialogManageAge = daltaviaDialogManageAge;
    this.daltaviaDialogManageAt = daltaviaDialogManageAt;
    this.daltaviaDialogManageAvatar = daltaviaDialogManageAvatar;
    this.daltaviaDialogManageChat = daltaviaDialogManageChat;
    this.daltaviaDialogManageDetailLayout = daltaviaDialogManageDetailLayout;
    this.daltaviaDialogManageFriendWall = daltaviaDialogManageFriendWall;
    this.daltaviaDialogManageGift = daltaviaDialogManageGift;
    this.daltaviaDialogManageGiftWall = daltaviaDialogManageGiftWall;
    this.daltaviaDialogManageGuard = daltaviaDialogManageGuard;
    this.daltaviaDialogManageHeight = daltaviaDialogManageHeight;
    this.daltaviaDialogManageIncome = daltaviaDialogManageIncome;
    this.daltaviaDialogManageName = daltaviaDialogManageName;
    this.daltaviaDialogManageProvince = daltaviaDialogManageProvince;
    this.daltaviaDialogManageProvinceIcon = daltaviaDialogManageProvinceIcon;
    this.daltaviaDialogManageProvinceLayout = daltaviaDialogManageProvinceLayout;
    this.daltaviaDialogManageRelation = daltaviaDialogManageRelation;
    this.daltaviaDialogManageSex = daltaviaDialogManageSex;
    this.daltaviaDialogManageSexLayout = daltaviaDialogManageSexLayout;
    this.daltaviaDialogManageVip = daltaviaDialogManageVip;
    this.daltaviaDialogManageXuanyan = daltaviaDialogManageXuanyan;
  }

  @NonNull
  public static PkLiveDetailsDialogItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Fills in DataBindingUtil's default component so callers need not pass one. With attachToRoot
    // false, a non-null root still supplies layout params for the new tree.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PkLiveDetailsDialogItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates through DataBindingUtil and returns the binding for the new root.
    // The type argument only fixes the return type, so a layout bound to another class would
    // surface as a cast failure at the call site.
    return ViewDataBinding.<PkLiveDetailsDialogItemBinding>inflateInternal(inflater, R.layout.pk_dalsano_details_dialog_item, root, attachToRoot, component);
  }

  @NonNull
  public static PkLiveDetailsDialogItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Takes no parent; the overload it forwards to inflates with a null parent and attachToRoot
    // false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PkLiveDetailsDialogItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and attachToRoot false, the new tree is not added anywhere, and the root
    // element's layout_ attributes are not turned into params at this point. The caller must
    // attach getRoot() itself.
    return ViewDataBinding.<PkLiveDetailsDialogItemBinding>inflateInternal(inflater, R.layout.pk_dalsano_details_dialog_item, null, false, component);
  }

  public static PkLiveDetailsDialogItemBinding bind(@NonNull View view) {
    // Uses the default component; a view that already carries a binding returns that binding
    // rather than a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PkLiveDetailsDialogItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding class is built for the view. If the view's existing
    // binding belongs to another layout, this cast throws.
    return (PkLiveDetailsDialogItemBinding)bind(component, view, R.layout.pk_dalsano_details_dialog_item);
  }
}
