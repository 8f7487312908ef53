/*
 * Abstract binding base for a lucky-box sidebar layout. It stores six views as public final
 * fields: the ConstraintLayout root, a Button, two ImageViews, a MarqueeTextView and a plain View.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.daltavia.view.common.MarqueeTextView;

public abstract class DaltaviaViewMsgSidebarLuckyboxBinding extends ViewDataBinding {
  @NonNull
  public final Button jumpButton;

  @NonNull
  public final ImageView imageBg;

  @NonNull
  public final ImageView luckyboxIcon;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final MarqueeTextView sendGiftMsgText;

  @NonNull
  public final View viewBg;

  /**
   * The root comes first here. The Impl passes bindings[0] as rootLayout and then slots 5, 2, 3, 4
   * and 1, matched to these parameters by position.
   */
  public DaltaviaViewMsgSidebarLuckyboxBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout rootLayout, Button jumpButton, ImageView imageBg,
      ImageView luckyboxIcon, MarqueeTextView sendGiftMsgText, View viewBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.jumpButton = jumpButton;
    this.imageBg = imageBg;
    this.luckyboxIcon = luckyboxIcon;
    this.sendGiftMsgText = sendGiftMsgText;
    this.viewBg = viewBg;
  }
}
