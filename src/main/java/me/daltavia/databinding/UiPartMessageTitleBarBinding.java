/*
 * Exposes thirteen views as final fields, with the ConstraintLayout titleLayout as the root, each
 * assigned once in the constructor after ViewDataBinding receives the binding component, root and
 * local field count. The Impl subclass supplies every view by casting a slot of its mapped
 * bindings array.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.daltavia.ui.base.view.CustomSVGAImageView;
import com.daltavia.ui.gift.widget.ShapeableTextView;
import com.daltavia.ui.me.view.MemberOnlineStatusTextView;

public abstract class UiPartMessageTitleBarBinding extends ViewDataBinding {
  /**
   * Declared as a plain View, so any view type in its slot is accepted without a narrower cast.
   */
  @NonNull
  public final View bottomDivide;

  @NonNull
  public final ImageView imageRelation;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView headImage;

  @NonNull
  public final ImageView onlineIcon;

  @NonNull
  public final FrameLayout headLayout;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final CustomSVGAImageView headSvg;

  @NonNull
  public final TextView settingAction;

  @NonNull
  public final TextView intimacyText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final MemberOnlineStatusTextView onlineHint;

  @NonNull
  public final ShapeableTextView tagText;

  /**
   * Fourteen views follow the local field count in an order unlike the field declarations. A
   * caller must match this exact sequence, because swapping two ImageViews or two TextViews still
   * compiles but binds the wrong views.
   */
  public UiPartMessageTitleBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomDivide, ImageView imageRelation, ImageView backButton, ImageView headImage,
      ImageView onlineIcon, FrameLayout headLayout, LinearLayout layoutTitle,
      ConstraintLayout titleLayout, CustomSVGAImageView headSvg, TextView settingAction,
      TextView intimacyText, TextView nameText, MemberOnlineStatusTextView onlineHint,
      ShapeableTextView tagText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomDivide = bottomDivide;
    this.imageRelation = imageRelation;
    this.backButton = backButton;
    this.headImage = headImage;
    this.onlineIcon = onlineIcon;
    this.headLayout = headLayout;
    this.titleLayout = titleLayout;
    this.headSvg = headSvg;
    this.settingAction = settingAction;
    this.intimacyText = intimacyText;
    this.nameText = nameText;
    this.onlineHint = onlineHint;
    this.tagText = tagText;
  }
}
