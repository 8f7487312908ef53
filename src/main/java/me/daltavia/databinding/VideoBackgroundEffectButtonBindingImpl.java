/*
 * Binds the background-effect button layout, whose root is a FrameLayout kept here as rootLayout.
 * It gathers the root and seven id-mapped views into an eight-slot array and passes the children
 * to the parent. The class holds no variables: mDirtyFlags starts with all bits set, invalidateAll
 * sets it to 1, executeBindings resets it to 0, and hasPendingBindings is true while it is
 * non-zero.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.iyidui.R;

public class VideoBackgroundEffectButtonBindingImpl extends VideoBackgroundEffectButtonBinding {

    @Nullable
    public static final IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewsWithIds;

    static {
        // Ids start at 1 because the root owns slot 0; the default label,
        // R.id.video_effect_button_default_tv, gets slot 7.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.video_effect_button_price_ll, 1);
        viewsWithIds.put(R.id.video_effect_button_text, 2);
        viewsWithIds.put(R.id.video_effect_button_price_tv, 3);
        viewsWithIds.put(R.id.video_effect_button_timer_rl, 4);
        viewsWithIds.put(R.id.video_effect_button_timer_tv, 5);
        viewsWithIds.put(R.id.video_effect_button_renew_bt, 6);
        viewsWithIds.put(R.id.video_effect_button_default_tv, 7);
    }

    @NonNull
    public final FrameLayout rootLayout;

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                // Read under the lock so that a change made by invalidateAll on another thread is
                // seen.
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object
            object, int fieldId) {
        return false;
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;

    public VideoBackgroundEffectButtonBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View
            root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }

    public VideoBackgroundEffectButtonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        // The parent expects defaultTv first, which is slot 7, then the price row at 1, the price
        // text at 3, the renew button at 6, the text at 2, the timer row at 4 and the timer text
        // at 5.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[7]
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[2]
                , (android.widget.RelativeLayout) bindings[4]
                , (android.widget.TextView) bindings[5]
        );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
