/*
 * Abstract binding for an incoming item layout with one included head-other part and a video row.
 * It keeps the included binding and the video text view as fields, and inflate uses
 * R.layout.ui_layout_item_blind_date_other.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

abstract public class UiLayoutItemEvvaNixOtherBinding extends ViewDataBinding {
    @NonNull
    public final UiPartLayoutHeadOtherBinding headOtherBinding;
    @NonNull
    public final android.widget.TextView videoTextView;

    /**
     * headOtherBinding is the binding of an included layout. The subclass builds it from a mapped
     * slot before this constructor runs.
     */
    public UiLayoutItemEvvaNixOtherBinding(Object _bindingComponent, View _root, int _localFieldCount
        , UiPartLayoutHeadOtherBinding headOtherBinding
        , android.widget.LinearLayout videoLayout
        , android.widget.TextView videoTextView
        ) {
        super(_bindingComponent, _root, _localFieldCount
            );
        this.headOtherBinding = headOtherBinding;
        this.videoTextView = videoTextView;
    }

    @NonNull
    public static UiLayoutItemEvvaNixOtherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's app-wide default component, which is null unless one has been
        // set.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static UiLayoutItemEvvaNixOtherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast throws ClassCastException if the binding created for the inflated layout is not
        // of this type.
        return (UiLayoutItemEvvaNixOtherBinding) ViewDataBinding.inflateInternal(inflater, R.layout.ui_layout_item_blind_date_other, root, attachToRoot, bindingComponent);
    }
}
