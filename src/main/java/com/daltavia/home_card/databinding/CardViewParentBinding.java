/*
 * Declares the views of card_view_parent that callers use: the group frame and the like and unlike
 * images. It also inflates that layout through data binding. Both inflate overloads end in
 * inflateInternal, which inflates the layout and returns the binding the registered mapper
 * creates, cast to this type.
 */
package com.daltavia.home_card.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.daltavia.home_card.R;

public abstract class CardViewParentBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout groupFrame;

    @NonNull
    public final ImageView likeIv;

    @NonNull
    public final ImageView unlikeIv;

    /**
     * _localFieldCount is the number of observed fields; the implementation passes 0.
     */
    public CardViewParentBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 FrameLayout cardGroupFl, ImageView cardLikeIv, ImageView cardUnlikeIv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.groupFrame = cardGroupFl;
        this.likeIv = cardLikeIv;
        this.unlikeIv = cardUnlikeIv;
    }

    @NonNull
    public static CardViewParentBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default binding component, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CardViewParentBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup root,
                                                boolean attachToRoot,
                                                @Nullable Object component) {
        // The cast holds because DataBinderMapperImpl returns a CardViewParentBindingImpl for this
        // layout.
        return (CardViewParentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.card_view_parent, root, attachToRoot, component);
    }
}
