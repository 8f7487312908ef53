/*
 * Exposes the match screen's views, namely left and right images, a like hint, an intro text, a
 * give-up text and a send-message button, to code that inflates the recent-visitor match layout.
 * The subclass supplies the views by position in constructor order, and inflate returns the
 * binding built for this layout.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.core.uikit.view.UiKitBlurView;
import com.daltavia.core.uikit.view.stateview.StateTextView;

public abstract class UiRecentVisitorMatchBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivLeft;

    @NonNull
    public final ImageView ivLikeTip;

    @NonNull
    public final ImageView ivRight;

    @NonNull
    public final TextView tvGiveUp;

    @NonNull
    public final TextView tvIntro;

    @NonNull
    public final StateTextView tvSendMsg;

    /**
     * ivLeft and ivRight are both ImageViews, so swapping their positions would compile yet bind
     * the wrong images; the subclass passes slots 5 and 6 to them.
     */
    public UiRecentVisitorMatchBinding(Object _bindingComponent, View _root, int _localFieldCount
            , UiKitBlurView ivBg
            , ImageView ivLeft
            , ImageView ivLikeTip
            , ImageView ivRight
            , RelativeLayout layoutHead
            , TextView tvCelebrate
            , TextView tvGiveUp
            , TextView tvIntro
            , StateTextView tvSendMsg
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivLeft = ivLeft;
        this.ivLikeTip = ivLikeTip;
        this.ivRight = ivRight;
        this.tvGiveUp = tvGiveUp;
        this.tvIntro = tvIntro;
        this.tvSendMsg = tvSendMsg;
    }

    /**
     * Delegates with the default component, so any globally set DataBindingComponent applies.
     */
    @NonNull
    public static UiRecentVisitorMatchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static UiRecentVisitorMatchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // A null root with attachToRoot false leaves the new view detached for the caller to add.
        return (UiRecentVisitorMatchBinding) ViewDataBinding.inflateInternal(inflater, R.layout.ui_recent_visitor_match, root, attachToRoot, bindingComponent);
    }
}
