/*
 * Concrete binding for the live input bar. mapBindings fills seven slots: slot 0 from the root tag
 * and slots 1 to 6 from the id table. The constructor casts them into the base constructor's
 * order. The layout binds no variables, so invalidateAll marks flag 0x1 and schedules a pass, and
 * executeBindings only clears the flag. Flag access is synchronized on this binding.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.daltavia.core.uikit.emoji.view.UiKitEmojiHintView;
import com.daltavia.core.uikit.emoji.view.UiKitEmojiconEditText;

public class LiveViewInputEditBindingImpl extends LiveViewInputEditBinding {
  @Nullable
  public static final IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slots 1 to 6 hold the hint view, edit layout, edit text, emoji button, send button and emoji
    // chooser layout.
    sViewsWithIds.put(cn.iyidui.R.id.live_input_emoji_hint_sv, 1);
    sViewsWithIds.put(cn.iyidui.R.id.live_input_edit_ll, 2);
    sViewsWithIds.put(cn.iyidui.R.id.live_input_edit_et, 3);
    sViewsWithIds.put(cn.iyidui.R.id.live_input_emoji_bt, 4);
    sViewsWithIds.put(cn.iyidui.R.id.live_input_send_bt, 5);
    sViewsWithIds.put(cn.iyidui.R.id.live_input_emoji_choose_ll, 6);
  }

  // dirty flag
  public long mDirtyFlags = -1;

  public LiveViewInputEditBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots hold the root plus six ids, so the size covers the highest index, 6.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  public LiveViewInputEditBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments are reordered to the base signature: root 0, edit text 3, edit layout 2, emoji
    // button 4, chooser 6, hint 1 and send button 5.
    super(bindingComponent, root, 0, (LinearLayout) bindings[0], (UiKitEmojiconEditText) bindings[3], (LinearLayout) bindings[2], (ImageView) bindings[4], (LinearLayout) bindings[6], (UiKitEmojiHintView) bindings[1], (Button) bindings[5]);
    // The root's marker tag is cleared once mapping has read it.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // The first pass is scheduled here; until it runs, hasPendingBindings reports true.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 marks a full refresh and replaces the all-ones initial value.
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables exist, so every id is reported as set without any effect.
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
        // The only effect of a pass is clearing the flag.
        mDirtyFlags = 0;
    }
  }
 /* flag mapping
    flag 0 (0x1L): null
  flag mapping end*/
}
