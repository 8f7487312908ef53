/*
 * Binds the message screen layout through 19 slots and passes them to the UiMessageBinding base.
 * The layout includes one title-bar binding, and this binding keeps it and eight view stubs linked
 * as children. The root-only constructor calls mapBindings with sIncludes and sViewsWithIds, then
 * delegates to the array constructor. That constructor wires the children, tags the root and calls
 * invalidateAll. Dirty state lives in mDirtyFlags, locked on this: invalidateAll and title-bar
 * changes set bits, and executeBindings clears them before running the title bar and each inflated
 * stub. No variables or expressions are bound, so a rebind only drives these children.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.iyidui.R;

import com.daltavia.ui.message.view.MessageInputView;
import com.daltavia.ui.message.view.RelationFloatActionButton;

public class UiMessageBindingImpl extends UiMessageBinding {

    /**
     * Slot 0 has one include, the title bar layout, placed in slot 1; the size 19 matches the slot
     * count later passed to mapBindings.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(19);
    /**
     * Maps view ids to slots 2 through 18 so mapBindings can place views that have only an id; for
     * example the id recyclerView lands in slot 6, which the constructor casts to RecyclerView.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Starts at -1, with every bit set, and is replaced by 0x2 when the constructor calls
     * invalidateAll; bit 0x1 marks a title-bar change.
     */
    public long mDirtyFlags = -1L;

    static {
        sIncludes.setIncludes(0, new String[]{"ui_part_message_title_bar"}, new int[]{1}, new int[]{R.layout.ui_part_message_title_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.viewStub_live_status, 2);
        sViewsWithIds.put(R.id.barrier_top, 3);
        sViewsWithIds.put(R.id.layout_content, 4);
        sViewsWithIds.put(R.id.swipeRefreshLayout, 5);
        sViewsWithIds.put(R.id.recyclerView, 6);
        sViewsWithIds.put(R.id.viewStub_call_gift, 7);
        sViewsWithIds.put(R.id.viewStub_invite_video, 8);
        sViewsWithIds.put(R.id.layout_edit, 9);
        sViewsWithIds.put(R.id.viewStub_topics, 10);
        sViewsWithIds.put(R.id.viewStub_risk, 11);
        sViewsWithIds.put(R.id.layout_input, 12);
        sViewsWithIds.put(R.id.tv_new_msg, 13);
        sViewsWithIds.put(R.id.viewStub_intimacy_effect, 14);
        sViewsWithIds.put(R.id.relation_float, 15);
        sViewsWithIds.put(R.id.layout_fragment_container, 16);
        sViewsWithIds.put(R.id.viewStub_gift, 17);
        sViewsWithIds.put(R.id.viewStub_empty, 18);
    }

    public UiMessageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and returns a 19-entry array, so every index in
        // sIncludes and sViewsWithIds must be below 19.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    public UiMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: one observed field, id 0, which onFieldChange routes to
        // the title bar. Slots are reordered into the base constructor's parameter order, so
        // changing a slot number in sViewsWithIds also means changing its cast index here.
        super(bindingComponent, root, 1
                , (Barrier) bindings[3]
                , (UiPartMessageTitleBarBinding) bindings[1]
                , (LinearLayout) bindings[4]
                , (LinearLayout) bindings[9]
                , (FrameLayout) bindings[16]
                , (MessageInputView) bindings[12]
                , (ConstraintLayout) bindings[0]
                , (RecyclerView) bindings[6]
                , (RelationFloatActionButton) bindings[15]
                , (SwipeRefreshLayout) bindings[5]
                , (TextView) bindings[13]
                , new ViewStubProxy((ViewStub) bindings[7])
                , new ViewStubProxy((ViewStub) bindings[18])
                , new ViewStubProxy((ViewStub) bindings[17])
                , new ViewStubProxy((ViewStub) bindings[14])
                , new ViewStubProxy((ViewStub) bindings[8])
                , new ViewStubProxy((ViewStub) bindings[2])
                , new ViewStubProxy((ViewStub) bindings[11])
                , new ViewStubProxy((ViewStub) bindings[10])
        );
        // Registers the included title-bar binding as a child of this one.
        setContainedBinding(this.titleBarBinding);
        this.rootLayout.setTag(null);
        // Each of the eight stub proxies gets this binding as its parent, so a binding created
        // when its stub inflates is linked back here.
        this.firstStub.setContainingBinding(this);
        this.secondStub.setContainingBinding(this);
        this.thirdStub.setContainingBinding(this);
        this.fourthStub.setContainingBinding(this);
        this.fifthStub.setContainingBinding(this);
        this.sixthStub.setContainingBinding(this);
        this.seventhStub.setContainingBinding(this);
        this.eighthStub.setContainingBinding(this);
        // setRootTag stores this binding on the root view so it can be looked up from that view;
        // invalidateAll then schedules the first bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Assigns rather than ORs, so an earlier 0x1 title-bar bit is dropped; the value
                // is still non-zero, so hasPendingBindings reports true.
                mDirtyFlags = 0x2L;
        }
        // The title bar is invalidated too, so a full refresh reaches the included layout.
        titleBarBinding.invalidateAll();
        requestRebind();
    }

    /**
     * True if this binding has dirty bits or the title bar has its own pending work; the stubs are
     * not checked.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titleBarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * No variables are declared, so the id and value are ignored and true is returned for any
     * input.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the title bar, is observed; any other id returns false, so no rebind
        // is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeTitleBar((UiPartMessageTitleBarBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Sets bit 0x1 and returns true only for field id 0; for any other field id it returns false
     * and leaves the flags unchanged.
     */
    public final boolean onChangeTitleBar(UiPartMessageTitleBarBinding TitleBar, int fieldId) {
        // field id 0 means "all fields changed"
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before the children run, so a change that arrives
            // during the child passes sets a fresh bit.
            mDirtyFlags = 0;
        }
        // The title bar always rebinds; each stub rebinds only once getBinding is non-null, that
        // is after the stub has been inflated into a bound layout.
        executeBindingsOn(titleBarBinding);
        if (this.firstStub.getBinding() != null) {
            executeBindingsOn(this.firstStub.getBinding());
        }
        if (this.secondStub.getBinding() != null) {
            executeBindingsOn(this.secondStub.getBinding());
        }
        if (this.thirdStub.getBinding() != null) {
            executeBindingsOn(this.thirdStub.getBinding());
        }
        if (this.fourthStub.getBinding() != null) {
            executeBindingsOn(this.fourthStub.getBinding());
        }
        if (this.fifthStub.getBinding() != null) {
            executeBindingsOn(this.fifthStub.getBinding());
        }
        if (this.sixthStub.getBinding() != null) {
            executeBindingsOn(this.sixthStub.getBinding());
        }
        if (this.seventhStub.getBinding() != null) {
            executeBindingsOn(this.seventhStub.getBinding());
        }
        if (this.eighthStub.getBinding() != null) {
            executeBindingsOn(this.eighthStub.getBinding());
        }
    }
    /* flag mapping
        flag 0 (0x1L): titleBarBinding
        flag 1 (0x2L): null
    flag mapping end*/
}
