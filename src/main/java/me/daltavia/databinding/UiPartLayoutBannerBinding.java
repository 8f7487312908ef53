/*
 * Holds the banner layout's single bound view, a ValentineButton, assigned once by the constructor
 * from what the subclass passes.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.daltavia.ui.message.view.ValentineButton;

public abstract class UiPartLayoutBannerBinding extends ViewDataBinding {
    @NonNull
    public final ValentineButton valentineButton;
    public UiPartLayoutBannerBinding(Object _bindingComponent, View _root, int _localFieldCount, ValentineButton valentineButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.valentineButton = valentineButton;
    }

}
