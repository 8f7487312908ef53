/*
 * Declares the fields of the garden message item layout, which the constructor fills once from
 * views the implementation supplies.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class MessageItemGardenBinding extends ViewDataBinding {

    @NonNull
    public final ImageView contentImage;
    @NonNull
    public final TextView buttonText;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView littleTitleText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final View lineView;

    /**
     * Parameters are renamed when stored: root becomes rootLayout, littleTitle becomes
     * littleTitleText, title becomes titleText and view becomes lineView; the implementation
     * passes slot 0 as root, slot 3 (tv_little_title) as littleTitle and slot 2 (tv_title) as
     * title.
     */
    public MessageItemGardenBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       ImageView contentImage, ConstraintLayout root, TextView buttonText, TextView littleTitle,
                                       TextView title, View view) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentImage = contentImage;
        this.rootLayout = root;
        this.buttonText = buttonText;
        this.littleTitleText = littleTitle;
        this.titleText = title;
        this.lineView = view;
    }
}
