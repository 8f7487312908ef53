/*
 * Base binding for the luck box value progress layout, exposing the progress image, its mask image
 * and a LuckieValueTagView.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.daltavia.ui.live.video.widget.presenterView.LuckieValueTagView;

public abstract class LayoutLuckboxValueItemProgressBinding extends ViewDataBinding {
  @NonNull
  public final ImageView progresser;

  @NonNull
  public final ImageView progresserMasker;

  @NonNull
  public final LuckieValueTagView tagViewLast;

  /**
   * Arguments come in the order progresser, progresserBg, progresserMasker, tagViewLast; the
   * concrete binding supplies slots 2, 1, 3 and 4.
   */
  public LayoutLuckboxValueItemProgressBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView progresser, ImageView progresserBg,
      ImageView progresserMasker, LuckieValueTagView tagViewLast) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progresser = progresser;
    this.progresserMasker = progresserMasker;
    this.tagViewLast = tagViewLast;
  }
}
