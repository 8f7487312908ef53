/*
 * Abstract binding base for a mystery-box sidebar layout. It holds seven views: the
 * ConstraintLayout root, a Button, an ImageView, a ShapeableImageView, a TextView, and two plain
 * View fields, viewBg and viewSpace.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * Stores the root and every view the Impl passes in.
 */
public abstract class DaltaviaViewMsgSidebarMysteryboxBinding extends ViewDataBinding {
  /**
   * Assigned from slot 0, which mapBindings fills with the layout root.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final Button jumpButton;

  @NonNull
  public final ImageView iconRose;

  @NonNull
  public final ShapeableImageView imgAvatar;

  @NonNull
  public final TextView sendGiftMsgText;

  @NonNull
  public final View viewBg;

  @NonNull
  public final View viewSpace;

  /**
   * Parameter order differs from slot order. The Impl passes bindings[0] first, then slots 5, 4,
   * 2, 3, 1 and 6 to match these parameters.
   */
  public DaltaviaViewMsgSidebarMysteryboxBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout rootLayout, Button jumpButton, ImageView iconRose,
      ShapeableImageView imgAvatar, TextView sendGiftMsgText, View viewBg, View viewSpace) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.jumpButton = jumpButton;
    this.iconRose = iconRose;
    this.imgAvatar = imgAvatar;
    this.sendGiftMsgText = sendGiftMsgText;
    this.viewBg = viewBg;
    this.viewSpace = viewSpace;
  }
}
