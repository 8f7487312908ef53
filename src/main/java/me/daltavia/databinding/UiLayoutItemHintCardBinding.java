/*
 * Binding for the R.layout.ui_layout_item_hint_card layout, whose only bound view is a
 * HintCardView held in hintCard. The static methods inflate the layout and return the generated
 * subclass.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.ui.message.view.HintCardView;

public abstract class UiLayoutItemHintCardBinding extends ViewDataBinding {

    @NonNull
    public final HintCardView hintCard;

    /**
     * The view passed in is stored as hintCard; the concrete subclass passes the root view in this
     * slot.
     */
    public UiLayoutItemHintCardBinding(Object obj, View view, int i, HintCardView hintCardView) {
        super(obj, view, i);
        this.hintCard = hintCardView;
    }

    @NonNull
    public static UiLayoutItemHintCardBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return inflateWithComponent(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static UiLayoutItemHintCardBinding inflateWithComponent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        // Inflates the hint-card layout with the given component and casts the built binding to
        // this abstract type.
        return (UiLayoutItemHintCardBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.ui_layout_item_hint_card, viewGroup, z, obj);
    }
}
