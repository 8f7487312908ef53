/*
 * Binds the live video bench layout. Six ids are mapped to slots, and the constructor casts the
 * collected views and passes them to the parent in its parameter order. The root is then untagged,
 * this binding is stored on it, and a rebind is scheduled. With no variables, rebinding only
 * clears the dirty flag.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class ActivityLiveVideoBenchBindingImpl extends ActivityLiveVideoBenchBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots run from back_btn at 1 to start_sevens_live_btn at 6, with the root
        // ConstraintLayout in slot 0, which gives 7 entries for mapBindings.
        sViewsWithIds.put(R.id.back_btn, 1);
        sViewsWithIds.put(R.id.presenter_rtc_view, 2);
        sViewsWithIds.put(R.id.male_rtc_view, 3);
        sViewsWithIds.put(R.id.female_rtc_view, 4);
        sViewsWithIds.put(R.id.start_live_btn, 5);
        sViewsWithIds.put(R.id.start_sevens_live_btn, 6);
    }
    /**
     * Every bit is set until the constructor's invalidateAll sets it to 0x1; it returns to zero
     * only in executeBindings.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityLiveVideoBenchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    public ActivityLiveVideoBenchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent takes female before male before presenter, so the RtcVideoView slots are
        // passed in reverse order: 4, 3, 2.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (com.daltavia.core.rtc.view.RtcVideoView) bindings[4]
                , (com.daltavia.core.rtc.view.RtcVideoView) bindings[3]
                , (com.daltavia.core.rtc.view.RtcVideoView) bindings[2]
                , (android.widget.Button) bindings[5]
                , (android.widget.Button) bindings[6]
        );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the marker tag that mapBindings used to locate the root, before setRootTag places
        // this binding there.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
