/*
 * Gives typed access to the wait-reception preview layout: an avatar, a TextureView preview, a
 * count-down text and a next text. A loading view and two title texts are also handed to the
 * constructor. inflate builds the view from R.layout.ui_wait_reception_preview through the
 * data-binding library and returns the matching subclass.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.view.common.Loading;

public abstract class UiWaitReceptionPreviewBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivAvatar;

    @NonNull
    public final TextureView texturePreview;

    @NonNull
    public final TextView tvCountDown;

    @NonNull
    public final TextView tvNext;

    /**
     * The subclass passes slot 1 as tvNext and slot 6 as tvCountDown; both are TextViews, so only
     * the parameter position keeps them apart.
     */
    public UiWaitReceptionPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView ivAvatar
            , Loading loading
            , TextureView texturePreview
            , TextView tvCountDown
            , TextView tvNext
            , TextView tvSubTitle
            , TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivAvatar = ivAvatar;
        this.texturePreview = texturePreview;
        this.tvCountDown = tvCountDown;
        this.tvNext = tvNext;
    }

    @NonNull
    public static UiWaitReceptionPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Calls DataBindingUtil.getDefaultComponent afresh on every inflate, so a component set
        // later is picked up.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static UiWaitReceptionPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (UiWaitReceptionPreviewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.ui_wait_reception_preview, root, attachToRoot, bindingComponent);
    }
}
