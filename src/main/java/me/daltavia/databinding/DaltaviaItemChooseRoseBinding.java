/*
 * Base binding for a selectable product row: it holds the row's text and image views plus two
 * bindable variables, the Product shown and whether the row is selected. Subclasses implement the
 * two setters, and the getters return whatever was last stored in mProduct and mSelected. The
 * static factories inflate the row layout into an optional parent.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.ui.pay.bean.Product;

public abstract class DaltaviaItemChooseRoseBinding extends ViewDataBinding {
    @NonNull
    public final TextView countText;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final ConstraintLayout itemLayout;
    @NonNull
    public final TextView labelText;
    @Bindable
    public Product mProduct;
    /**
     * Boxed and null until something sets it, so a caller that unboxes getSelected() to boolean
     * gets a NullPointerException.
     */
    @Bindable
    public Boolean mSelected;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView discountText;
    @NonNull
    public final TextView subtitleText;
    /**
     * The views arrive in a different order from the field declarations, and each one is stored by
     * parameter name.
     */
    public DaltaviaItemChooseRoseBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView countText, TextView discountText, TextView priceText,
        ConstraintLayout itemLayout, ImageView iconView, TextView labelText, TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.countText = countText;
        this.iconView = iconView;
        this.itemLayout = itemLayout;
        this.labelText = labelText;
        this.discountText = discountText;
        this.priceText = priceText;
        this.subtitleText = subtitleText;
    }
    public abstract void setSelected(@Nullable Boolean selected);
    public abstract void setProduct(@Nullable Product product);

    @Nullable
    public Boolean getSelected() {
        return mSelected;
    }

    @Nullable
    public Product getProduct() {
        return mProduct;
    }

    @NonNull
    public static DaltaviaItemChooseRoseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DaltaviaItemChooseRoseBinding inflateWithComponent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
        // When root is given but attachToRoot is false, the row gets layout params generated by
        // root without being added to it. With attachToRoot true it is added to root.
        return (DaltaviaItemChooseRoseBinding)ViewDataBinding.inflateInternal(inflater, R.layout.daltavia_item_choose_rose, root, attachToRoot, _bindingComponent);
    }
}
