/*
 * Abstract base for the role-manager layout binding. Its constructor takes a no-data image and
 * container, a list, a refresh layout, a hint text and a no-data text, and it hands the component,
 * root and field count to ViewDataBinding.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.daltavia.core.uikit.view.UiKitRefreshLayout;

public abstract class FragmentRoleManagerBinding extends ViewDataBinding {

    public FragmentRoleManagerBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageNoData, LinearLayout noDataRoot, RecyclerView recyclerView, UiKitRefreshLayout refreshLayout, TextView textHint, TextView textNoData) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
