/*
 * Binds a layout made of a root RelativeLayout and one ImageView with id against_gift. mapBindings
 * fills a two-slot array, and both slots go to the parent: slot 1 as the image and slot 0 as
 * rootLayout. Construction clears the root's tag, stores the binding on the root and calls
 * invalidateAll, which sets pendingFlags to 1 and requests a rebind.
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

public class ViewSugerGiftAgainstBindingImpl extends ViewSugerGiftAgainstBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;

  @Nullable
  private static final SparseIntArray viewIdMap;

  static {
    includedLayouts = null;
    viewIdMap = new SparseIntArray();
    viewIdMap.put(R.id.against_gift, 1);
  }

  private long pendingFlags = -1L;

  public ViewSugerGiftAgainstBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includedLayouts, viewIdMap));
  }

  private ViewSugerGiftAgainstBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The image is passed first and the root second. The root is slot 0 even though it is the last
    // argument.
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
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

  /**
   * pendingFlags is nonzero from field initialization until executeBindings clears it, so a
   * freshly built binding reports pending work.
   */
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
