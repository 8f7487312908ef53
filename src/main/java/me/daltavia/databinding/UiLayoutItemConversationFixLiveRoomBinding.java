/*
 * Declares the binding type for the fixed live room conversation row. Callers get it from inflate,
 * which has the data binding runtime inflate the layout resource and cast the result to this type;
 * the Impl subclass resolves the fourteen views and passes them to the constructor.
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
import com.daltavia.view.common.LiveVideoSvgView;

/**
 * Binding for the fixed live room conversation item. It exposes the root, avatar background,
 * status container, live status animation, info and name texts and wave view; the other
 * constructor views are not stored.
 */
public abstract class UiLayoutItemConversationFixLiveRoomBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout root;
    /**
     * Filled from slot 3 of the bindings array, registered under R.id.layout_avatar_bg.
     */
    @NonNull
    public final ImageView layoutAvatarBg;
    @NonNull
    public final RelativeLayout layoutStatus;
    /**
     * A LiveVideoSvgView taken from slot 6, registered under R.id.svg_live_status.
     */
    @NonNull
    public final LiveVideoSvgView svgLiveStatus;
    @NonNull
    public final TextView tvInfo;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final UiKitWaveView viewWave;

    /**
     * Argument order is not slot order, so the subclass must pair each slot with its position
     * here; swapping two views of one type, such as tvInfo and tvName, compiles and binds the
     * wrong text views.
     */
    public UiLayoutItemConversationFixLiveRoomBinding(Object _bindingComponent, View _root,
            int _localFieldCount, Barrier groupEnd, ConstraintLayout root, ImageView ivHead,
            ImageView layoutAvatarBg, ConstraintLayout layoutHead, LinearLayout layoutInformation,
            RelativeLayout layoutStatus, LiveVideoSvgView svgLiveStatus, TextView tvDate,
            TextView tvInfo, TextView tvName, UiKitEmojiconTextView tvPreview, TextView tvUnread,
            UiKitWaveView viewWave) {
        // The local field count is forwarded unchanged; the subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        // Only these seven views are kept as fields; callers needing iv_head and the others must
        // look them up in the view tree.
        this.root = root;
        this.layoutAvatarBg = layoutAvatarBg;
        this.layoutStatus = layoutStatus;
        this.svgLiveStatus = svgLiveStatus;
        this.tvInfo = tvInfo;
        this.tvName = tvName;
        this.viewWave = viewWave;
    }

    @NonNull
    public static UiLayoutItemConversationFixLiveRoomBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, null unless one was registered.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static UiLayoutItemConversationFixLiveRoomBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // The cast to this type fails with ClassCastException if the runtime builds a different
        // binding for this layout.
        return (UiLayoutItemConversationFixLiveRoomBinding) inflateInternal(inflater,
                R.layout.ui_layout_item_conversation_fix_live_room, root, attachToRoot,
                component);
    }
}
