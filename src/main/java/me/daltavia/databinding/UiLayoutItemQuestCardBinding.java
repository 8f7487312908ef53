/*
 * Typed holder for the quest card layout. It keeps the single quest card view and offers static
 * inflate methods that return the binding the library maps to that layout resource.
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

import com.daltavia.ui.message.view.QuestCardView;

public abstract class UiLayoutItemQuestCardBinding extends ViewDataBinding {
    @NonNull
    public final QuestCardView questCardView;

    /**
     * localFieldCount goes to the base class, and the quest card view comes from the mapped tree.
     */
    public UiLayoutItemQuestCardBinding(Object bindingComponent, View root, int localFieldCount,
            QuestCardView questCardView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.questCardView = questCardView;
    }

    @NonNull
    public static UiLayoutItemQuestCardBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup, boolean b) {
        // Falls back to the default component set through DataBindingUtil.setDefaultComponent,
        // which is null if none was set.
        return inflateWithComponent(layoutInflater, viewGroup, b, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     *
     * @deprecated Use DataBindingUtil.inflate(LayoutInflater, R.layout.ui_layout_item_quest_card, null, false, component)
     * e.g. {@code UiLayoutItemQuestCardBinding binding = UiLayoutItemQuestCardBinding.inflate(layoutInflater,
     * viewGroup, attachToViewGroup)}
     */
    @Deprecated
    @NonNull
    public static UiLayoutItemQuestCardBinding inflateWithComponent(
            @NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup,
            boolean b,
            @Nullable Object dataBindingComponent) {
        // The cast relies on this layout resource mapping to a subclass of this type; b chooses
        // whether the result is attached to viewGroup.
        return (UiLayoutItemQuestCardBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.ui_layout_item_quest_card, viewGroup, b,
                dataBindingComponent);
    }
}
