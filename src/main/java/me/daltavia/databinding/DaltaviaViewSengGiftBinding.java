/*
 * Gives typed access to the fifty-five views of the daltavia_view_seng_gift layout. These include
 * tab views of type GiftClassicAndExclusiveTabView and GiftRucksackTabView, a RecyclerView, a
 * ProgressBar and a VideoRoomBannerPagerView. The data binding runtime creates a concrete
 * subclass, either while inflating the layout through an inflate overload or while wrapping an
 * existing tree through bind. That subclass passes each located view to the protected constructor,
 * which stores it in the field of the same name. The fields are final, so a caller holding the
 * binding can reach any view in the tree without further lookups.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.iyidui.R;

import com.daltavia.ui.gift.widget.GiftClassicAndExclusiveTabView;
import com.daltavia.ui.gift.widget.GiftRucksackTabView;
import com.daltavia.ui.live.base.view.VideoRoomBannerPagerView;

/**
 * Abstract, so instances exist only as subclasses. With fifty-five final fields and no variables
 * declared here, the class only stores view references.
 */
public abstract class DaltaviaViewSengGiftBinding extends ViewDataBinding {
  @NonNull
  public final TextView attentionTv;

  /**
   * One of four fields typed GiftClassicAndExclusiveTabView, together with classicTab,
   * exclusiveTab and playTab. Each of the four has a TextView field of similar name, such as
   * tvAvatarTab.
   */
  @NonNull
  public final GiftClassicAndExclusiveTabView avatarTab;

  @NonNull
  public final TextView buyRose;

  @NonNull
  public final GiftClassicAndExclusiveTabView classicTab;

  @NonNull
  public final GiftClassicAndExclusiveTabView exclusiveTab;

  @NonNull
  public final ImageView giftSetBg;

  @NonNull
  public final TextView giftSetDetail;

  @NonNull
  public final TextView giftSetSend;

  @NonNull
  public final TextView giftSetText;

  @NonNull
  public final ImageView giftSetTitle;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View gravityView;

  @NonNull
  public final ImageView ivGravityLevel;

  @NonNull
  public final FrameLayout layoutFloatDialog;

  @NonNull
  public final RelativeLayout layoutGiftList;

  @NonNull
  public final RelativeLayout layoutGiftSet;

  /**
   * Typed RecyclerView. The binding only stores the reference, so nothing here sets an adapter or
   * layout manager on it.
   */
  @NonNull
  public final RecyclerView llNewRecycler;

  @NonNull
  public final RelativeLayout llNewSendGif;

  @NonNull
  public final LinearLayout llNewSwitch;

  @NonNull
  public final LinearLayout llOldSendGif;

  @NonNull
  public final LinearLayout llSwitch;

  /**
   * A view type from another package. The binding holds it like any other view and calls no
   * methods on it.
   */
  @NonNull
  public final VideoRoomBannerPagerView operationBanner;

  @NonNull
  public final GiftClassicAndExclusiveTabView playTab;

  /**
   * Only the reference is held. Nothing in this class changes the bar's visibility or progress.
   */
  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RelativeLayout rlGravity;

  @NonNull
  public final RelativeLayout rlGravityLevel;

  @NonNull
  public final RelativeLayout rlRecyclerRoot;

  @NonNull
  public final RelativeLayout rlTabsPanel;

  /**
   * Typed GiftRucksackTabView, unlike the four tab fields of type GiftClassicAndExclusiveTabView.
   */
  @NonNull
  public final GiftRucksackTabView ruckSackTab;

  @NonNull
  public final TextView sendGiftDesc;

  @NonNull
  public final ImageView targetAvatar;

  @NonNull
  public final RelativeLayout targetLayout;

  @NonNull
  public final LinearLayout targetMain;

  @NonNull
  public final TextView targetNick;

  @NonNull
  public final TextView textMemberInfo;

  @NonNull
  public final TextView tvAvatarTab;

  @NonNull
  public final TextView tvCallGiftRoseCount;

  @NonNull
  public final TextView tvClassicTab;

