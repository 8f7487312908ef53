/*
 * Declares the five views of a presenter list row as final public fields and supplies static
 * inflate methods that build the binding from the pk_dalsano_item_change_presenter_list layout. A
 * subclass pulls the views out of the inflated tree and passes them to the constructor.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.core.uikit.view.stateview.StateTextView;

public abstract class PkLiveItemChangePresenterListBinding extends ViewDataBinding {

    @NonNull
    public final StateTextView inviteMic;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final TextView nicknameText;

    @NonNull
    public final ImageView sexImage;

    /**
     * Fields are filled purely by position: the first ImageView becomes avatarImage and the second
     * sexImage, so callers must pass arguments in this exact order.
     */
    public PkLiveItemChangePresenterListBinding(Object obj, View view, int i,
                                                StateTextView stateTextView,
                                                ImageView imageView, RelativeLayout relativeLayout,
                                                TextView textView, ImageView imageView2) {
        // i goes to ViewDataBinding as the number of observed local fields.
        super(obj, view, i);
        this.inviteMic = stateTextView;
        this.avatarImage = imageView;
        this.rootLayout = relativeLayout;
        this.nicknameText = textView;
        this.sexImage = imageView2;
    }

    @NonNull
    public static PkLiveItemChangePresenterListBinding inflate(@NonNull LayoutInflater layoutInflater,
                                                               @Nullable ViewGroup viewGroup, boolean z) {
        // Uses the process-wide default component from DataBindingUtil; z decides whether the new
        // view is attached to viewGroup.
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static PkLiveItemChangePresenterListBinding inflate(@NonNull LayoutInflater layoutInflater,
                                                               @Nullable ViewGroup viewGroup, boolean z,
                                                               @Nullable Object obj) {
        // This inflates pk_dalsano_item_change_presenter_list. The cast holds only while that layout
        // is the one producing this binding type.
        return (PkLiveItemChangePresenterListBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.pk_dalsano_item_change_presenter_list,
                viewGroup, z, obj);
    }
}
