/*
 * Typed binding for the permission row that keeps only its root ConstraintLayout. It has no
 * inflate helper, so instances come from the concrete subclass's constructors.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class UiLayoutItemConversationPermissionBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * constraintLayout becomes rootLayout. The ImageView, RelativeLayout and TextView are received
     * in the subclass's order and then dropped.
     */
    public UiLayoutItemConversationPermissionBinding(Object obj, View view, int i10, ConstraintLayout constraintLayout, ImageView imageView, RelativeLayout relativeLayout, TextView textView) {
        super(obj, view, i10);
        this.rootLayout = constraintLayout;
    }
}
