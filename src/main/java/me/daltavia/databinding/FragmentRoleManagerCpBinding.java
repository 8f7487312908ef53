/*
 * Abstract base for the Cp role-manager layout binding. It takes the same six views as the non-Cp
 * version, except that the refresh layout is a RefreshLayout rather than a UiKitRefreshLayout. The
 * component, root and field count go to ViewDataBinding.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.daltavia.view.common.RefreshLayout;

public abstract class FragmentRoleManagerCpBinding extends ViewDataBinding {

    public FragmentRoleManagerCpBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageNoData, LinearLayout noDataRoot, RecyclerView recyclerView, RefreshLayout refreshLayout, TextView textHint, TextView textNoData) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
