/*
 * Declares six views of the announcement-setting item (an EditText, a top View and four TextViews)
 * as final public fields, plus static inflate methods that build the binding from
 * pk_dalsano_set_announcement_item through the data binding library.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class PkLiveSetAnnouncementItemBinding extends ViewDataBinding {

    @NonNull
    public final EditText contentEdit;

    @NonNull
    public final View topView;

    @NonNull
    public final TextView clearText;

    @NonNull
    public final TextView numberText;

    @NonNull
    public final TextView submitText;

    @NonNull
    public final TextView titleText;

    /**
     * The four TextView parameters map by position to clearText, numberText, submitText and
     * titleText; swapping two would still compile but would bind the wrong views.
     */
    public PkLiveSetAnnouncementItemBinding(Object obj, View view, int i,
                                            EditText editText, View view2, TextView textView,
                                            TextView textView2, TextView textView3,
                                            TextView textView4) {
        // i reaches ViewDataBinding as the observed local field count.
        super(obj, view, i);
        this.contentEdit = editText;
        this.topView = view2;
        this.clearText = textView;
        this.numberText = textView2;
        this.submitText = textView3;
        this.titleText = textView4;
    }

    @NonNull
    public static PkLiveSetAnnouncementItemBinding inflate(@NonNull LayoutInflater layoutInflater,
                                                           @Nullable ViewGroup viewGroup, boolean z) {
        // Falls back to DataBindingUtil's default component; z controls attachment to viewGroup,
        // which may be null.
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static PkLiveSetAnnouncementItemBinding inflate(@NonNull LayoutInflater layoutInflater,
                                                           @Nullable ViewGroup viewGroup, boolean z,
                                                           @Nullable Object obj) {
        // The cast relies on pk_dalsano_set_announcement_item producing this binding type.
        return (PkLiveSetAnnouncementItemBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.pk_dalsano_set_announcement_item,
                viewGroup, z, obj);
    }
}
