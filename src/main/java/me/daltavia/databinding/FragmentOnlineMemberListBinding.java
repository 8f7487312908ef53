/*
 * Abstract base for the online-member-list layout binding. Its constructor takes a no-data image,
 * a list, a refresh layout, a no-data container and a no-data text, and it hands the component,
 * root and field count to ViewDataBinding.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.daltavia.view.common.RefreshLayout;

public abstract class FragmentOnlineMemberListBinding extends ViewDataBinding {

    public FragmentOnlineMemberListBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageNoData, RecyclerView liveMaskOnlineMemberList, RefreshLayout liveMaskOnlineMemberRl, LinearLayout noDataRoot, TextView textNoData) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
