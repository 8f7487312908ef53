/*
 * Base binding type for a photo item; its constructor accepts a CardView, three ImageViews and a
 * RelativeLayout, and forwards the component, root and local field count to ViewDataBinding.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class DaltaviaItemCreatMomentAddImgBinding extends ViewDataBinding {
    public DaltaviaItemCreatMomentAddImgBinding(Object _bindingComponent, View _root, int _localFieldCount, CardView cardView, ImageView imgDelete,
        ImageView imgPhoto, RelativeLayout layoutPhotos, ImageView play) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
