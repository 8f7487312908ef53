/*
 * Base binding for the layout ui_layout_item_gift_other. The static inflate methods build it
 * through the data binding runtime. The constructor is called by the concrete subclass with views
 * already found in the inflated tree. It keeps two nested bindings, date-time and head-other, as
 * public final fields. It also keeps six views: three text views, an image view, a linear layout
 * and a line view. Callers fill the gift row through these references.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class UiLayoutItemGiftOtherBinding extends ViewDataBinding {
    @NonNull
    public final TextView giftContent;
    @NonNull
    public final TextView giftCountContent;
    @NonNull
    public final ImageView giftIcon;
    @NonNull
    public final UiPartLayoutDateTimeBinding includeDateTime;
    @NonNull
    public final UiPartLayoutHeadOtherBinding layoutHeadOther;
    @NonNull
    public final LinearLayout layoutContent;
    @NonNull
    public final View line;
    @NonNull
    public final TextView tvSendGiftToOtherSide;
    @NonNull
    public static UiLayoutItemGiftOtherBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component, so both overloads give the same result for it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static UiLayoutItemGiftOtherBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast depends on the runtime mapping this layout id to this class.
        return (UiLayoutItemGiftOtherBinding)inflateInternal(inflater, R.layout.ui_layout_item_gift_other, root, attachToRoot, bindingComponent);
    }
    public UiLayoutItemGiftOtherBinding(Object bindingComponent, View root, int localFieldCount,
            Barrier barrierTime, FrameLayout consumeRecord, TextView giftContent,
            TextView giftCountContent, ImageView giftIcon, UiPartLayoutDateTimeBinding includeDateTime, UiPartLayoutHeadOtherBinding layoutHeadOther,
            LinearLayout layoutContent, View line, TextView tvSendGiftToOtherSide) {
        // localFieldCount sizes the observed-field table in the base class; the subclass passes 2,
        // one per nested binding.
        super(bindingComponent, root, localFieldCount);
        this.giftContent = giftContent;
        this.giftCountContent = giftCountContent;
        this.giftIcon = giftIcon;
        this.includeDateTime = includeDateTime;
        this.layoutHeadOther = layoutHeadOther;
        this.layoutContent = layoutContent;
        this.line = line;
        this.tvSendGiftToOtherSide = tvSendGiftToOtherSide;
    }
}
