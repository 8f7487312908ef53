/*
 * Fills ViewMelveRenBottomBinding's twenty view fields from the view_love_video_bottom layout and
 * keeps its FrameLayout root in a private field. The public constructor has mapBindings fill a
 * 21-slot array from the id table in the static block. The private constructor casts each slot in
 * the order the parent expects. A single dirty-flag long, read and written under
 * synchronized(this), tracks pending rebinds. invalidateAll raises it, hasPendingBindings reads it
 * and executeBindings clears it. Binding passes change no view.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class ViewMelveRenBottomBindingImpl extends ViewMelveRenBottomBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Gives each id its slot in the bindings array. Slot 0 is reserved for the root, so the
        // twenty ids take slots 1 through 20.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bottomLayout, 1);
        sViewsWithIds.put(R.id.bottom_layout_new, 2);
        sViewsWithIds.put(R.id.buy_layout, 3);
        sViewsWithIds.put(R.id.buy_layout_new, 4);
        sViewsWithIds.put(R.id.chat_layout, 5);
        sViewsWithIds.put(R.id.hangUpLayout, 6);
        sViewsWithIds.put(R.id.iv_exit, 7);
        sViewsWithIds.put(R.id.iv_friends, 8);
        sViewsWithIds.put(R.id.iv_gift, 9);
        sViewsWithIds.put(R.id.iv_hang_up, 10);
        sViewsWithIds.put(R.id.layout_rose_explain, 11);
        sViewsWithIds.put(R.id.layout_video_call, 12);
        sViewsWithIds.put(R.id.notice_text, 13);
        sViewsWithIds.put(R.id.single_rose_button, 14);
        sViewsWithIds.put(R.id.single_rose_layout, 15);
        sViewsWithIds.put(R.id.time_eloper_layout, 16);
        sViewsWithIds.put(R.id.time_eloper_text, 17);
        sViewsWithIds.put(R.id.time_text_new, 18);
        sViewsWithIds.put(R.id.to_video_layout, 19);
        sViewsWithIds.put(R.id.view_friends_dot, 20);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ViewMelveRenBottomBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the array size: the root plus the twenty ids. A new id given slot 21 would need
        // this raised to 22.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ViewMelveRenBottomBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot n goes to the nth parent parameter. Slots 2, 4 and 20 stay plain View, and slot 14
        // must be a SingleRepeatClickView or the cast throws.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.view.View) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.view.View) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (com.daltavia.ui.live.base.view.SingleRepeatClickView) bindings[14]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.LinearLayout) bindings[19]
            , (android.view.View) bindings[20]
            );
        // Slot 0 is the root, cast to FrameLayout.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the tag left on the root after mapBindings has used it. setRootTag then attaches
        // this binding to the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The field initializer has already set all ones after super returned, and this
                // replaces that with 1. Either value leaves a rebind pending right after
                // construction.
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings instead of running it inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero flag value means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every variableId returns true, and nothing is stored or bound.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no cases, so no observed field change ever asks for a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock ensures an invalidateAll racing with this
        // pass leaves its flag set for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
