/*
 * Declares the bound views of the nearby card layout and two inflate helpers; the constructor
 * stores the back icon, list and change-batch text that a subclass supplies from its slot array.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.iyidui.R;

public abstract class UiNearbyCardBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView tvChangeBatch;
    /**
     * _localFieldCount goes to the base class unchanged, and the impl passes 0; of the five views
     * received, three are stored in fields.
     */
    public UiNearbyCardBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivBack, RecyclerView recyclerView, TextView tvChangeBatch, TextView tvLittleTitle, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBack = ivBack;

        this.recyclerView = recyclerView;

        this.tvChangeBatch = tvChangeBatch;
    }

    @NonNull
    public static UiNearbyCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the default binding component from DataBindingUtil and defers to the
        // four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static UiNearbyCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the nearby card layout into root, attaching only when
        // attachToRoot is true, and returns the binding typed as UiNearbyCardBinding.
        return ViewDataBinding.<UiNearbyCardBinding>inflateInternal(inflater, R.layout.ui_nearby_card, root, attachToRoot, component);
    }
}
