/*
 * Holds typed handles to the image and the text of a small image-with-label layout. It stores them
 * after ViewDataBinding records the component, root and local field count.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BindBoxLlImageBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView image;
    @NonNull
    public final android.widget.TextView text;

    public BindBoxLlImageBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.RelativeLayout blindBoxBg
        , android.widget.ImageView image
        , android.widget.TextView text
    ) {
        super(bindingComponent, root, localFieldCount);
        this.image = image;
        this.text = text;
    }

}
