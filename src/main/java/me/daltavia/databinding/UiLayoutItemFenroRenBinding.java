/*
 * Gives typed access to the views of the R.layout.ui_layout_item_hobby_card layout: a
 * ConstraintLayout root, two TagsQuestionTextView questions and a bottom View. The static inflate
 * methods inflate that layout through data binding, which builds the concrete subclass. That
 * subclass pulls the views out of the inflated tree and hands them to the constructor.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.ui.message.view.TagsQuestionTextView;

public abstract class UiLayoutItemFenroRenBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TagsQuestionTextView tvQuestion1;
    @NonNull
    public final TagsQuestionTextView tvQuestion2;
    @NonNull
    public final View viewBottom;

    /**
     * The LinearLayout argument is accepted but not stored. Each other view lands in a final
     * field, so the fields are set once here and never reassigned.
     */
    public UiLayoutItemFenroRenBinding(Object obj, View view, int i, LinearLayout linearLayout, ConstraintLayout constraintLayout, TagsQuestionTextView tagsQuestionTextView, TagsQuestionTextView tagsQuestionTextView2, View view2) {
        super(obj, view, i);
        this.rootLayout = constraintLayout;
        this.tvQuestion1 = tagsQuestionTextView;
        this.tvQuestion2 = tagsQuestionTextView2;
        this.viewBottom = view2;
    }

    /**
     * Inflates with the default binding component; z is the usual attach-to-parent flag of
     * LayoutInflater.
     */
    @NonNull
    public static UiLayoutItemFenroRenBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return inflateWithComponent(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    /**
     * inflateInternal inflates the fixed layout id and returns the binding it built, which the
     * cast narrows to this type.
     */
    @Deprecated
    @NonNull
    public static UiLayoutItemFenroRenBinding inflateWithComponent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        return (UiLayoutItemFenroRenBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.ui_layout_item_hobby_card, viewGroup, z, obj);
    }
}
