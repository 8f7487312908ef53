/*
 * Concrete binding for the single-team member list dialog. mapBindings resolves twelve child ids
 * plus the root into a 13-slot array. The constructor hands those views, cast to their widget
 * types, to the base class. No variable or field change is handled, so the only state is the
 * dirtyFlags word that invalidateAll sets and executeBindings clears.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.iyidui.R;

import com.daltavia.view.common.RefreshLayout;
import com.daltavia.core.uikit.view.stateview.StateTextView;

public class DialogSingleTeamMemberListBindingImpl extends DialogSingleTeamMemberListBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.tv_single_team_member_msg, 1);
        viewsWithIds.put(R.id.tv_single_team_member_count, 2);
        viewsWithIds.put(R.id.xrefreshView, 3);
        viewsWithIds.put(R.id.recyclerView, 4);
        viewsWithIds.put(R.id.ll_join_or_exit_single_team, 5);
        viewsWithIds.put(R.id.joinTeam, 6);
        viewsWithIds.put(R.id.tvSingleTeamLabelMsg, 7);
        viewsWithIds.put(R.id.tvSingleTeamLabel, 8);
        viewsWithIds.put(R.id.joinGoldenTeam, 9);
        viewsWithIds.put(R.id.goldenMsg, 10);
        viewsWithIds.put(R.id.goldenLabel, 11);
        viewsWithIds.put(R.id.exitTeam, 12);
    }

    /**
     * Starts at -1, a nonzero value that already reads as pending; the constructor's invalidateAll
     * then sets it to 0x1.
     */
    public long dirtyFlags = -1;

    public DialogSingleTeamMemberListBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 13, includedLayouts, viewsWithIds));
    }

    public DialogSingleTeamMemberListBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order. For example,
        // exitTeam comes from slot 12 and tvSingleTeamMemberMsg from slot 1, so renumbering an id
        // in viewsWithIds means updating the matching index here.
        super(bindingComponent, root, 0, (LinearLayout) bindings[0], (StateTextView) bindings[12], (TextView) bindings[11],
                (TextView) bindings[10], (RelativeLayout) bindings[9], (RelativeLayout) bindings[6],
                (RelativeLayout) bindings[5], (RecyclerView) bindings[4], (TextView) bindings[8],
                (TextView) bindings[7], (TextView) bindings[2], (TextView) bindings[1], (RefreshLayout) bindings[3]);
        // rootLayout was stored by the base constructor from slot 0, so it is set by now and its
        // layout tag can be cleared.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Comes last so every view is in place before a rebind is requested.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int variableId, Object variable, int bindingComponent) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reads under the same lock that invalidateAll and executeBindings write under, so it
            // sees their latest value.
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing the flags is the whole binding pass; afterwards hasPendingBindings returns
            // false until invalidateAll runs again.
            dirtyFlags = 0L;
        }
    }
}