  @NonNull
  public final TextView tvExclusiveTab;

  @NonNull
  public final TextView tvGiftSetTips;

  @NonNull
  public final TextView tvGravity;

  @NonNull
  public final TextView tvGravityLeve;

  /**
   * First of four TextView fields whose names begin with tvHasNew. Each is an independent view
   * reference; they share no state.
   */
  @NonNull
  public final TextView tvHasNewAvatarGift;

  @NonNull
  public final TextView tvHasNewExclusiveGift;

  @NonNull
  public final TextView tvHasNewNametemplateGift;

  @NonNull
  public final TextView tvHasNewRucksackGift;

  @NonNull
  public final TextView tvInterests;

  @NonNull
  public final TextView tvNewRelationTab;

  @NonNull
  public final TextView tvPlayTab;

  @NonNull
  public final TextView tvPopupUpdate;

  @NonNull
  public final TextView tvRucksackTab;

  @NonNull
  public final TextView tvUpgrade;

  /**
   * This view is held in its own field. getRoot() returns the _root passed to the constructor,
   * which this field does not replace.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView daltaviaItemGiftAmount;

  @NonNull
  public final RelativeLayout daltaviaItemGiftBottom;

  @NonNull
  public final FrameLayout daltaviaItemGiftTop;

  /**
   * Takes fifty-five view arguments after the three base ones, in an order that is not fully
   * alphabetical: rootLayout and the three daltaviaItemGift views come last. Twenty-six of the
   * arguments are TextView, so the compiler cannot catch two of them being swapped. The caller
   * must pass every view in exactly this order, or the fields will point at the wrong views.
   */
  protected DaltaviaViewSengGiftBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView attentionTv,
      GiftClassicAndExclusiveTabView avatarTab,
      TextView buyRose,
      GiftClassicAndExclusiveTabView classicTab,
      GiftClassicAndExclusiveTabView exclusiveTab,
      ImageView giftSetBg,
      TextView giftSetDetail,
      TextView giftSetSend,
      TextView giftSetText,
      ImageView giftSetTitle,
      View gravityView,
      ImageView ivGravityLevel,
      FrameLayout layoutFloatDialog,
      RelativeLayout layoutGiftList,
      RelativeLayout layoutGiftSet,
      RecyclerView llNewRecycler,
      RelativeLayout llNewSendGif,
      LinearLayout llNewSwitch,
      LinearLayout llOldSendGif,
      LinearLayout llSwitch,
      VideoRoomBannerPagerView operationBanner,
      GiftClassicAndExclusiveTabView playTab,
      ProgressBar progress,
      RelativeLayout rlGravity,
      RelativeLayout rlGravityLevel,
      RelativeLayout rlRecyclerRoot,
      RelativeLayout rlTabsPanel,
      GiftRucksackTabView ruckSackTab,
      TextView sendGiftDesc,
      ImageView targetAvatar,
      RelativeLayout targetLayout,
      LinearLayout targetMain,
      TextView targetNick,
      TextView textMemberInfo,
      TextView tvAvatarTab,
      TextView tvCallGiftRoseCount,
      TextView tvClassicTab,
      TextView tvExclusiveTab,
      TextView tvGiftSetTips,
      TextView tvGravity,
      TextView tvGravityLeve,
      TextView tvHasNewAvatarGift,
      TextView tvHasNewExclusiveGift,
      TextView tvHasNewNametemplateGift,
      TextView tvHasNewRucksackGift,
      TextView tvInterests,
      TextView tvNewRelationTab,
      TextView tvPlayTab,
      TextView tvPopupUpdate,
      TextView tvRucksackTab,
      TextView tvUpgrade,
      RelativeLayout rootLayout,
      TextView daltaviaItemGiftAmount,
      RelativeLayout daltaviaItemGiftBottom,
      FrameLayout daltaviaItemGiftTop) {
    // Runs before any field is assigned, so ViewDataBinding already holds the root view and the
    // observable field count when the fifty-five assignments run.
    super(_bindingComponent, _root, _localFieldCount);
    this.attentionTv = attentionTv;
    this.avatarTab = avatarTab;
    this.buyRose = buyRose;
    this.classicTab = classicTab;
    this.exclusiveTab = exclusiveTab;
    this.giftSetBg = giftSetBg;
    this.giftSetDetail = giftSetDetail;
    this.giftSetSend = giftSetSend;
    this.giftSetText = giftSetText;
    this.giftSetTitle = giftSetTitle;
    this.gravityView = gravityView;
    this.ivGravityLevel = ivGravityLevel;
    this.layoutFloatDialog = layoutFloatDialog;
    this.layoutGiftList = layoutGiftList;
    this.layoutGiftSet = layoutGiftSet;
    this.llNewRecycler = llNewRecycler;
    this.llNewSendGif = llNewSendGif;
    this.llNewSwitch = llNewSwitch;
    this.llOldSendGif = llOldSendGif;
    this.llSwitch = llSwitch;
    this.operationBanner = operationBanner;
    this.playTab = playTab;
    this.progress = progress;
    this.rlGravity = rlGravity;
    this.rlGravityLevel = rlGravityLevel;
    this.rlRecyclerRoot = rlRecyclerRoot;
    this.rlTabsPanel = rlTabsPanel;
    this.ruckSackTab = ruckSackTab;
    this.sendGiftDesc = sendGiftDesc;
    this.targetAvatar = targetAvatar;
    this.targetLayout = targetLayout;
    this.targetMain = targetMain;
    this.targetNick = targetNick;
    this.textMemberInfo = textMemberInfo;
    this.tvAvatarTab = tvAvatarTab;
    this.tvCallGiftRoseCount = tvCallGiftRoseCount;
    this.tvClassicTab = tvClassicTab;
    this.tvExclusiveTab = tvExclusiveTab;
    this.tvGiftSetTips = tvGiftSetTips;
    this.tvGravity = tvGravity;
    this.tvGravityLeve = tvGravityLeve;
    this.tvHasNewAvatarGift = tvHasNewAvatarGift;
    this.tvHasNewExclusiveGift = tvHasNewExclusiveGift;
    this.tvHasNewNametemplateGift = tvHasNewNametemplateGift;
    this.tvHasNewRucksackGift = tvHasNewRucksackGift;
    this.tvInterests = tvInterests;
    this.tvNewRelationTab = tvNewRelationTab;
    this.tvPlayTab = tvPlayTab;
    this.tvPopupUpdate = tvPopupUpdate;
    this.tvRucksackTab = tvRucksackTab;
    this.tvUpgrade = tvUpgrade;
    this.rootLayout = rootLayout;
    this.daltaviaItemGiftAmount = daltaviaItemGiftAmount;
    this.daltaviaItemGiftBottom = daltaviaItemGiftBottom;
    this.daltaviaItemGiftTop = daltaviaItemGiftTop;
  }

  @NonNull
  public static DaltaviaViewSengGiftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Adds DataBindingUtil's default component and forwards to the deprecated four-argument
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaViewSengGiftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.daltavia_view_seng_gift and returns its binding. If
    // attachToRoot is true and root is non-null, the new tree becomes a child of root.
    return ViewDataBinding.<DaltaviaViewSengGiftBinding>inflateInternal(inflater, R.layout.daltavia_view_seng_gift, root, attachToRoot, component);
  }

  @NonNull
  public static DaltaviaViewSengGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaViewSengGiftBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the returned tree is detached, and the caller must add it to a
    // container.
    return ViewDataBinding.<DaltaviaViewSengGiftBinding>inflateInternal(inflater, R.layout.daltavia_view_seng_gift, null, false, component);
  }

  public static DaltaviaViewSengGiftBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DaltaviaViewSengGiftBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a tree that was already inflated from this layout. The base method returns
    // ViewDataBinding, so the result is cast to this class.
    return (DaltaviaViewSengGiftBinding)bind(component, view, R.layout.daltavia_view_seng_gift);
  }
}
