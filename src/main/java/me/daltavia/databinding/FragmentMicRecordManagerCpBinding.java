/*
 * Abstract base for the mic-record-manager Cp layout binding. Its constructor takes a loading
 * view, a list, a refresh layout, a title container and five TextViews, and it hands the binding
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

public abstract class FragmentMicRecordManagerCpBinding extends ViewDataBinding {

    public FragmentMicRecordManagerCpBinding(Object _bindingComponent, View _root, int _localFieldCount, UiKitLoadingView loading, RecyclerView recyclerView, UiKitRefreshLayout refreshView, StateConstraintLayout slTitle, TextView textDate, TextView textLiveTime, TextView textMicCount, TextView textNewbie, TextView textRoseCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
