/*
 * Exposes five views as final fields assigned once in the constructor, after ViewDataBinding
 * receives the binding component, root and local field count.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.daltavia.ui.base.view.CustomSVGAImageView;

public abstract class UiPartMessageLiveStatusBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final TextView descText;

  @NonNull
  public final LinearLayout liveLayout;

  @NonNull
  public final CustomSVGAImageView svgView;

  /**
   * Parameter order differs from field order, and each caller must pass the views in exactly this
   * sequence. Two ImageViews swapped would still compile but land in the wrong field.
   */
  public UiPartMessageLiveStatusBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView avatarImage, ImageView imageRight,
      ConstraintLayout layoutContent, LinearLayout liveLayout, CustomSVGAImageView svgView,
      TextView descText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.layoutContent = layoutContent;
    this.liveLayout = liveLayout;
    this.svgView = svgView;
    this.descText = descText;
  }
}
