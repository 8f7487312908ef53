/*
 * Holds typed handles to a camera capture layout's views: a surface view, an overlay rectangle
 * view, a back image, a button and a loading view. The constructor hands the component, root and
 * local field count to ViewDataBinding, then stores each view it is passed in its final field.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityUploadingCardCameraBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button button;
    @NonNull
    public final com.daltavia.ui.wallet.view.CameraSurfaceView cameraSurfaceView;
    @NonNull
    public final android.widget.ImageView ivBack;
    @NonNull
    public final com.daltavia.core.uikit.view.UiKitLoadingView loading;
    @NonNull
    public final com.daltavia.ui.wallet.view.CameraTopRectView rectOnCamera;

    /**
     * The views are ordered alphabetically by field name, not by slot. The subclass's super call
     * must keep this same order.
     */
    public ActivityUploadingCardCameraBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.Button button
        , com.daltavia.ui.wallet.view.CameraSurfaceView cameraSurfaceView
        , android.widget.ImageView ivBack
        , com.daltavia.core.uikit.view.UiKitLoadingView loading
        , com.daltavia.ui.wallet.view.CameraTopRectView rectOnCamera
    ) {
        super(bindingComponent, root, localFieldCount);
        this.button = button;
        this.cameraSurfaceView = cameraSurfaceView;
        this.ivBack = ivBack;
        this.loading = loading;
        this.rectOnCamera = rectOnCamera;
    }

}
