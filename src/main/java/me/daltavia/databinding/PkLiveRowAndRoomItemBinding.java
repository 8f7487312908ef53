/*
 * Declares the tab bar, top view and pager of a row-and-room layout as final public fields, with
 * static inflate methods that build the binding from pk_dalsano_row_and_room_item through the data
 * binding library.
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

import com.daltavia.core.uikit.view.UiKitTabLayout;
import com.daltavia.core.uikit.view.UnscrollViewPager;

public abstract class PkLiveRowAndRoomItemBinding extends ViewDataBinding {

    @NonNull
    public final UiKitTabLayout tabLayout;

    @NonNull
    public final View topView;

    @NonNull
    public final UnscrollViewPager viewPager;

    /**
     * Assignment is positional: view2 becomes topView, which is separate from the view argument
     * that ViewDataBinding keeps as the binding root.
     */
    public PkLiveRowAndRoomItemBinding(Object obj, View view, int i,
                                        UiKitTabLayout uiKitTabLayout,
                                        View view2, UnscrollViewPager unscrollViewPager) {
        super(obj, view, i);
        this.tabLayout = uiKitTabLayout;
        this.topView = view2;
        this.viewPager = unscrollViewPager;
    }

    @NonNull
    public static PkLiveRowAndRoomItemBinding inflate(@NonNull LayoutInflater layoutInflater,
                                                      @Nullable ViewGroup viewGroup, boolean z) {
        // Delegates with DataBindingUtil's default component; when z is true and viewGroup is
        // non-null, the inflated view is added to viewGroup.
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static PkLiveRowAndRoomItemBinding inflate(@NonNull LayoutInflater layoutInflater,
                                                      @Nullable ViewGroup viewGroup, boolean z,
                                                      @Nullable Object obj) {
        // Casting is valid only because pk_dalsano_row_and_room_item builds this binding type.
        return (PkLiveRowAndRoomItemBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.pk_dalsano_row_and_room_item,
                viewGroup, z, obj);
    }
}
