/*
 * Concrete binding for the topic detail layout. Its static table maps each view id to a slot in
 * the array that ViewDataBinding.mapBindings fills by walking the root; the constructor casts
 * those slots into the superclass fields and keeps the root CoordinatorLayout itself. The binding
 * has no variables or observed fields, so its dirty-flag methods only track whether a rebind was
 * requested, and executeBindings just clears the flag.
 */
package com.daltavia.business.moment.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.daltavia.business.moment.R;

public class MomentActivityTopicDetailBindingImpl extends MomentActivityTopicDetailBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // No included layouts, so mapBindings creates no nested bindings.
        sIncludes = null;

        // Slot 0 is reserved for the root view, so ids take slots 1 through 18; for example
        // back_btn goes to slot 13 and is later cast to ImageButton for backButton.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar_layout, 1);
        sViewsWithIds.put(R.id.collapsing_toolbar_layout, 2);
        sViewsWithIds.put(R.id.top_bg_iv, 3);
        sViewsWithIds.put(R.id.title_layout, 4);
        sViewsWithIds.put(R.id.topic_title_tv, 5);
        sViewsWithIds.put(R.id.join_count_tv, 6);
        sViewsWithIds.put(R.id.join_count_hint_tv, 7);
        sViewsWithIds.put(R.id.read_count_tv, 8);
        sViewsWithIds.put(R.id.read_count_hint_tv, 9);
        sViewsWithIds.put(R.id.join_barrier, 10);
        sViewsWithIds.put(R.id.topic_description_tv, 11);
        sViewsWithIds.put(R.id.toolbar_layout, 12);
        sViewsWithIds.put(R.id.back_btn, 13);
        sViewsWithIds.put(R.id.toolbar_title_tv, 14);
        sViewsWithIds.put(R.id.moment_list_container_layout, 15);
        sViewsWithIds.put(R.id.join_tag_layout, 16);
        sViewsWithIds.put(R.id.user_avatar_iv, 17);
        sViewsWithIds.put(R.id.join_tag_tv, 18);
    }
    // views
    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    public MomentActivityTopicDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the array length: the root's slot 0 plus the 18 mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    public MomentActivityTopicDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means no observable fields are registered, consistent with
        // onFieldChange returning false.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (android.widget.ImageButton) bindings[13]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[2]
            , (androidx.constraintlayout.widget.Barrier) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (android.widget.FrameLayout) bindings[15]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[17]
            );
        this.coordinatorLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Clears the tag mapBindings used to match the root, then setRootTag links this binding to
        // the root view.
        this.coordinatorLayout.setTag(null);
        setRootTag(root);
        // Runs after the field initializer, so dirtyFlags drops from all ones to 1 and
        // hasPendingBindings reports true until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
                // There are no expressions to write into views, so executing only marks the
                // binding clean.
                dirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending; the lock keeps the read consistent with
            // invalidateAll and executeBindings.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 1 is the only flag set; requestRebind then schedules the pass that will clear
            // it.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variableId and ignores the value, so a caller never sees the
        // variable rejected.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int variableId, Object variable, int fieldId) {
        return false;
    }

    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
