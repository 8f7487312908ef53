/*
 * Abstract binding for the R.layout.ui_layout_item_hint layout. It keeps the included date-time
 * binding and the hint TextView. The static inflate methods build the concrete subclass from that
 * layout.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class UiLayoutItemHintBinding extends ViewDataBinding {

    @NonNull
    public final UiPartLayoutDateTimeBinding includeDateTime;
    @NonNull
    public final TextView msgItemHint;

    /**
     * The Barrier and LinearLayout arguments are accepted but not kept. Only the date-time child
     * binding and the hint text view are stored.
     */
    public UiLayoutItemHintBinding(Object obj, View view, int i, Barrier barrier, UiPartLayoutDateTimeBinding layoutDateTimeBinding, TextView textView, LinearLayout linearLayout) {
        super(obj, view, i);
        this.includeDateTime = layoutDateTimeBinding;
        this.msgItemHint = textView;
    }

    @NonNull
    public static UiLayoutItemHintBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return inflateWithComponent(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static UiLayoutItemHintBinding inflateWithComponent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        // Inflates the hint layout through data binding and narrows the result to this abstract
        // type.
        return (UiLayoutItemHintBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.ui_layout_item_hint, viewGroup, z, obj);
    }
}
