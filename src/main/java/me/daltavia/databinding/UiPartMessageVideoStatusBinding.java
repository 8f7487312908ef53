/*
 * Holds the views of a message video-status layout for its binding subclass and exposes the root
 * ConstraintLayout as rootLayout. Views arrive by position in the constructor, so swapping two
 * parameters of the same type, such as the two ImageViews, would compile but hand over the wrong
 * view.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.daltavia.ui.base.view.CustomSVGAImageView;

public abstract class UiPartMessageVideoStatusBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    public UiPartMessageVideoStatusBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView avatar
            , ImageView imageRight
            , ConstraintLayout rootLayout
            , LinearLayout rlConversationTopLive
            , CustomSVGAImageView svgView
            , TextView tvConversationTopDesc
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }
}
