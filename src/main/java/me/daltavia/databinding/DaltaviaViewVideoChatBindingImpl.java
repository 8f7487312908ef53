/*
 * Wires the video chat layout's views and an included live dynamic layout to the base binding, and
 * keeps the included binding's dirty state in step with this one. mapBindings fills a 13-slot
 * array from the include table and the id table. The long constructor casts each slot, registers
 * the included binding as contained, and tags the root. Changes reported by the included binding
 * set bit 0 of mDirtyFlags through onFieldChange. invalidateAll, hasPendingBindings and
 * executeBindings each handle their own flags and also pass the call on to the included binding.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class DaltaviaViewVideoChatBindingImpl extends DaltaviaViewVideoChatBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // IncludedLayouts is sized to the full binding count of 13.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        // Inside the parent in slot 1, the include named daltavia_item_live_dynamic goes to slot 2
        // and is inflated from that layout.
        sIncludes.setIncludes(1
                , new String[]{"daltavia_item_live_dynamic"}
                , new int[]{2}
                , new int[]{R.layout.daltavia_item_live_dynamic}
        );
        // Id slots start at 3 because slot 0 is the root, slot 1 is sideLayout and slot 2 is the
        // include.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.publicScreenLayout, 3);
        sViewsWithIds.put(R.id.rl_one_gif, 4);
        sViewsWithIds.put(R.id.tv_one_gif, 5);
        sViewsWithIds.put(R.id.apply_view, 6);
        sViewsWithIds.put(R.id.make_friend_apply_view, 7);
        sViewsWithIds.put(R.id.heart_effect_view, 8);
        sViewsWithIds.put(R.id.operation_layout, 9);
        sViewsWithIds.put(R.id.layout_msg_tools, 10);
        sViewsWithIds.put(R.id.layout_pop_txt, 11);
        sViewsWithIds.put(R.id.text_pop_txt, 12);
    }

    public DaltaviaViewVideoChatBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 13 covers the root, sideLayout, the include and the ten id-referenced views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    public DaltaviaViewVideoChatBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The index 1 registers one observed field, the included binding, which onFieldChange
        // receives as index 0. Slot 2 is cast to the include's binding class rather than to a
        // view.
        super(bindingComponent, root, 1
                , (android.widget.RelativeLayout) bindings[0]
                , (me.daltavia.databinding.DaltaviaItemLiveDynamicBinding) bindings[2]
                , (android.widget.RelativeLayout) bindings[1]
                , (android.widget.RelativeLayout) bindings[3]
                , (android.widget.RelativeLayout) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (com.daltavia.ui.live.video.widget.view.LiveVideoApplyView) bindings[6]
                , (com.daltavia.ui.live.video.widget.view.MakeFriendLiveApplyView) bindings[7]
                , (com.daltavia.ui.live.video.widget.view.HeartEffectView) bindings[8]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.LinearLayout) bindings[11]
                , (android.widget.TextView) bindings[12]
        );
        this.rootLayout.setTag(null);
        // Registers the included binding as contained in this one, so that rebind requests from
        // the include are routed through this binding.
        setContainedBinding(liveDynamicBinding);
        // sideLayout holds the include and also carries an inflation tag, so that tag is cleared
        // as well.
        this.sideLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * -1 marks all bits dirty until invalidateAll in the constructor sets it to 2.
     */
    public long mDirtyFlags = -1;

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int index, Object property, int infoId) {
        // Only field 0, the included binding, is observed, so any other index is ignored.
        if (index != 0) {
            return false;
        }
        return onChangeLiveDynamicBinding((DaltaviaItemLiveDynamicBinding) property, infoId);
    }

    // Marks the included live dynamic binding as dirty (bit 0).
    public final boolean onChangeLiveDynamicBinding(DaltaviaItemLiveDynamicBinding liveDynamicBinding, int fieldId) {
        // Only field id 0 marks this binding dirty; any other id returns false and leaves the
        // flags as they are.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Queried after the lock is released, so this object's monitor is not held while the
        // included binding is asked. A rebind pending in the include counts as pending here.
        if (liveDynamicBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 1 (value 2), which is separate from bit 0 that onChangeLiveDynamicBinding
            // sets.
            mDirtyFlags = 2;
        }
        // Invalidates the include before scheduling, so the include is rebound too when this
        // binding rebinds.
        liveDynamicBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Runs any pending bindings of the include in the same pass, so hasPendingBindings can
        // settle to false for both.
        ViewDataBinding.executeBindingsOn(liveDynamicBinding);
    }
}
