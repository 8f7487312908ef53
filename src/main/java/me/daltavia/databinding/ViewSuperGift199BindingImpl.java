/*
 * Binds a root RelativeLayout across five slots. It holds two RelativeLayout groups, layout_cup
 * and layout_heart, and two ImageViews, cup and cup2. mapBindings fills the array, the private
 * constructor passes all five views to the parent, and construction ends with invalidateAll
 * requesting a rebind. No variables or observables are handled, so the binding work comes down to
 * clearing pendingFlags.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.daltavia.R;

public class ViewSuperGift199BindingImpl extends ViewSuperGift199Binding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;

  @Nullable
  private static final SparseIntArray viewIdMap;

  static {
    includedLayouts = null;
    viewIdMap = new SparseIntArray();
    viewIdMap.put(R.id.layout_cup, 1);
    viewIdMap.put(R.id.cup, 2);
    viewIdMap.put(R.id.cup2, 3);
    viewIdMap.put(R.id.layout_heart, 4);
  }

  private long pendingFlags = -1L;

  public ViewSuperGift199BindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
  }

  private ViewSuperGift199BindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The parent order is images first, then groups, then the root: slots 2, 3, 1, 4 and 0. The
    // three RelativeLayouts at slots 1, 4 and 0 share a type, so only this order keeps layout_cup,
    // layout_heart and the root in the right fields.
    super(bindingComponent, root, 0
        , (ImageView) bindings[2]
        , (ImageView) bindings[3]
        , (RelativeLayout) bindings[1]
        , (RelativeLayout) bindings[4]
        , (RelativeLayout) bindings[0]
        );
    this.rootLayout.setTag(null);

    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        pendingFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (pendingFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = pendingFlags;
      pendingFlags = 0;
    }
  }
}
