/*
 * Base binding for the layout ui_layout_item_hint2_normal. The static inflate methods create it
 * through the data binding runtime. The constructor, called by the concrete subclass with views
 * already found in the tree, stores the nested date-time binding, a text view and the linear
 * layout around it for callers to fill.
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

public abstract class UiLayoutItemHint2NormalBinding extends ViewDataBinding {
    @NonNull
    public final UiPartLayoutDateTimeBinding includeDateTime;
    @NonNull
    public final TextView msgItemHint;
    @NonNull
    public final LinearLayout msgItemHintArea;
    @NonNull
    public static UiLayoutItemHint2NormalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Default binding component, giving the same result as the four-argument overload with it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static UiLayoutItemHint2NormalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast assumes the runtime maps this layout id to this class.
        return (UiLayoutItemHint2NormalBinding)inflateInternal(inflater, R.layout.ui_layout_item_hint2_normal, root, attachToRoot, bindingComponent);
    }
    public UiLayoutItemHint2NormalBinding(Object bindingComponent, View root, int localFieldCount,
            Barrier barrierTime, UiPartLayoutDateTimeBinding includeDateTime, TextView msgItemHint,
            LinearLayout msgItemHintArea) {
        // The subclass passes 1, one observed slot for the single nested binding.
        super(bindingComponent, root, localFieldCount);
        this.includeDateTime = includeDateTime;
        this.msgItemHint = msgItemHint;
        this.msgItemHintArea = msgItemHintArea;
    }
}
