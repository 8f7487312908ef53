/*
 * Holds three typed references into the strictly-select layout: a back ImageView, a UiKitTabLayout
 * and a ViewPager. The constructor hands the component, root and field count to ViewDataBinding
 * and stores each view in a final field.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.daltavia.core.uikit.view.UiKitTabLayout;

public abstract class FragmentStrictlySelectBinding extends ViewDataBinding {

    @NonNull
    public final ImageView icBack;

    @NonNull
    public final UiKitTabLayout stlCupid;

    @NonNull
    public final ViewPager viewPager;

    /**
     * Each view reference is stored as passed. The subclass casts them from slots 1, 2 and 3 of
     * its bindings array.
     */
    public FragmentStrictlySelectBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView icBack, UiKitTabLayout stlCupid, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icBack = icBack;
        this.stlCupid = stlCupid;
        this.viewPager = viewPager;
    }

}
