/*
 * Declares the abstract data-binding holder for the layout
 * R.layout.ui_layout_item_conversation_love_video_room. The static inflate methods inflate that
 * layout through ViewDataBinding.inflateInternal, which builds the Impl subclass defined alongside
 * this class. That subclass resolves every view in the tree and passes them all to this
 * constructor. Eight of those views are kept in public final fields. No binding variables exist,
 * so callers set view content directly through these fields.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.core.uikit.emoji.view.UiKitEmojiconTextView;
import com.daltavia.core.uikit.view.UiKitWaveView;
import com.daltavia.core.uikit.view.stateview.StateRelativeLayout;
import com.daltavia.view.common.LiveVideoSvgView;

public abstract class UiLayoutItemConversationMelveRenRoomBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView layoutAvatarBg;

  @NonNull
  public final StateRelativeLayout layoutMelveRen;

  @NonNull
  public final RelativeLayout layoutStatus;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final LiveVideoSvgView svgLiveStatus;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final UiKitWaveView waveView;

  /**
   * Receives the views in the order the Impl's constructor reads them from its bindings array.
   * _localFieldCount goes straight to ViewDataBinding, which sizes its observed-field bookkeeping
   * by it; the Impl passes 0.
   */
  public UiLayoutItemConversationMelveRenRoomBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Barrier gEnd, ConstraintLayout root, ImageView ivHead, ImageView ivIcon,
      ImageView layoutAvatarBg, ConstraintLayout layoutHead, LinearLayout layoutInformation,
      StateRelativeLayout layoutMelveRen, RelativeLayout layoutStatus,
      LiveVideoSvgView svgLiveStatus, TextView tvInfo, TextView tvName,
      UiKitEmojiconTextView tvPreview, UiKitWaveView viewWave) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.ivIcon = ivIcon;
    this.layoutAvatarBg = layoutAvatarBg;
    this.layoutMelveRen = layoutMelveRen;
    this.layoutStatus = layoutStatus;
    this.svgLiveStatus = svgLiveStatus;
    this.tvInfo = tvInfo;
    // The wave view arrives as the viewWave argument but is exposed as waveView, so callers must
    // use that field name.
    this.waveView = viewWave;
  }

  @Deprecated
  @NonNull
  public static UiLayoutItemConversationMelveRenRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the item view is not added to root, but root still supplies the
    // layout parameters, as a list holder needs. The component is handed on to the binding for its
    // adapters.
    return ViewDataBinding.inflateInternal(inflater, R.layout.ui_layout_item_conversation_love_video_room, root, attachToRoot, component);
  }

  @NonNull
  public static UiLayoutItemConversationMelveRenRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes whatever DataBindingComponent was set globally through DataBindingUtil, which is null
    // when none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
