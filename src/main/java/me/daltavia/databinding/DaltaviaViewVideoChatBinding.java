/*
 * Abstract base for the video chat layout's binding. It keeps typed references to twelve views
 * plus the binding of an included live dynamic layout. The generated subclass finds these after
 * inflation and passes them to the constructor. The constructor forwards the component, root and
 * observed-field count to ViewDataBinding, then stores each reference in a public final field.
 * Callers reach the included layout's views through liveDynamicBinding rather than through a plain
 * view.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DaltaviaViewVideoChatBinding extends ViewDataBinding {

    public DaltaviaViewVideoChatBinding(Object bindingComponent, View root, int index
            , android.widget.RelativeLayout rootLayout
            , me.daltavia.databinding.DaltaviaItemLiveDynamicBinding liveDynamicBinding
            , android.widget.RelativeLayout sideLayout
            , android.widget.RelativeLayout publicScreenLayout
            , android.widget.RelativeLayout rlOneGif, android.widget.TextView tvOneGif
            , com.daltavia.ui.live.video.widget.view.LiveVideoApplyView applyView
            , com.daltavia.ui.live.video.widget.view.MakeFriendLiveApplyView makeFriendApplyView
            , com.daltavia.ui.live.video.widget.view.HeartEffectView heartEffectView
            , android.widget.LinearLayout operationLayout
            , android.widget.LinearLayout layoutMsgTools
            , android.widget.LinearLayout layoutPopTxt, android.widget.TextView textPopTxt
    ) {
        // index is the number of observed fields; the subclass passes 1, which stands for the
        // included binding.
        super(bindingComponent, root, index);
        // No argument is checked; each reference is stored exactly as it was passed.
        this.rootLayout = rootLayout;
        this.liveDynamicBinding = liveDynamicBinding;
        this.sideLayout = sideLayout;
        this.publicScreenLayout = publicScreenLayout;
        this.rlOneGif = rlOneGif;
        this.tvOneGif = tvOneGif;
        this.applyView = applyView;
        this.makeFriendApplyView = makeFriendApplyView;
        this.heartEffectView = heartEffectView;
        this.operationLayout = operationLayout;
        this.layoutMsgTools = layoutMsgTools;
        this.layoutPopTxt = layoutPopTxt;
        this.textPopTxt = textPopTxt;
    }

    @NonNull
    public final android.widget.RelativeLayout rootLayout;
    @NonNull
    public final android.widget.RelativeLayout publicScreenLayout;
    @NonNull
    public final android.widget.RelativeLayout rlOneGif;
    @NonNull
    public final android.widget.TextView tvOneGif;
    /**
     * This is the binding of the included layout, not a view. Its own views are reached through
     * it, and the subclass registers it so that its changes reach this binding.
     */
    @NonNull
    public final me.daltavia.databinding.DaltaviaItemLiveDynamicBinding liveDynamicBinding;
    @NonNull
    public final android.widget.RelativeLayout sideLayout;
    @NonNull
    public final com.daltavia.ui.live.video.widget.view.LiveVideoApplyView applyView;
    @NonNull
    public final com.daltavia.ui.live.video.widget.view.MakeFriendLiveApplyView makeFriendApplyView;
    @NonNull
    public final com.daltavia.ui.live.video.widget.view.HeartEffectView heartEffectView;
    @NonNull
    public final android.widget.LinearLayout operationLayout;
    @NonNull
    public final android.widget.LinearLayout layoutMsgTools;
    @NonNull
    public final android.widget.LinearLayout layoutPopTxt;
    @NonNull
    public final android.widget.TextView textPopTxt;
}
