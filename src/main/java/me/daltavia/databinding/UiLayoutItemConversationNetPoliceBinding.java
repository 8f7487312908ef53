/*
 * Declares the abstract data-binding holder for R.layout.ui_layout_item_conversation_net_police.
 * inflate creates the Impl subclass through ViewDataBinding.inflateInternal, and that subclass
 * feeds every mapped view into this constructor. Only the root ConstraintLayout and the ivCert
 * image are exposed as fields; callers set content on them directly.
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

public abstract class UiLayoutItemConversationNetPoliceBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCert;

  @NonNull
  public final ConstraintLayout root;

  /**
   * Parameters follow the order the Impl's constructor reads them, with ivCert before ivHead.
   * _localFieldCount is 0 because nothing is observed.
   */
  public UiLayoutItemConversationNetPoliceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Barrier gEnd, ConstraintLayout root, ImageView ivCert, ImageView ivHead,
      ConstraintLayout layoutHead, LinearLayout layoutInformation, TextView tvDate, TextView tvName,
      UiKitEmojiconTextView tvPreview, TextView tvUnread) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.ivCert = ivCert;
  }

  @Deprecated
  @NonNull
  public static UiLayoutItemConversationNetPoliceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the item stays detached from root, but takes its layout parameters
    // from root.
    return ViewDataBinding.inflateInternal(inflater, R.layout.ui_layout_item_conversation_net_police, root, attachToRoot, component);
  }

  @NonNull
  public static UiLayoutItemConversationNetPoliceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the globally set DataBindingComponent from DataBindingUtil, possibly null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
