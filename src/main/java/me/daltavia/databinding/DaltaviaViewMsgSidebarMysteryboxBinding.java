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
 * Stores only the root, viewBg and viewSpace. The button, icon, avatar and text arguments are not
 * kept.
 */
public abstract class DaltaviaViewMsgSidebarMysteryboxBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final View viewBg;

  @NonNull
  public final View viewSpace;

  /**
   * The argument order must match the Impl casts. For example, imgAvatar must be a
   * ShapeableImageView.
   */
  public DaltaviaViewMsgSidebarMysteryboxBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout rootLayout, Button jumpButton, ImageView iconRose,
      ShapeableImageView imgAvatar, TextView sendGiftMsgText, View viewBg, View viewSpace) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.viewBg = viewBg;
    this.viewSpace = viewSpace;
  }
}
