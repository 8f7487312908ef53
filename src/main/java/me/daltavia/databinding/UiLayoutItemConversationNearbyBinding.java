/*
 * Declares the abstract data-binding holder for R.layout.ui_layout_item_conversation_nearby.
 * inflate builds the Impl subclass through ViewDataBinding.inflateInternal, and that subclass
 * passes every mapped view to this constructor. Only the root ConstraintLayout and the ivNearby
 * image are kept as public fields for callers to fill in.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.core.uikit.emoji.view.UiKitEmojiconTextView;

public abstract class UiLayoutItemConversationNearbyBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivNearby;

  @NonNull
  public final ConstraintLayout root;

  /**
   * Parameters follow the order the Impl's constructor reads from its bindings array.
   * _localFieldCount is 0 because no fields are observed.
   */
  public UiLayoutItemConversationNearbyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Barrier gEnd, ConstraintLayout root, ImageView ivHead,
      ImageView ivNearby, ConstraintLayout layoutHead, LinearLayout layoutInformation,
      TextView tvDate, TextView tvName, UiKitEmojiconTextView tvPreview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.ivNearby = ivNearby;
  }

  @Deprecated
  @NonNull
  public static UiLayoutItemConversationNearbyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the item is not added to root, while root still supplies its layout
    // parameters.
    return ViewDataBinding.inflateInternal(inflater, R.layout.ui_layout_item_conversation_nearby, root, attachToRoot, component);
  }

  @NonNull
  public static UiLayoutItemConversationNearbyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the DataBindingComponent set globally through DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
