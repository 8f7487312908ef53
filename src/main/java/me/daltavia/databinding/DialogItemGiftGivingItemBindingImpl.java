/*
 * Concrete binding for the layout its parent inflates. The constructor locates the four views by
 * id in an inflated root and hands them to the abstract parent in that parent's parameter order.
 * The layout has no bound variables, so the binding state is one dirty flag: invalidateAll sets it
 * and requests a rebind, executeBindings clears it, and hasPendingBindings reports whether it is
 * still set. All three touch the flag under the instance lock.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.iyidui.R;

public class DialogItemGiftGivingItemBindingImpl extends DialogItemGiftGivingItemBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
  public static final SparseIntArray viewIdIndexes;

  static {
    // Maps each view id to its slot in the bindings array; slot 0 is kept for the root layout,
    // which is why mapBindings is asked for 5 slots.
    viewIdIndexes = new SparseIntArray();
    viewIdIndexes.put(R.id.view_select_all, 1);
    viewIdIndexes.put(R.id.iv_select_all, 2);
    viewIdIndexes.put(R.id.tv_submit, 3);
    viewIdIndexes.put(R.id.gif_recycler_view, 4);
  }

  // views
  @NonNull
  public final ConstraintLayout rootLayout;

  public long dirtyFlags = -1L;

  public DialogItemGiftGivingItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewIdIndexes));
  }

  public DialogItemGiftGivingItemBindingImpl(DataBindingComponent bindingComponent, View root,
                                   Object[] bindings) {
    // Slots are passed in the parent's parameter order, not slot order: R.id.gif_recycler_view was
    // put at slot 4, so bindings[4] goes first, as gifRecyclerView.
    super(bindingComponent, root, 0
        , (RecyclerView) bindings[4]
        , (ImageView) bindings[2]
        , (TextView) bindings[3]
        , (View) bindings[1]
    );
    this.rootLayout = (ConstraintLayout) bindings[0];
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
    // requestRebind runs outside the lock, so the flag is already set when the rebind is
    // scheduled.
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
    // no bound variables, so executing only clears the dirty flags
    synchronized (this) {
      dirtyFlags = 0L;
    }
  }
}
