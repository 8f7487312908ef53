/*
 * Declares the views that the data-bound home_guest_item_member layout exposes, from the cover
 * image, name and info views to the price text and chat icon, plus albumBinding for the nested
 * album layout. The class is abstract. inflate goes through ViewDataBinding.inflateInternal, which
 * has the data binding library obtain the binding for R.layout.home_guest_item_member from its
 * registered mappers. The guest module's mapper returns HomeGuestItemMemberBindingImpl when the
 * root's tag is "layout/home_guest_item_member_0". Every field is final and is set once in the
 * constructor.
 */
package com.daltavia.feature.home.guest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.daltavia.core.uikit.view.BaseFlowLayout;
import com.daltavia.core.uikit.view.UiKitLiveVideoSvgView;
import com.daltavia.core.uikit.view.UiKitSvgaEffectButton;
import com.daltavia.core.uikit.view.UiKitWaveView;
import com.daltavia.feature.home.guest.R;
import com.daltavia.feature.home.guest.view.HomeBaseInfoView;

public abstract class HomeGuestItemMemberBinding extends ViewDataBinding {
  /**
   * Holds the binding of the nested album layout, so that layout's views are reached through this
   * field.
   */
  @NonNull
  public final HomeGuestItemMemberListAlbumBinding albumBinding;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final LinearLayout tagsLayout;

  @NonNull
  public final UiKitSvgaEffectButton svgaEffectButton;

  @NonNull
  public final UiKitWaveView waveView;

  @NonNull
  public final ImageView genderIcon;

  @NonNull
  public final ImageView levelIcon;

  @NonNull
  public final ImageView vipIcon;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final HomeBaseInfoView heightInfoView;

  @NonNull
  public final UiKitLiveVideoSvgView liveVideoView;

  @NonNull
  public final HomeBaseInfoView ageInfoView;

  @NonNull
  public final HomeBaseInfoView incomeInfoView;

  @NonNull
  public final BaseFlowLayout tagLayout;

  @NonNull
  public final TextView distanceText;

  @NonNull
  public final TextView onlineText;

  @NonNull
  public final TextView professionText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final ImageView chatIcon;

  @NonNull
  public final ImageView vipLabel;

  /**
   * Called by the concrete subclass with views it has already found in the inflated root. The
   * first three arguments go unchanged to the ViewDataBinding constructor, which ties the binding
   * to its component and root view. The view arguments are then copied into the final fields.
   */
  public HomeGuestItemMemberBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout FrameLayout, CheckBox CheckBox, UiKitSvgaEffectButton svgaEffectButton,
      UiKitWaveView waveView, ImageView genderIcon, ImageView levelIcon, ImageView vipIcon,
      ImageView coverImage, TextView nameText, ImageView markIcon, ImageView badgeIcon,
      RelativeLayout headerLayout, HomeBaseInfoView heightInfoView, HomeBaseInfoView ageInfoView,
      HomeBaseInfoView incomeInfoView, BaseFlowLayout tagLayout, ImageView flagIcon,
      HomeGuestItemMemberListAlbumBinding albumBinding, RelativeLayout avatarLayout,
      RelativeLayout contentLayout, LinearLayout rowLayout, LinearLayout bottomLayout,
      LinearLayout infoLayout, LinearLayout tagsLayout, LinearLayout actionLayout,
      UiKitLiveVideoSvgView liveVideoView, UiKitLiveVideoSvgView secondLiveVideoView,
      TextView liveText, HorizontalScrollView tagScrollView, TextView distanceText,
      TextView onlineText, TextView professionText, TextView statusText, TextView descText,
      TextView priceText, TextView tipText, ImageView chatIcon, ImageView vipLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.albumBinding = albumBinding;
    this.contentLayout = contentLayout;
    this.bottomLayout = bottomLayout;
    this.infoLayout = infoLayout;
    this.tagsLayout = tagsLayout;
    this.svgaEffectButton = svgaEffectButton;
    this.waveView = waveView;
    this.genderIcon = genderIcon;
    this.levelIcon = levelIcon;
    this.vipIcon = vipIcon;
    this.coverImage = coverImage;
    this.nameText = nameText;
    this.actionLayout = actionLayout;
    this.heightInfoView = heightInfoView;
    this.liveVideoView = liveVideoView;
    this.ageInfoView = ageInfoView;
    this.incomeInfoView = incomeInfoView;
    this.tagLayout = tagLayout;
    this.distanceText = distanceText;
    this.onlineText = onlineText;
    this.professionText = professionText;
    this.statusText = statusText;
    this.descText = descText;
    this.priceText = priceText;
    this.chatIcon = chatIcon;
    this.vipLabel = vipLabel;
  }

  @NonNull
  public static HomeGuestItemMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever component DataBindingUtil currently holds as its default, so callers do not
    // need to supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Marked deprecated but still public. The component argument may be null and is passed on
   * unchanged.
   */
  @NonNull
  @Deprecated
  public static HomeGuestItemMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout into root, attaches it only when attachToRoot is true,
    // and returns the binding the registered mappers produce for this layout id. That binding must
    // be an instance of this class, because the generic result is assigned to this return type.
    return ViewDataBinding.inflateInternal(inflater, R.layout.home_guest_item_member, root, attachToRoot, component);
  }
}
