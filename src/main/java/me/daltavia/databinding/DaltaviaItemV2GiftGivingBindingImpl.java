/*
 * Completes the gift giving item binding by mapping eleven view ids to array slots and passing
 * those views up to the parent. The public constructor asks mapBindings for a twelve-slot array.
 * The private constructor casts slots 1 to 11 into the parent's fields and keeps slot 0 as the
 * root FrameLayout, then tags the root and calls invalidateAll. With no bound variables,
 * mDirtyFlags is the only shared state: it is set by invalidateAll, read by hasPendingBindings and
 * cleared by executeBindings, always under this object's monitor.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class DaltaviaItemV2GiftGivingBindingImpl extends DaltaviaItemV2GiftGivingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id gets its own slot from 1 upward, matching the constructor's casts:
        // R.id.avatarImage goes into bindings[1], and so on up to R.id.rose_count_text in
        // bindings[11].
        sViewsWithIds.put(R.id.avatarImage, 1);
        sViewsWithIds.put(R.id.cupid_image, 2);
        sViewsWithIds.put(R.id.gender_image, 3);
        sViewsWithIds.put(R.id.guardian_angel_badge, 4);
        sViewsWithIds.put(R.id.guardian_angel_image, 5);
        sViewsWithIds.put(R.id.guardian_gift_view, 6);
        sViewsWithIds.put(R.id.itemLayout, 7);
        sViewsWithIds.put(R.id.nicknameText, 8);
        sViewsWithIds.put(R.id.ranking_image, 9);
        sViewsWithIds.put(R.id.ranking_text, 10);
        sViewsWithIds.put(R.id.rose_count_text, 11);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public DaltaviaItemV2GiftGivingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 12 is one root slot plus eleven mapped ids, so the highest slot, 11, fits.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private DaltaviaItemV2GiftGivingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count 0 means there are no observable fields, which leaves onFieldChange
        // with nothing to handle; the cast order here must match the slot numbers in
        // sViewsWithIds.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.view.View) bindings[6]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            );
        // Slot 0 holds the layout's root, a FrameLayout, which this class keeps privately.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // The root's layout tag is cleared so that the following setRootTag can store this binding
        // on the root view for later lookup.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // invalidateAll sets a single bit under the lock, replacing whatever was there
                // before, so the write cannot interleave with the read-and-clear in
                // executeBindings.
                mDirtyFlags = 0x1L;
        }
        // The rebind is scheduled rather than run here, so repeated calls before the next pass
        // collapse into one executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // hasPendingBindings returns true whenever any bit is set, such as the all-ones
            // starting value or the 0x1 that invalidateAll writes.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flag is read and zeroed in one locked step; the layout has no bound expressions,
            // so after that no view is updated.
            mDirtyFlags = 0;
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
