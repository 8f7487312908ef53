/*
 * Base binding for the layout ui_layout_item_gift_props_me. The static inflate methods build it
 * through the data binding runtime. The constructor is called by the concrete subclass with views
 * already found in the inflated tree. It keeps a text view, an image view, a line view and three
 * nested include bindings as public final fields. Callers fill the row through these references,
 * and the nested bindings expose the date-time, head and message-status parts.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class UiLayoutItemAlbeLixMeBinding extends ViewDataBinding {
    @NonNull
    public final TextView giftContent;
    @NonNull
    public final ImageView giftIcon;
    @NonNull
    public final UiPartLayoutDateTimeBinding includeDateTime;
    @NonNull
    public final UiPartLayoutHeadMeBinding layoutHeadMe;
    @NonNull
    public final UiPartLayoutMessageStatusBinding includeStatus;
    @NonNull
    public final View line;
    @NonNull
    public static UiLayoutItemAlbeLixMeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default binding component, so this gives the same result as
        // calling the four-argument overload with that component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static UiLayoutItemAlbeLixMeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates the fixed layout id and returns the binding the runtime maps to
        // it; the cast holds only while that layout maps to this class.
        return (UiLayoutItemAlbeLixMeBinding)inflateInternal(inflater, R.layout.ui_layout_item_gift_props_me, root, attachToRoot, bindingComponent);
    }
    public UiLayoutItemAlbeLixMeBinding(Object bindingComponent, View root, int localFieldCount,
            Barrier barrierTime, FrameLayout consumeRecord, TextView giftContent,
            TextView giftCountContent, ImageView giftIcon, UiPartLayoutDateTimeBinding includeDateTime, UiPartLayoutHeadMeBinding layoutHeadMe,
            UiPartLayoutMessageStatusBinding includeStatus, View line, TextView sendGiftToOtherSide) {
        // localFieldCount sizes the base class's table of observed fields; the subclass passes one
        // slot per nested binding.
        super(bindingComponent, root, localFieldCount);
        this.giftContent = giftContent;
        this.giftIcon = giftIcon;
        this.includeDateTime = includeDateTime;
        this.layoutHeadMe = layoutHeadMe;
        this.includeStatus = includeStatus;
        this.line = line;
    }
}
