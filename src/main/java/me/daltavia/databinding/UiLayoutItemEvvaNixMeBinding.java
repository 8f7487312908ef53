/*
 * Abstract binding for an outgoing item layout with two included parts, a head-me part and a
 * message-status part, plus a video row holding a text view. The constructor keeps both included
 * bindings and the text view as fields. inflate uses R.layout.ui_layout_item_blind_date_me.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

abstract public class UiLayoutItemEvvaNixMeBinding extends ViewDataBinding {
    @NonNull
    public final UiPartLayoutHeadMeBinding headMeBinding;
    @NonNull
    public final UiPartLayoutMessageStatusBinding messageStatusBinding;
    @NonNull
    public final android.widget.TextView videoTextView;

    /**
     * headMeBinding and messageStatusBinding are bindings of included layouts. The subclass builds
     * them from mapped slots before this constructor runs.
     */
    public UiLayoutItemEvvaNixMeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , UiPartLayoutHeadMeBinding headMeBinding
        , UiPartLayoutMessageStatusBinding messageStatusBinding
        , android.widget.LinearLayout videoLayout
        , android.widget.TextView videoTextView
        ) {
        super(_bindingComponent, _root, _localFieldCount
            );
        this.headMeBinding = headMeBinding;
        this.messageStatusBinding = messageStatusBinding;
        this.videoTextView = videoTextView;
    }

    @NonNull
    public static UiLayoutItemEvvaNixMeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's app-wide default component, which is null unless one has been
        // set.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static UiLayoutItemEvvaNixMeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast throws ClassCastException if the binding created for the inflated layout is not
        // of this type.
        return (UiLayoutItemEvvaNixMeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.ui_layout_item_blind_date_me, root, attachToRoot, bindingComponent);
    }
}
