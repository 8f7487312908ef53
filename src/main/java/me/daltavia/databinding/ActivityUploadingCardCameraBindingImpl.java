/*
 * Binds the camera layout by mapping its FrameLayout root and five id-tagged children into a
 * six-slot array. It then casts each slot to the type the abstract parent expects. There are no
 * variables, includes or observed fields, so the only state is mDirtyFlags: it is set at
 * construction and by invalidateAll, and cleared by executeBindings.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityUploadingCardCameraBindingImpl extends ActivityUploadingCardCameraBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final android.util.SparseIntArray viewIds;
    static {
        includedLayouts = null;
        // The slot numbers decide where each view lands in the bindings array. For example, the
        // button is slot 4, so the first super argument reads bindings[4].
        viewIds = new android.util.SparseIntArray();
        viewIds.put(cn.iyidui.R.id.cameraSurfaceView, 1);
        viewIds.put(cn.iyidui.R.id.rectOnCamera, 2);
        viewIds.put(cn.iyidui.R.id.iv_back, 3);
        viewIds.put(cn.iyidui.R.id.button, 4);
        viewIds.put(cn.iyidui.R.id.loading, 5);
    }
    // views
    @NonNull
    public final android.widget.FrameLayout mboundView0;

    public ActivityUploadingCardCameraBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at 0, plus ids 1 to 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewIds));
    }
    public ActivityUploadingCardCameraBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (com.daltavia.ui.wallet.view.CameraSurfaceView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (com.daltavia.core.uikit.view.UiKitLoadingView) bindings[5]
            , (com.daltavia.ui.wallet.view.CameraTopRectView) bindings[2]
            );
        // Slot 0 holds the root. The cast requires the layout's root to be a FrameLayout.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Forces one pending rebind after construction.
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag is read under the lock because invalidateAll and executeBindings write it
            // inside synchronized blocks.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so every change report returns false.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // There are no bound expressions, so marking the binding clean is all a rebind does.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
        flag mapping end*/
}
