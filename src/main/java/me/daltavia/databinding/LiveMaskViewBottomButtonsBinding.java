/*
 * Typed access to the eleven id-bearing views of the live_mask_view_bottom_buttons layout: an
 * apply LinearLayout with two TextViews, six ImageView buttons, a plain View with id
 * live_mask_bottom_red_dot and a custom mic-speaker view. Instances come from the static inflate
 * and bind methods. These differ in whether they create the view tree or wrap an existing one, and
 * in whether the caller supplies a binding component. LiveMaskViewBottomButtonsBindingImpl fills
 * the fields through the protected constructor.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class LiveMaskViewBottomButtonsBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout liveMaskBottomApplyLl;

  @NonNull
  public final android.widget.ImageView editButton;

  @NonNull
  public final android.widget.ImageView emojiButton;

  @NonNull
  public final android.widget.ImageView moreButton;

  @NonNull
  public final android.widget.ImageView giftButton;

  @NonNull
  public final android.widget.ImageView micButton;

  @NonNull
  public final android.widget.ImageView roseButton;

  /**
   * A plain View, so nothing beyond View methods is available without a cast.
   */
  @NonNull
  public final android.view.View liveMaskBottomRedDot;

  @NonNull
  public final android.widget.TextView liveMaskBottomApplyTv;

  @NonNull
  public final android.widget.TextView applyCount;

  /**
   * A custom view class; the view with id live_mask_bottom_mic_speaker must be of this type, or
   * the subclass's cast fails.
   */
  @NonNull
  public final com.daltavia.ui.live.group.view.MicSpeakerView liveMaskBottomMicSpeaker;

  protected LiveMaskViewBottomButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout liveMaskBottomApplyLl,
      android.widget.ImageView editButton,
      android.widget.ImageView emojiButton,
      android.widget.ImageView moreButton,
      android.widget.ImageView giftButton,
      android.widget.ImageView micButton,
      android.widget.ImageView roseButton,
      android.view.View liveMaskBottomRedDot,
      android.widget.TextView liveMaskBottomApplyTv,
      android.widget.TextView applyCount,
      com.daltavia.ui.live.group.view.MicSpeakerView liveMaskBottomMicSpeaker) {
    // The subclass passes 0 because there are no observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    // Parameter order must match bindings slots 1 to 11 in the subclass, from the apply
    // LinearLayout through the mic speaker.
    this.liveMaskBottomApplyLl = liveMaskBottomApplyLl;
    this.editButton = editButton;
    this.emojiButton = emojiButton;
    this.moreButton = moreButton;
    this.giftButton = giftButton;
    this.micButton = micButton;
    this.roseButton = roseButton;
    this.liveMaskBottomRedDot = liveMaskBottomRedDot;
    this.liveMaskBottomApplyTv = liveMaskBottomApplyTv;
    this.applyCount = applyCount;
    this.liveMaskBottomMicSpeaker = liveMaskBottomMicSpeaker;
  }

  @NonNull
  public static LiveMaskViewBottomButtonsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Fills in the default component and defers to the overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveMaskViewBottomButtonsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout; a non-null root with attachToRoot false still supplies layout
    // parameters for the new root without attaching it.
    return ViewDataBinding.<LiveMaskViewBottomButtonsBinding>inflateInternal(inflater, R.layout.live_mask_view_bottom_buttons, root, attachToRoot, component);
  }

  @NonNull
  public static LiveMaskViewBottomButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveMaskViewBottomButtonsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the returned root is detached.
    return ViewDataBinding.<LiveMaskViewBottomButtonsBinding>inflateInternal(inflater, R.layout.live_mask_view_bottom_buttons, null, false, component);
  }

  public static LiveMaskViewBottomButtonsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LiveMaskViewBottomButtonsBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of the base bind, so view must be the root of this layout.
    return (LiveMaskViewBottomButtonsBinding)bind(component, view, R.layout.live_mask_view_bottom_buttons);
  }
}
