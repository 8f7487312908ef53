/*
 * Holds final references to the views of the dialog_friendship_level layout and offers static
 * factories that inflate it. Both inflate overloads end in ViewDataBinding.inflateInternal, which
 * inflates the layout and returns the binding made for it. A subclass fills the fields once
 * through the constructor, and they never change afterwards.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.iyidui.R;

public abstract class DialogFriendshipLevelBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView ivCoverTip;
    @NonNull
    public final ImageView ivIntro;
    @NonNull
    public final View layoutBg;
    @NonNull
    public final RelativeLayout layoutBottomCover;
    @NonNull
    public final View layoutStatusBar;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvTag;
    @NonNull
    public final View viewBg;
    @NonNull
    public final View viewTouch;

    /**
     * Subclasses must pass views in this parameter order. Several arguments share a type, such as
     * tvContent and tvTag, or layoutBg, viewBg and viewTouch, so swapping them compiles but points
     * a field at the wrong view.
     */
    public DialogFriendshipLevelBinding(Object bindingComponent, View root, int localFieldCount
            , ConstraintLayout rootLayout, ImageView ivCoverTip, ImageView ivIntro, ImageView ivTitle
            , View layoutBg, RelativeLayout layoutBottomCover, View layoutStatusBar, RecyclerView recyclerView
            , TextView tvContent, TextView tvTag, View viewBg, View viewTouch) {
        // localFieldCount is the number of observable fields the binding watches. The subclass
        // shown passes 0.
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.ivCoverTip = ivCoverTip;
        this.ivIntro = ivIntro;
        this.layoutBg = layoutBg;
        this.layoutBottomCover = layoutBottomCover;
        this.layoutStatusBar = layoutStatusBar;
        this.recyclerView = recyclerView;
        this.tvContent = tvContent;
        this.tvTag = tvTag;
        this.viewBg = viewBg;
        this.viewTouch = viewTouch;
    }

    @NonNull
    public static DialogFriendshipLevelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's app-wide default component, which is null when none has
        // been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogFriendshipLevelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                       boolean attachToRoot, @Nullable Object component) {
        // The cast throws ClassCastException if the binding created for this layout id is not a
        // DialogFriendshipLevelBinding.
        return (DialogFriendshipLevelBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_friendship_level, root, attachToRoot, component);
    }
}
