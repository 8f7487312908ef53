/*
 * Binds this head layout through five slots: the root RelativeLayout in slot 0, then iv_head,
 * iv_role, svg_head and iv_cert in slots 1 to 4. Each slot is cast and passed to the base
 * constructor. The constructor then clears the root's tag, stores the binding on root and calls
 * invalidateAll, which sets bit 0x1 and requests a rebind. No variables or fields are observed, so
 * executeBindings only resets mDirtyFlags.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.ui.base.view.CustomSVGAImageView;

public class UiPartLayoutHeadOtherBindingImpl extends UiPartLayoutHeadOtherBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.iv_head, 1);
        sViewsWithIds.put(R.id.iv_role, 2);
        sViewsWithIds.put(R.id.svg_head, 3);
        sViewsWithIds.put(R.id.iv_cert, 4);
    }

    public UiPartLayoutHeadOtherBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus the four ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public UiPartLayoutHeadOtherBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4, iv_cert, goes first because the base constructor lists ivCert before ivHead; the
        // rest follow as slots 1, 2, 0 and 3.
        super(bindingComponent, root, 0
            , (ImageView) bindings[4]
            , (ImageView) bindings[1]
            , (ImageView) bindings[2]
            , (RelativeLayout) bindings[0]
            , (CustomSVGAImageView) bindings[3]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // A non-zero value keeps hasPendingBindings true until executeBindings sets it
                // back to 0.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
