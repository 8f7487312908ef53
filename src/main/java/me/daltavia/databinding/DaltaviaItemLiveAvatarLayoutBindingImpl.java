/*
 * Wires the sixteen id-bearing views of one item layout into its superclass: mapBindings fills a
 * 17-slot array from the view tree, slots 1 to 16 are cast and passed up in table order, and slot
 * 0, the root FrameLayout, stays here. No variables exist, so the binding cycle only sets, clears
 * and tests mDirtyFlags under the instance lock.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class DaltaviaItemLiveAvatarLayoutBindingImpl extends DaltaviaItemLiveAvatarLayoutBinding  {

    /**
     * Null, so no child is mapped as an included layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers must match the casts below, e.g. R.id.speaking_effect gets 12 and
        // bindings[12] is cast to CustomSVGAImageView; the seven View slots accept any view, so a
        // wrong slot there fails no cast.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.avatar_border, 1);
        sViewsWithIds.put(R.id.badge_view, 2);
        sViewsWithIds.put(R.id.guest_offline, 3);
        sViewsWithIds.put(R.id.imageAvatar, 4);
        sViewsWithIds.put(R.id.imageMicState, 5);
        sViewsWithIds.put(R.id.mic_icon, 6);
        sViewsWithIds.put(R.id.micLayout, 7);
        sViewsWithIds.put(R.id.presenter_mic, 8);
        sViewsWithIds.put(R.id.presenter_offline, 9);
        sViewsWithIds.put(R.id.presenter_tag, 10);
        sViewsWithIds.put(R.id.speaker_wave, 11);
        sViewsWithIds.put(R.id.speaking_effect, 12);
        sViewsWithIds.put(R.id.text_name, 13);
        sViewsWithIds.put(R.id.text_role, 14);
        sViewsWithIds.put(R.id.vip_tag, 15);
        sViewsWithIds.put(R.id.wave_view, 16);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public DaltaviaItemLiveAvatarLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the root's slot 0 plus the sixteen ids; adding an id needs a table entry and a
        // larger size.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private DaltaviaItemLiveAvatarLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[11]
            , (com.daltavia.ui.base.view.CustomSVGAImageView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.view.View) bindings[15]
            , (com.daltavia.core.uikit.view.UiKitWaveView) bindings[16]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's tag once mapping has located the view.
        this.mboundView0.setTag(null);
        // Stores this binding on the root so DataBindingUtil can find it from that view.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is used; the constructor's call leaves a first rebind pending via
                // requestRebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts, including the all-ones initial value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // True for every id; nothing is stored.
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
            // Reads and zeroes the flags in one locked step, so a later invalidateAll sets a fresh
            // flag; no view is written.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
