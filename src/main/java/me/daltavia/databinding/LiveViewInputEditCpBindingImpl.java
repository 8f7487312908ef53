/*
 * Binds the live input edit layout. An eight-slot array holds the root LinearLayout in slot 0 and
 * seven views, found through viewIds, in slots 1 to 7. The constructor passes these views to the
 * superclass in its parameter order. Binding state is only dirtyFlags: invalidateAll sets it in
 * the constructor, executeBindings clears it and hasPendingBindings reads it.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class LiveViewInputEditCpBindingImpl extends LiveViewInputEditCpBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewIds;

    static {
        // Slots follow this table, not the superclass argument order; slot 3 is live_input_edit_et
        // and is passed as editText, while slot 1, live_input_emoji_hint_sv, becomes
        // emojiHintView.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.live_input_emoji_hint_sv, 1);
        viewIds.put(R.id.live_input_edit_ll, 2);
        viewIds.put(R.id.live_input_edit_et, 3);
        viewIds.put(R.id.live_input_emoji_bt, 4);
        viewIds.put(R.id.live_input_image_bt, 5);
        viewIds.put(R.id.live_input_send_bt, 6);
        viewIds.put(R.id.live_input_emoji_choose_ll, 7);
    }

    public long dirtyFlags = -1L;

    public LiveViewInputEditCpBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Length 8 is the root slot plus the seven ids in viewIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewIds));
    }

    public LiveViewInputEditCpBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[0] becomes rootLayout, so the root view must be a LinearLayout; slot 6,
        // live_input_send_bt, must be a Button.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[0]
                , (com.daltavia.core.uikit.emoji.view.UiKitEmojiconEditText) bindings[3]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.LinearLayout) bindings[7]
                , (com.daltavia.core.uikit.emoji.view.UiKitEmojiHintView) bindings[1]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.Button) bindings[6]
        );
        // Runs after super has assigned rootLayout; the root's tag is cleared before setRootTag
        // stores this binding on it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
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
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

}
