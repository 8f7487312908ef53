/*
 * Binding base for the single-team member list dialog, holding its root LinearLayout as a public
 * final field. The constructor receives the root together with the dialog's join, exit, label,
 * list and refresh views from the subclass. It passes the component, root view and field count to
 * ViewDataBinding, then stores only the root.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.daltavia.view.common.RefreshLayout;
import com.daltavia.core.uikit.view.stateview.StateTextView;

public abstract class DialogSingleTeamMemberListBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout rootLayout;

    public DialogSingleTeamMemberListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout rootLayout, StateTextView exitTeam, TextView goldenLabel, TextView goldenMsg,
            RelativeLayout joinGoldenTeam, RelativeLayout joinTeam, RelativeLayout llJoinOrExitSingleTeam,
            RecyclerView recyclerView, TextView tvSingleTeamLabel, TextView tvSingleTeamLabelMsg,
            TextView tvSingleTeamMemberCount, TextView tvSingleTeamMemberMsg, RefreshLayout xrefreshView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }
}
