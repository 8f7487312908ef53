/*
 * Declares the single content TextView of a relation list item and static inflate methods that
 * build the binding from the relation_adapter_item layout.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class RelationAdapterItemBinding extends ViewDataBinding {

    @NonNull
    public final TextView contentText;

    /**
     * i is handed to ViewDataBinding as the observed local field count; textView becomes
     * contentText.
     */
    public RelationAdapterItemBinding(Object obj, View view, int i, TextView textView) {
        super(obj, view, i);
        this.contentText = textView;
    }

    @NonNull
    public static RelationAdapterItemBinding inflate(@NonNull LayoutInflater layoutInflater,
                                                     @Nullable ViewGroup viewGroup, boolean z) {
        // Passes DataBindingUtil's default component; z decides whether the view joins viewGroup.
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RelationAdapterItemBinding inflate(@NonNull LayoutInflater layoutInflater,
                                                     @Nullable ViewGroup viewGroup, boolean z,
                                                     @Nullable Object obj) {
        // The cast holds only while relation_adapter_item produces this binding type.
        return (RelationAdapterItemBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.relation_adapter_item,
                viewGroup, z, obj);
    }
}
