/*
 * Abstract base for the team active list layout's binding; the generated subclass finds the views
 * after inflation and passes them in. The constructor hands the component, root and observed-field
 * count to ViewDataBinding, then stores the root layout for callers.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DaltaviaViewTeamActiveListBinding extends ViewDataBinding {

    public DaltaviaViewTeamActiveListBinding(Object bindingComponent, View root, int index
            , android.widget.LinearLayout rootLayout
            , android.widget.ImageView imageClose
            , android.widget.RelativeLayout layoutClose
            , androidx.recyclerview.widget.RecyclerView recyclerView
            , com.daltavia.view.common.RefreshLayout refreshView
            , android.widget.TextView titleText
    ) {
        super(bindingComponent, root, index);
        this.rootLayout = rootLayout;
    }

    @NonNull
    public final android.widget.LinearLayout rootLayout;
}
