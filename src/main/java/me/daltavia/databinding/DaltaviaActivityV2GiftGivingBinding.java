/*
 * Base binding for a layout with a single GiftGivingView; the constructor forwards the component,
 * root and local field count to ViewDataBinding, then stores that view.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.daltavia.ui.gift.widget.GiftGivingView;

public abstract class DaltaviaActivityV2GiftGivingBinding extends ViewDataBinding {
    @NonNull
    public final GiftGivingView giftGivingView;
    public DaltaviaActivityV2GiftGivingBinding(Object _bindingComponent, View _root, int _localFieldCount, GiftGivingView giftGivingView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.giftGivingView = giftGivingView;
    }
}
