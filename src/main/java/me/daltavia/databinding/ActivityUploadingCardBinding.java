/*
 * Declares typed view handles for an ID-card upload layout. The layout has two card frames, each
 * with a background image and a container, plus a title text, a loading view and a submit text.
 * The constructor passes the component, root and local field count to ViewDataBinding and then
 * stores the view handles in final fields. A subclass supplies these views, already cast from its
 * mapped bindings array.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityUploadingCardBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivIdCardBg;
    @NonNull
    public final android.widget.ImageView ivNationalEmblem;
    @NonNull
    public final android.widget.LinearLayout llIdCard;
    @NonNull
    public final android.widget.LinearLayout llNationalEmblem;
    @NonNull
    public final com.daltavia.view.common.Loading loading;
    @NonNull
    public final android.widget.TextView nameTitle;
    @NonNull
    public final android.widget.RelativeLayout rlIdCard;
    @NonNull
    public final android.widget.RelativeLayout rlNationalEmblem;
    @NonNull
    public final android.widget.TextView tvSubmit;

    /**
     * localFieldCount is how many observable fields the subclass tracks. The view arguments must
     * arrive in this exact parameter order, because the subclass's super call lines up its slot
     * casts against it.
     */
    public ActivityUploadingCardBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.ImageView ivIdCardBg
        , android.widget.ImageView ivNationalEmblem
        , android.widget.LinearLayout llIdCard
        , android.widget.LinearLayout llNationalEmblem
        , com.daltavia.view.common.Loading loading
        , android.widget.TextView nameTitle
        , android.widget.RelativeLayout rlIdCard
        , android.widget.RelativeLayout rlNationalEmblem
        , com.daltavia.view.common.TitleBar2 titleBar
        , android.widget.TextView tvSubmit
    ) {
        super(bindingComponent, root, localFieldCount);
        this.ivIdCardBg = ivIdCardBg;
        this.ivNationalEmblem = ivNationalEmblem;
        this.llIdCard = llIdCard;
        this.llNationalEmblem = llNationalEmblem;
        this.loading = loading;
        this.nameTitle = nameTitle;
        this.rlIdCard = rlIdCard;
        this.rlNationalEmblem = rlNationalEmblem;
        this.tvSubmit = tvSubmit;
    }

}
