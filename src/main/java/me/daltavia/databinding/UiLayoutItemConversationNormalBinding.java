/*
 * Declares the abstract data-binding holder for R.layout.ui_layout_item_conversation_normal, the
 * richest of the conversation item layouts. inflate builds the Impl subclass through
 * ViewDataBinding.inflateInternal, and that subclass passes 33 views to this constructor.
 * Twenty-four of them are kept in public final fields for callers to fill: avatar, badges, names,
 * online state, preview, date, unread count and live indicators. A few fields take their value
 * from an argument with a different name, so the mapping must be read from the constructor body,
 * not guessed from field names. No binding variables exist.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.core.uikit.emoji.view.UiKitEmojiconTextView;
import com.daltavia.core.uikit.view.UiKitWaveView;
import com.daltavia.core.uikit.view.stateview.StateTextView;
import com.daltavia.ui.base.view.CustomSVGAImageView;
import com.daltavia.ui.gift.widget.ShapeableTextView;
import com.daltavia.ui.me.view.MemberOnlineStatusTextView;
import com.daltavia.ui.message.view.CustomCheckBox;
import com.daltavia.view.common.LiveVideoSvgView;

public abstract class UiLayoutItemConversationNormalBinding extends ViewDataBinding {
  @NonNull
  public final CustomCheckBox checkBox;

  @NonNull
  public final ImageView imageNoble;

  @NonNull
  public final ImageView imageRelation;

  /**
   * Holds the view with id layout_avatar_bg, received as the layoutAvatarBg argument.
   */
  @NonNull
  public final ImageView ivAvatarBg;

  @NonNull
  public final ImageView ivAvatarGuard;

  @NonNull
  public final ImageView ivBrand;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final RelativeLayout layoutBrand;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RelativeLayout layoutStatus;

  @NonNull
  public final UiKitEmojiconTextView tvPreview;

  @NonNull
  public final TextView tvFriendApply;

  @NonNull
  public final ShapeableTextView tvNameplate;

  /**
   * Holds the MemberOnlineStatusTextView that the Impl reads from the view with id tv_online_hint.
   */
  @NonNull
  public final MemberOnlineStatusTextView tvOnlineStatus;

  /**
   * Holds the TextView passed as ivOnlineHint, which the Impl takes from id iv_online. It is a
   * different view from tvOnlineStatus.
   */
  @NonNull
  public final TextView tvOnlineHint;

  @NonNull
  public final TextView tvFromReplay;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final CustomSVGAImageView svgBrand;

  @NonNull
  public final LiveVideoSvgView svgLiveStatus;

  /**
   * Holds the UiKitWaveView from id view_wave.
   */
  @NonNull
  public final UiKitWaveView viewWave;
  @NonNull
  public final TextView tvDate;
  @NonNull
  public final TextView tvUnread;
  /**
   * This field and tvEmojiPreview come from the last two constructor arguments, slots 31 and 32 in
   * the Impl.
   */
  @NonNull
  public final LinearLayout layoutLiveBottom;
  @NonNull
  public final TextView tvEmojiPreview;

  /**
   * The argument order must match the Impl's cast list exactly. Two views of the same type passed
   * in swapped order would fail silently rather than throw. _localFieldCount is 0 because nothing
   * is observed.
   */
  public UiLayoutItemConversationNormalBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CustomCheckBox checkBox, ConstraintLayout clNickContainer,
      Barrier gEnd, ImageView imageNoble, ImageView imageRelation, ImageView ivAvatarGuard,
      ImageView ivBrand, ImageView ivHead, TextView ivOnlineHint, ImageView ivVip,
      ImageView layoutAvatarBg, RelativeLayout layoutBrand, ConstraintLayout layoutHead,
      LinearLayout layoutInformation, ConstraintLayout root, RelativeLayout layoutStatus,
      Space space, Space space1, CustomSVGAImageView svgBrand, LiveVideoSvgView svgLiveStatus,
      TextView tvDate, TextView tvFriendApply, StateTextView tvFriendShip, TextView tvFromReplay,
      TextView tvName, ShapeableTextView tvNameplate, MemberOnlineStatusTextView tvOnlineStatus,
      UiKitEmojiconTextView tvPreview, TextView tvUnread, TextView tvViewYou, UiKitWaveView viewWave, LinearLayout layoutLiveBottom, TextView tvEmojiPreview) {
    super(_bindingComponent, _root, _localFieldCount);
    // The two views at the end of the parameter list are assigned first. Assignment order has no
    // effect, since every field is final and set exactly once.
    this.tvEmojiPreview = tvEmojiPreview;
    this.layoutLiveBottom = layoutLiveBottom;
    this.tvUnread = tvUnread;
    this.tvDate = tvDate;
    this.checkBox = checkBox;
    this.imageNoble = imageNoble;
    this.imageRelation = imageRelation;
    // The layoutAvatarBg argument lands in the field named ivAvatarBg.
    this.ivAvatarBg = layoutAvatarBg;
    this.ivAvatarGuard = ivAvatarGuard;
    this.ivBrand = ivBrand;
    this.ivHead = ivHead;
    this.ivVip = ivVip;
    this.layoutBrand = layoutBrand;
    this.root = root;
    this.layoutStatus = layoutStatus;
    this.svgBrand = svgBrand;
    this.svgLiveStatus = svgLiveStatus;
    this.tvFriendApply = tvFriendApply;
    this.tvFromReplay = tvFromReplay;
    this.tvName = tvName;
    this.tvNameplate = tvNameplate;
    // The ivOnlineHint argument lands in the field named tvOnlineHint.
    this.tvOnlineHint = ivOnlineHint;
    this.tvOnlineStatus = tvOnlineStatus;
    this.tvPreview = tvPreview;
    this.viewWave = viewWave;
  }

  @Deprecated
  @NonNull
  public static UiLayoutItemConversationNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the item is not attached, but root still supplies its layout
    // parameters.
    return ViewDataBinding.inflateInternal(inflater, R.layout.ui_layout_item_conversation_normal, root, attachToRoot, component);
  }

  @NonNull
  public static UiLayoutItemConversationNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the globally set DataBindingComponent from DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
