/*
 * Concrete binding for the guest card item. mapBindings resolves twenty-nine child ids plus the
 * root into a 30-slot array. The constructor casts each slot to its widget type and passes all
 * thirty to the base constructor by position. The root, slot 0, is a StateRelativeLayout stored as
 * rootLayout. No variable or field change is acted on; a dirty-flag word set to 0x1 by
 * invalidateAll and cleared by executeBindings is the only state.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.core.uikit.view.stateview.StateLinearLayout;
import com.daltavia.core.uikit.view.stateview.StateRelativeLayout;
import com.daltavia.core.uikit.view.stateview.StateTextView;
import com.daltavia.ui.me.view.BaseInfoView;

public class DialogStrictlySelectGuestsItemBindingImpl extends DialogStrictlySelectGuestsItemBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.bg_strictly_card, 1);
        viewsWithIds.put(R.id.iv_strictly_logo, 2);
        viewsWithIds.put(R.id.iv_strictly_select_guests_avatar, 3);
        viewsWithIds.put(R.id.tv_strictly_select_guests_nickname, 4);
        viewsWithIds.put(R.id.layout_strictly_select_guests_age_auth, 5);
        viewsWithIds.put(R.id.tv_strictly_select_guests_age, 6);
        viewsWithIds.put(R.id.layout_strictly_select_guests_auth, 7);
        viewsWithIds.put(R.id.layout_strictly_select_guests_tag, 8);
        viewsWithIds.put(R.id.tv_strictly_select_guests_profession, 9);
        viewsWithIds.put(R.id.tv_strictly_select_guests_hometown, 10);
        viewsWithIds.put(R.id.tv_strictly_select_guests_education, 11);
        viewsWithIds.put(R.id.layout_strictly_select_guests_recom, 12);
        viewsWithIds.put(R.id.btn_strictly_select_guests_recom_edit2, 13);
        viewsWithIds.put(R.id.layout_strictly_select_guests_recom_content, 14);
        viewsWithIds.put(R.id.tv_strictly_select_guests_recom_content1, 15);
        viewsWithIds.put(R.id.iv_strictly_select_guests_recom_content1, 16);
        viewsWithIds.put(R.id.tv_strictly_select_guests_recom_content2, 17);
        viewsWithIds.put(R.id.iv_strictly_select_guests_recom_content2, 18);
        viewsWithIds.put(R.id.tv_strictly_select_guests_recom_content3, 19);
        viewsWithIds.put(R.id.iv_strictly_select_guests_recom_content3, 20);
        viewsWithIds.put(R.id.btn_strictly_select_guests_recom_edit, 21);
        viewsWithIds.put(R.id.layout_strictly_select_guests_monologue, 22);
        viewsWithIds.put(R.id.tv_strictly_select_guests_monologue, 23);
        viewsWithIds.put(R.id.layout_strictly_select_guests_info, 24);
        viewsWithIds.put(R.id.tv_strictly_select_guests_info, 25);
        viewsWithIds.put(R.id.layout_strictly_select_guests_next, 26);
        viewsWithIds.put(R.id.btn_strictly_select_guests_next, 27);
        viewsWithIds.put(R.id.btn_strictly_select_guests_hello, 28);
        viewsWithIds.put(R.id.tv_strictly_select_guests_hello, 29);
    }

    /**
     * -1 keeps the binding reading as pending until invalidateAll in the constructor replaces it
     * with 0x1.
     */
    public long dirtyFlags = -1;

    public DialogStrictlySelectGuestsItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View view) {
        // The count of 30 covers the highest slot, 29, plus the root in slot 0.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 30,
                includedLayouts, viewsWithIds));
    }

    public DialogStrictlySelectGuestsItemBindingImpl(DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        // Indexes are chosen by parameter position, not slot order. helloButtonLayout takes slot
        // 28 and nextButtonLayout slot 27, so each index must match both viewsWithIds and the base
        // parameter list. baseInfoView comes from slot 6, put under the
        // tv_strictly_select_guests_age id, so that view must be a BaseInfoView for the cast to
        // pass.
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (StateLinearLayout) bindings[28]
                , (StateLinearLayout) bindings[27]
                , (StateTextView) bindings[21]
                , (StateTextView) bindings[13]
                , (ImageView) bindings[2]
                , (ImageView) bindings[3]
                , (ImageView) bindings[16]
                , (ImageView) bindings[18]
                , (ImageView) bindings[20]
                , (LinearLayout) bindings[5]
                , (StateLinearLayout) bindings[7]
                , (LinearLayout) bindings[24]
                , (LinearLayout) bindings[22]
                , (LinearLayout) bindings[26]
                , (CardView) bindings[12]
                , (LinearLayout) bindings[14]
                , (LinearLayout) bindings[8]
                , (StateRelativeLayout) bindings[0]
                , (BaseInfoView) bindings[6]
                , (StateTextView) bindings[11]
                , (TextView) bindings[29]
                , (StateTextView) bindings[10]
                , (TextView) bindings[25]
                , (TextView) bindings[23]
                , (TextView) bindings[4]
                , (StateTextView) bindings[9]
                , (TextView) bindings[15]
                , (TextView) bindings[17]
                , (TextView) bindings[19]
        );
        // rootLayout is slot 0, set by the base constructor; its tag is cleared before setRootTag
        // links root to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Last step, so every field is assigned before a rebind is requested.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int variableId, Object variable, int bindingComponent) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True right after construction because invalidateAll leaves 0x1; it turns false only
            // when executeBindings writes 0.
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings and runs after the lock is released.
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // The pass only clears the flags, so calling it again has no further effect.
            dirtyFlags = 0L;
        }
    }
}
