/*
 * Concrete binding for the photo item: it maps the LinearLayout root and five id-tagged views,
 * passes the five to the base constructor and keeps the root in photoLayout. Construction ends by
 * registering the binding on the root and calling invalidateAll. hasPendingBindings then reports
 * true until executeBindings has reset the flag.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class DaltaviaItemCreatMomentAddImgBindingImpl extends DaltaviaItemCreatMomentAddImgBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot numbers index the array from mapBindings. For example, R.id.img_delete is slot 5,
        // which the constructor casts to ImageView and passes as imgDelete.
        sViewsWithIds.put(R.id.layout_photos, 1);
        sViewsWithIds.put(R.id.cardView, 2);
        sViewsWithIds.put(R.id.img_photo, 3);
        sViewsWithIds.put(R.id.play, 4);
        sViewsWithIds.put(R.id.img_delete, 5);
    }
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final LinearLayout photoLayout;

    public DaltaviaItemCreatMomentAddImgBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at 0 plus the five ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public DaltaviaItemCreatMomentAddImgBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.ImageView) bindings[4]
            );
        this.photoLayout = (android.widget.LinearLayout) bindings[0];
        // Drops the root's tag now that mapping has read it.
        this.photoLayout.setTag(null);
        setRootTag(root);
        // Invalidate the dirty flags being used so bindings can be evaluated.
        invalidateAll();
    }
    // pending while any dirty flag is set
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    // marks all flags dirty
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only bit 0 is used, since this layout has no separate expressions to track.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    // no expressions to evaluate; only clears the dirty flags
    @Override
    public void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0x0L;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so there are no observed fields and this reports no change.
        return false ;
    }
}
