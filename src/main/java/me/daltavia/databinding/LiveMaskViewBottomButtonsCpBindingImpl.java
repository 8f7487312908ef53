/*
 * Binds the bottom button bar of the live mask screen to its typed views. A static table maps 18
 * view ids to slots 1 to 18. mapBindings fills a 19-slot array with the root in slot 0, and the
 * constructor passes the typed views to the superclass. No variables or observable fields are
 * bound, so the only state is dirtyFlags: invalidateAll sets it, executeBindings clears it, and
 * hasPendingBindings reads it, each under this object's lock.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class LiveMaskViewBottomButtonsCpBindingImpl extends LiveMaskViewBottomButtonsCpBinding {

    /**
     * No included layouts are declared, so mapBindings resolves views only through viewIds.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewIds;

    static {
        // Each value is the slot in the bindings array that receives the view with that id; slot 0
        // is kept for the root, so the highest slot here decides the array size.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.live_mask_bottom_input_rl, 1);
        viewIds.put(R.id.live_mask_bottom_edit_bt, 2);
        viewIds.put(R.id.live_mask_bottom_rose_bt, 3);
        viewIds.put(R.id.live_mask_bottom_rose_iv, 4);
        viewIds.put(R.id.live_mask_bottom_more_bt, 5);
        viewIds.put(R.id.live_mask_bottom_more_iv, 6);
        viewIds.put(R.id.live_mask_bottom_red_dot, 7);
        viewIds.put(R.id.liveMaskSpecialAudio, 8);
        viewIds.put(R.id.LiveMaskBottomSpecialAudioIv, 9);
        viewIds.put(R.id.live_mask_bottom_gift_bt, 10);
        viewIds.put(R.id.live_mask_bottom_gift_iv, 11);
        viewIds.put(R.id.live_mask_bottom_mic_bt, 12);
        viewIds.put(R.id.imageMicState, 13);
        viewIds.put(R.id.live_mask_bottom_apply_ll, 14);
        viewIds.put(R.id.live_mask_bottom_apply_icon, 15);
        viewIds.put(R.id.live_mask_bottom_apply_tv, 16);
        viewIds.put(R.id.live_mask_bottom_apply_blank, 17);
        viewIds.put(R.id.live_mask_bottom_apply_count, 18);
    }

    /**
     * Starts at -1, with all bits set, meaning everything is dirty; the constructor's
     * invalidateAll replaces it with 1 and executeBindings sets it to 0.
     */
    public long dirtyFlags = -1L;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public LiveMaskViewBottomButtonsCpBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Length 19 covers slots 0 to 18: slot 0 is the root and slots 1 to 18 come from viewIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, includes, viewIds));
    }

    public LiveMaskViewBottomButtonsCpBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order; for example, the first
        // view passed is slot 9, the view with id LiveMaskBottomSpecialAudioIv, and the second is
        // slot 13, imageMicState, so a changed index binds a different view or fails its cast.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[9] /* specialAudioIv */
                , (android.widget.ImageView) bindings[13] /* imageMicState */
                , (android.view.View) bindings[17] /* liveMaskBottomApplyBlank*/
                , (android.widget.TextView) bindings[18] /* liveMaskBottomApplyCount*/
                , (android.widget.ImageView) bindings[15] /* applyIcon*/
                , (android.widget.LinearLayout) bindings[14] /* liveMaskBottomApplyLl*/
                , (android.widget.TextView) bindings[16] /* liveMaskBottomApplyTv*/
                , (android.widget.TextView) bindings[2] /* liveMaskBottomEditBt*/
                , (android.widget.FrameLayout) bindings[10] /* liveMaskBottomGiftBt*/
                , (android.widget.ImageView) bindings[11] /* liveMaskBottomGiftIv */
                , (android.widget.RelativeLayout) bindings[1] /* liveMaskBottomInputRl */
                , (android.widget.FrameLayout) bindings[12] /* liveMaskBottomMicBt*/
                , (android.widget.RelativeLayout) bindings[5] /* liveMaskBottomMoreBt*/
                , (android.widget.ImageView) bindings[6] /* liveMaskBottomMoreIv*/
                , (android.view.View) bindings[7] /* liveMaskBottomRedDot*/
                , (android.widget.FrameLayout) bindings[3] /* liveMaskBottomRoseBt*/
                , (android.widget.ImageView) bindings[4] /* liveMaskBottomRoseIv*/
                , (android.widget.FrameLayout) bindings[8] /*LiveMaskSpecialAudio*/
        );
        // Slot 0 is the layout's root view, which must be a ConstraintLayout for this cast to
        // succeed.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding as the root's tag so the binding can be found from the view.
        setRootTag(root);
        // Marks the binding dirty and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true from construction until executeBindings has run, because invalidateAll
        // leaves dirtyFlags at 1.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // The local field count passed to super is 0, so no observable fields are registered and
        // no change here requests a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // With no variables to apply, a binding pass only clears the dirty state.
            dirtyFlags = 0;
        }
    }

}
