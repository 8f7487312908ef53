/*
 * Base binding for a roses product item that exposes the root layout, the amount text and the buy
 * button as final view references, which the constructor stores after handing the binding
 * component, root view and local field count to ViewDataBinding.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DaltaviaItemProductRosesBinding extends ViewDataBinding {

	@NonNull
    public final TextView amountText;
	@NonNull
    public final Button buyButton;
	@NonNull
    public final RelativeLayout rootLayout;
    public DaltaviaItemProductRosesBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout rootLayout, TextView amountText, Button buyButton, ImageView iconView
    ) {
        // ViewDataBinding must be constructed first, before any view field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.amountText = amountText;
        this.buyButton = buyButton;
    }

}
