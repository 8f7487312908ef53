/*
 * Abstract base for the mic-record-manager layout binding. Its constructor takes a loading view, a
 * RecyclerView, a refresh layout, a title container and four TextViews, and it hands the binding
 * component, root and observed-field count to ViewDataBinding.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.daltavia.core.uikit.view.UiKitLoadingView;
import com.daltavia.core.uikit.view.UiKitRefreshLayout;
import com.daltavia.core.uikit.view.stateview.StateConstraintLayout;

public abstract class FragmentMicRecordManagerBinding extends ViewDataBinding {

    public FragmentMicRecordManagerBinding(Object _bindingComponent, View _root, int _localFieldCount, UiKitLoadingView loading, RecyclerView recyclerView, UiKitRefreshLayout refreshView, StateConstraintLayout slTitle, TextView textDate, TextView textLiveTime, TextView textMicPeople, TextView textMicTime) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
