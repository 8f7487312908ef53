/*
 * Base binding for the layout ui_layout_item_gift_props_other. The static inflate methods create
 * it through the data binding runtime. The constructor, called by the concrete subclass with views
 * already found in the tree, keeps the date-time and head-other nested bindings plus an image view
 * and a text view as public final fields for callers to fill.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class UiLayoutItemAlbeLixOtherBinding extends ViewDataBinding {
    @NonNull
    public final UiPartLayoutDateTimeBinding includeDateTime;
    @NonNull
    public final UiPartLayoutHeadOtherBinding layoutHeadOther;
    @NonNull
    public final ImageView femaleGiftIcon;
    @NonNull
    public final TextView femaleGiftBack;
    @NonNull
    public static UiLayoutItemAlbeLixOtherBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default binding component, the same as passing it to the four-argument
        // overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static UiLayoutItemAlbeLixOtherBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast relies on the runtime mapping this layout id to this binding class.
        return (UiLayoutItemAlbeLixOtherBinding)inflateInternal(inflater, R.layout.ui_layout_item_gift_props_other, root, attachToRoot, bindingComponent);
    }
    public UiLayoutItemAlbeLixOtherBinding(Object bindingComponent, View root, int localFieldCount,
            Barrier barrierTime, UiPartLayoutDateTimeBinding includeDateTime, UiPartLayoutHeadOtherBinding layoutHeadOther,
            ImageView femaleGiftIcon, RelativeLayout femaleGiftLayout,
            TextView femaleGiftBack, TextView femaleGiftTitle) {
        // The subclass passes 2 as localFieldCount, one observed slot per nested binding.
        super(bindingComponent, root, localFieldCount);
        this.includeDateTime = includeDateTime;
        this.layoutHeadOther = layoutHeadOther;
        this.femaleGiftIcon = femaleGiftIcon;
        this.femaleGiftBack = femaleGiftBack;
    }
}
