/*
 * Concrete binding for the guardian list item. mapBindings fills a ten-slot array using the id
 * table and the root's layout tag. The constructor passes slots 1 to 9 to the base class and keeps
 * slot 0 as its root field. The layout binds no variables, so the dirty-flag cycle only schedules
 * a pass after invalidateAll and clears the flag when the pass runs. All flag access is guarded by
 * synchronized(this).
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.daltavia.ui.gift.widget.GuardianGiftView;

public class DaltaviaItemGuradianBindingImpl extends DaltaviaItemGuradianBinding {
  @Nullable
  public static final IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Ids fill slots 1 to 9 in the order listed; slot 0 belongs to the root, which is found by its
    // tag.
    sViewsWithIds.put(cn.iyidui.R.id.layout_guradian, 1);
    sViewsWithIds.put(cn.iyidui.R.id.image_guardian_angel, 2);
    sViewsWithIds.put(cn.iyidui.R.id.image_guardian_angel2, 3);
    sViewsWithIds.put(cn.iyidui.R.id.image_avatar, 4);
    sViewsWithIds.put(cn.iyidui.R.id.guradianView1, 5);
    sViewsWithIds.put(cn.iyidui.R.id.guradianView2, 6);
    sViewsWithIds.put(cn.iyidui.R.id.text_gift_count, 7);
    sViewsWithIds.put(cn.iyidui.R.id.text_nickname, 8);
    sViewsWithIds.put(cn.iyidui.R.id.layout_no_guradian, 9);
  }

  /**
   * This is the only view kept as a field, since the base class stores none; it is taken from slot
   * 0.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  // dirty flag
  public long mDirtyFlags = -1;
  public DaltaviaItemGuradianBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Ten slots hold the root plus the nine ids above, so the size must be at least the highest
    // index, 9, plus one.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  public DaltaviaItemGuradianBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments are reordered to fit the base constructor: the gift views come from 5 and 6, the
    // avatar from 4, the angel images from 2 and 3, the two layouts from 1 and 9, and the texts
    // from 7 and 8.
    super(bindingComponent, root, 0, (GuardianGiftView) bindings[5], (GuardianGiftView) bindings[6], (ImageView) bindings[4], (ImageView) bindings[2], (ImageView) bindings[3], (RelativeLayout) bindings[1], (RelativeLayout) bindings[9], (TextView) bindings[7], (TextView) bindings[8]);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The single flag 0x1 stands for a full refresh and replaces the all-bits -1 set at
        // construction.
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
    // No variables exist, so any id is accepted and nothing is stored.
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
        // There are no expressions to evaluate, so the pass only clears the pending flag.
        mDirtyFlags = 0;
    }
  }
 /* flag mapping
    flag 0 (0x1L): null
  flag mapping end*/
}
