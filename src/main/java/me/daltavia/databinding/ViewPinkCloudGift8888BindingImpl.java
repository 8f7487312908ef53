/*
 * Binds a root RelativeLayout that holds four RelativeLayouts with ids pinkCloud1 to pinkCloud4,
 * mapped in order to slots 1 to 4. mapBindings fills a five-slot array. Slots 1 to 4 go to the
 * parent constructor, and slot 0 is kept as mboundView0. Rebind bookkeeping is a single
 * pendingFlags value guarded by this object's lock.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.daltavia.R;

public class ViewPinkCloudGift8888BindingImpl extends ViewPinkCloudGift8888Binding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;

  @Nullable
  private static final SparseIntArray viewIdMap;

  static {
    includedLayouts = null;
    viewIdMap = new SparseIntArray();
    viewIdMap.put(R.id.pinkCloud1, 1);
    viewIdMap.put(R.id.pinkCloud2, 2);
    viewIdMap.put(R.id.pinkCloud3, 3);
    viewIdMap.put(R.id.pinkCloud4, 4);
  }

  @NonNull
  private final RelativeLayout mboundView0;

  private long pendingFlags = -1L;

  public ViewPinkCloudGift8888BindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
  }

  private ViewPinkCloudGift8888BindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // All five slots are RelativeLayouts, so the casts cannot catch a slot swap. The order here,
    // slots 1 to 4, is the only thing that ties each field to its id.
    super(bindingComponent, root, 0
        , (RelativeLayout) bindings[1]
        , (RelativeLayout) bindings[2]
        , (RelativeLayout) bindings[3]
        , (RelativeLayout) bindings[4]
        );
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);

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

  /**
   * Setting the flags to 0 under the lock is the only effect. Afterwards hasPendingBindings
   * reports false until invalidateAll runs again.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = pendingFlags;
      pendingFlags = 0;
    }
  }
}
