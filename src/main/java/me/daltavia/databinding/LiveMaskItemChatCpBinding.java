/*
 * Declares the typed view holder for one chat row layout. A subclass supplies the row's inflated
 * views in a fixed argument order. Only the root ConstraintLayout and the rightBlank view are kept
 * as public fields for callers. The base ViewDataBinding takes the binding component, root view
 * and local field count, and it drives rebinding.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.daltavia.view.common.CustomAvatarWithRole;
import com.daltavia.view.common.CustomSelectableTextView;
import com.daltavia.view.common.CustomTextWithGuard;

public abstract class LiveMaskItemChatCpBinding extends ViewDataBinding {
    /**
     * Root of the row. LiveMaskItemChatCpBindingImpl passes bindings[0] here, the slot mapBindings
     * reserves for the layout's root view.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Comes from bindings[24] in the Impl, the view mapped from the live_mask_chat_right_blank id.
     */
    @NonNull
    public final View rightBlank;

    /**
     * Receives every mapped view of the row but stores only rootLayout and rightBlank; the other
     * twenty-five arguments are read by nothing once the call returns.
     */
    public LiveMaskItemChatCpBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView ivGravityLevel, ImageView ivGravityLevelNotice, CustomAvatarWithRole liveMaskChatAvatarRl
        , ConstraintLayout rootLayout, TextView liveMaskChatBt, TextView liveMaskChatDateTv
        , ImageView liveMaskChatEmojiIv, TextView liveMaskChatGiftCount, TextView liveMaskChatGiftFree
        , ImageView liveMaskChatGiftIv, LinearLayout liveMaskChatMsgLl, CustomSelectableTextView liveMaskChatMsgTv
        , TextView liveMaskChatNicknameTv, LinearLayout liveMaskChatNoticeMsgLl, RelativeLayout liveMaskChatNoticeRl
        , TextView liveMaskChatNoticeTv, Barrier liveMaskChatRightBarrier, View rightBlank
        , CustomTextWithGuard liveMaskChatRoleLl, TextView liveMaskChatRoleTv, TextView liveMaskChatSubNoticeTv
        , LinearLayout llGravityLevel, LinearLayout llGravityLevelNotice, TextView textSystemRole
        , TextView tvGravityLevel, TextView tvGravityLevelNotice) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.rightBlank = rightBlank;
    }
}
