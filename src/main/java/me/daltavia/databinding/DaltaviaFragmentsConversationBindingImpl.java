/*
 * Concrete binding for the conversation screen. The static id table tells mapBindings which array
 * slot each view with an id fills, and the constructor casts those slots into the base class
 * arguments. The dirty-flag methods then drive the rebind cycle. The layout has no variables or
 * expressions, so invalidateAll only schedules a pass and executeBindings just clears the flag.
 * Every read and write of mDirtyFlags happens inside synchronized(this), so a pass and a new
 * invalidation cannot interleave.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;

import com.daltavia.ui.base.view.CustomPromptChatToMicView;
import com.daltavia.view.tablayout.ScaleTabLayout;

public class DaltaviaFragmentsConversationBindingImpl extends DaltaviaFragmentsConversationBinding {
  @Nullable
  public static final IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Maps each view id to its slot in the bindings array. Slot 0 is left free for the root, which
    // mapBindings finds by its layout tag rather than by id.
    sViewsWithIds.put(cn.iyidui.R.id.top_tab_layout, 1);
    sViewsWithIds.put(cn.iyidui.R.id.stl_conversation, 2);
    sViewsWithIds.put(cn.iyidui.R.id.friendsBtn, 3);
    sViewsWithIds.put(cn.iyidui.R.id.rightImg, 4);
    sViewsWithIds.put(cn.iyidui.R.id.viewPage, 5);
    sViewsWithIds.put(cn.iyidui.R.id.chat_to_mic_view, 6);
  }

  // dirty flag
  public long mDirtyFlags = -1;
  public DaltaviaFragmentsConversationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots hold the root plus the six ids registered above, so the size must cover the
    // highest index, 6.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  public DaltaviaFragmentsConversationBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot order must agree with sViewsWithIds: slot 0 is the root layout, slot 6 the chat-to-mic
    // view, and so on. A mismatched index would throw ClassCastException here.
    super(bindingComponent, root, 0, (CustomPromptChatToMicView) bindings[6], (RelativeLayout) bindings[3], (RelativeLayout) bindings[0], (ImageView) bindings[4], (ScaleTabLayout) bindings[2], (RelativeLayout) bindings[1], (ViewPager) bindings[5]);
    // Drops the build-time marker tag that mapBindings read, leaving the view's tag free for other
    // use.
    this.rootLayout.setTag(null);
    // Stores this binding on the root view so it can be looked up from that view later.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is this layout's only flag and means a full refresh. It replaces the initial -1,
        // which had every bit set.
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
    // No variables are declared, so every id is accepted without storing anything and true is
    // returned.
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
        // With nothing to bind, the pass only clears the flag, so hasPendingBindings reports false
        // until the next invalidateAll.
        mDirtyFlags = 0;
    }
  }
 /* flag mapping
    flag 0 (0x1L): null
  flag mapping end*/
}
