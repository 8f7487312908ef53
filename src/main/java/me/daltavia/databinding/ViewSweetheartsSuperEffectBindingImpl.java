/*
 * Binds a layout whose root is a FrameLayout holding eighteen id-bearing views: eleven ImageViews,
 * two RelativeLayouts, two FlowerEffectViews, two CustomAvatarWithRole views and one TextView. It
 * has no variables or observed fields. The public constructor scans the root with mapBindings into
 * a nineteen-slot array laid out by sViewsWithIds. It passes slots 1 to 18 to the parent and keeps
 * slot 0, the root. invalidateAll, hasPendingBindings and executeBindings share one dirty-flag
 * field that only marks a pending rebind, since executeBindings leaves the views unchanged.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class ViewSweetheartsSuperEffectBindingImpl extends ViewSweetheartsSuperEffectBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots follow this registration order, not the id names. For example, second_image_view
        // is slot 2 while third_image_view is slot 6, because slots 3 to 5 go to the layouts and
        // the first flower view. The parent's argument order depends on these numbers, so
        // reordering a line here changes which view each parent parameter receives.
        sViewsWithIds.put(R.id.first_image_view, 1);
        sViewsWithIds.put(R.id.second_image_view, 2);
        sViewsWithIds.put(R.id.bottomLayout, 3);
        sViewsWithIds.put(R.id.relative_layout, 4);
        sViewsWithIds.put(R.id.first_flower_effect_view, 5);
        sViewsWithIds.put(R.id.third_image_view, 6);
        sViewsWithIds.put(R.id.first_avatar_view, 7);
        sViewsWithIds.put(R.id.fourth_image_view, 8);
        sViewsWithIds.put(R.id.fifth_image_view, 9);
        sViewsWithIds.put(R.id.sixth_image_view, 10);
        sViewsWithIds.put(R.id.textView, 11);
        sViewsWithIds.put(R.id.second_flower_effect_view, 12);
        sViewsWithIds.put(R.id.second_avatar_view, 13);
        sViewsWithIds.put(R.id.seventh_image_view, 14);
        sViewsWithIds.put(R.id.eighth_image_view, 15);
        sViewsWithIds.put(R.id.ninth_image_view, 16);
        sViewsWithIds.put(R.id.tenth_image_view, 17);
        sViewsWithIds.put(R.id.eleventh_image_view, 18);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ViewSweetheartsSuperEffectBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 19 slots: the root at index 0 plus the eighteen ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ViewSweetheartsSuperEffectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type the parent expects at that position. Slots 3 and 4 are
        // RelativeLayouts, 5 and 12 are FlowerEffectViews, 7 and 13 are CustomAvatarWithRole, and
        // 11 is a TextView; the rest are ImageViews. A view of another type at any id throws
        // ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[4]
            , (com.daltavia.ui.gift.widget.FlowerEffectView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (com.daltavia.view.common.CustomAvatarWithRole) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (com.daltavia.ui.gift.widget.FlowerEffectView) bindings[12]
            , (com.daltavia.view.common.CustomAvatarWithRole) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[18]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's tag after mapping; setRootTag then associates this binding with the
        // root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // With no variables, a single bit marks the rebind as pending. hasPendingBindings
                // reports true until executeBindings zeroes it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Keeps nothing and returns true for any variable id.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // Zero observed fields were given to the parent, so this never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing under the lock shared with invalidateAll means hasPendingBindings returns
            // false after this pass unless a new invalidation arrives.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
