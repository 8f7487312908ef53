/*
 * Base binding for a moment item. Its constructor receives the root LinearLayout, an image
 * RecyclerView and a content text view, forwards the binding arguments to ViewDataBinding, and
 * keeps the root as rootLayout.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.daltavia.core.uikit.emoji.view.UiKitEmojiconTextView;

public abstract class CpMomentItemBinding extends ViewDataBinding {
  @NonNull public final LinearLayout rootLayout;

  public CpMomentItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, RecyclerView rvImage, UiKitEmojiconTextView tvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }
}
