/*
 * Base binding for the layout ui_layout_item_hint2_real_gift. The static inflate methods create it
 * through the data binding runtime. The constructor, called with views already found in the tree,
 * stores the nested date-time binding and a linear layout as public final fields.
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

public abstract class UiLayoutItemHint2RealGiftBinding extends ViewDataBinding {
    @NonNull
    public final UiPartLayoutDateTimeBinding includeDateTime;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public static UiLayoutItemHint2RealGiftBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Default binding component, giving the same result as the four-argument overload with it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static UiLayoutItemHint2RealGiftBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast assumes the runtime maps this layout id to this class.
        return (UiLayoutItemHint2RealGiftBinding)inflateInternal(inflater, R.layout.ui_layout_item_hint2_real_gift, root, attachToRoot, bindingComponent);
    }
    public UiLayoutItemHint2RealGiftBinding(Object bindingComponent, View root, int localFieldCount,
            Barrier barrierTime, UiPartLayoutDateTimeBinding includeDateTime, LinearLayout contentLayout,
            TextView realGiftNameFirst, TextView realGiftNameSecond) {
        // localFieldCount sizes the base class's observed-field table.
        super(bindingComponent, root, localFieldCount);
        this.includeDateTime = includeDateTime;
        this.contentLayout = contentLayout;
    }
}
