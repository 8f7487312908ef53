package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract base for the video chat layout, which contains an included live dynamic item binding.
 */
public abstract class DaltaviaViewVideoChatBinding extends ViewDataBinding {

    public DaltaviaViewVideoChatBinding(Object bindingComponent, View root, int index
            , android.widget.RelativeLayout rootLayout
            , me.daltavia.databinding.DaltaviaItemLiveDynamicBinding liveDynamicBinding
            , android.widget.RelativeLayout sideLayout
            , android.widget.RelativeLayout publicScreenLayout
            , android.widget.RelativeLayout rlOneGif, android.widget.TextView tvOneGif
    ) {
        // The index is the number of observable fields. The subclass passes 1 for the included
        // binding.
        super(bindingComponent, root, index);
        this.rootLayout = rootLayout;
        // A nested binding rather than a view. Its lifecycle is tied to this one through
        // setContainedBinding.
        this.liveDynamicBinding = liveDynamicBinding;
        this.sideLayout = sideLayout;
        this.publicScreenLayout = publicScreenLayout;
        this.rlOneGif = rlOneGif;
        this.tvOneGif = tvOneGif;
    }

    @NonNull
    public final android.widget.RelativeLayout rootLayout;
    @NonNull
    public final android.widget.RelativeLayout publicScreenLayout;
    @NonNull
    public final android.widget.RelativeLayout rlOneGif;
    @NonNull
    public final android.widget.TextView tvOneGif;
    @NonNull
    public final me.daltavia.databinding.DaltaviaItemLiveDynamicBinding liveDynamicBinding;
    @NonNull
    public final android.widget.RelativeLayout sideLayout;
}
