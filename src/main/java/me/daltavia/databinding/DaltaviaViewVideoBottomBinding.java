/*
 * Gives typed access to twenty-eight views of the daltavia_view_video_bottom layout and provides
 * static factories that inflate or bind this layout. Several views are app-specific widgets, such
 * as an avatar list, a banner pager, an audio mic view and two custom recycler views. Factories
 * that omit a component forward DataBindingUtil's default component to deprecated overloads, which
 * call ViewDataBinding.inflateInternal or bind with this layout id. The protected constructor only
 * stores what it is given, so locating the views is left to a subclass.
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

import com.daltavia.core.uikit.view.stateview.StateRelativeLayout;
import com.daltavia.ui.live.base.view.VideoRoomBannerPagerView;
import com.daltavia.ui.live.video.widget.view.EnterVideoWelcomeSideView;
import com.daltavia.ui.live.video.widget.view.LiveVideoApplyView;
import com.daltavia.ui.live.video.widget.view.ThreeRoomAudioMicView;
import com.daltavia.view.common.AvatarListView;
import com.daltavia.view.common.CustomRecyclerView;

public abstract class DaltaviaViewVideoBottomBinding extends ViewDataBinding {
  /**
   * audienceAudioRecycler and audienceAudioRecyclerSingle share the CustomRecyclerView type but
   * are separate views, so code must pick the right field by name rather than by type.
   */
  @NonNull
  public final CustomRecyclerView audienceAudioRecycler;

  @NonNull
  public final CustomRecyclerView audienceAudioRecyclerSingle;

  @NonNull
  public final AvatarListView audienceAvatarList;

  @NonNull
  public final ThreeRoomAudioMicView audioMicView;

  @NonNull
  public final VideoRoomBannerPagerView bannerPagerView;

  @NonNull
  public final EnterVideoWelcomeSideView enterVideoWelcomeSideView;

  @NonNull
  public final RelativeLayout femaleAutoInvitation;

  @NonNull
  public final TextView femaleInfoBtn;

  @NonNull
  public final LinearLayout femaleScoreLayout;

  @NonNull
  public final LinearLayout includeLayout;

  @NonNull
  public final RelativeLayout layoutAudienceMic;

  /**
   * layoutFold is an ImageView while layoutUnfold below is a StateRelativeLayout, so the two are
   * not interchangeable despite their paired names.
   */
  @NonNull
  public final ImageView layoutFold;

  /**
   * Typed as StateRelativeLayout, so that subclass's API is reachable without a cast.
   */
  @NonNull
  public final StateRelativeLayout layoutUnfold;

  @NonNull
  public final RelativeLayout maleAutoInvitation;

  @NonNull
  public final TextView maleAutoInvitationTv;

  @NonNull
  public final TextView maleGuestInfo;

  @NonNull
  public final LinearLayout maleGuestLayout;

  /**
   * rootLayout is an ordinary field. The binding's root view is whatever the superclass received
   * as _root, and nothing here ties the two together.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final LinearLayout scoreLayout;

  @NonNull
  public final ImageView taskDetailsImage;

  @NonNull
  public final TextView taskTitleTv;

  @NonNull
  public final LiveVideoApplyView teamApplyLive;

  @NonNull
  public final TextView textAudienceNum;

  @NonNull
  public final RelativeLayout todayTaskRl;

  @NonNull
  public final TextView tvFemaleAutoInvitation;

  @NonNull
  public final TextView tvFemaleSwitch;

  @NonNull
  public final TextView tvMaleSwitch;

  @NonNull
  public final View viewPlaceholder;

  /**
   * All twenty-eight views are positional, and long runs share a type. For example,
   * maleAutoInvitationTv and maleGuestInfo are both TextViews, and femaleAutoInvitation sits among
   * several RelativeLayouts. A reordered call therefore compiles yet assigns views to the wrong
   * fields.
   */
  protected DaltaviaViewVideoBottomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomRecyclerView audienceAudioRecycler,
      CustomRecyclerView audienceAudioRecyclerSingle,
      AvatarListView audienceAvatarList,
      ThreeRoomAudioMicView audioMicView,
      VideoRoomBannerPagerView bannerPagerView,
      EnterVideoWelcomeSideView enterVideoWelcomeSideView,
      RelativeLayout femaleAutoInvitation,
      TextView femaleInfoBtn,
      LinearLayout femaleScoreLayout,
      LinearLayout includeLayout,
      RelativeLayout layoutAudienceMic,
      ImageView layoutFold,
      StateRelativeLayout layoutUnfold,
      RelativeLayout maleAutoInvitation,
      TextView maleAutoInvitationTv,
      TextView maleGuestInfo,
      LinearLayout maleGuestLayout,
      RelativeLayout rootLayout,
      LinearLayout scoreLayout,
      ImageView taskDetailsImage,
      TextView taskTitleTv,
      LiveVideoApplyView teamApplyLive,
      TextView textAudienceNum,
      RelativeLayout todayTaskRl,
      TextView tvFemaleAutoInvitation,
      TextView tvFemaleSwitch,
      TextView tvMaleSwitch,
      View viewPlaceholder) {
    // _localFieldCount goes to ViewDataBinding unchanged; this class adds no handling of its own
    // for it.
    super(_bindingComponent, _root, _localFieldCount);
    this.audienceAudioRecycler = audienceAudioRecycler;
    this.audienceAudioRecyclerSingle = audienceAudioRecyclerSingle;
    this.audienceAvatarList = audienceAvatarList;
    this.audioMicView = audioMicView;
    this.bannerPagerView = bannerPagerView;
    this.enterVideoWelcomeSideView = enterVideoWelcomeSideView;
    this.femaleAutoInvitation = femaleAutoInvitation;
    this.femaleInfoBtn = femaleInfoBtn;
    this.femaleScoreLayout = femaleScoreLayout;
    this.includeLayout = includeLayout;
    this.layoutAudienceMic = layoutAudienceMic;
    this.layoutFold = layoutFold;
    this.layoutUnfold = layoutUnfold;
    this.maleAutoInvitation = maleAutoInvitation;
    this.maleAutoInvitationTv = maleAutoInvitationTv;
    this.maleGuestInfo = maleGuestInfo;
    this.maleGuestLayout = maleGuestLayout;
    this.rootLayout = rootLayout;
    this.scoreLayout = scoreLayout;
    this.taskDetailsImage = taskDetailsImage;
    this.taskTitleTv = taskTitleTv;
    this.teamApplyLive = teamApplyLive;
    this.textAudienceNum = textAudienceNum;
    this.todayTaskRl = todayTaskRl;
    this.tvFemaleAutoInvitation = tvFemaleAutoInvitation;
    this.tvFemaleSwitch = tvFemaleSwitch;
    this.tvMaleSwitch = tvMaleSwitch;
    this.viewPlaceholder = viewPlaceholder;
  }

  @NonNull
  public static DaltaviaViewVideoBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and may be null; with true,
    // the inflated tree is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaViewVideoBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Returns a bound instance, since inflation and view lookup both happen inside this one call.
    return ViewDataBinding.<DaltaviaViewVideoBottomBinding>inflateInternal(inflater, R.layout.daltavia_view_video_bottom, root, attachToRoot, component);
  }

  @NonNull
  public static DaltaviaViewVideoBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached and has no parent-derived layout
    // parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaViewVideoBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DaltaviaViewVideoBottomBinding>inflateInternal(inflater, R.layout.daltavia_view_video_bottom, null, false, component);
  }

  public static DaltaviaViewVideoBottomBinding bind(@NonNull View view) {
    // Meant for a view already inflated from daltavia_view_video_bottom; a view from another
    // layout does not produce this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DaltaviaViewVideoBottomBinding bind(@NonNull View view, @Nullable Object component) {
    return (DaltaviaViewVideoBottomBinding)bind(component, view, R.layout.daltavia_view_video_bottom);
  }
}
