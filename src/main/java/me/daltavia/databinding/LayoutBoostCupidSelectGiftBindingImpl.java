/*
 * Builds this binding from an inflated tree. Four ids map to slots 1 to 4, mapBindings fills a
 * five-slot array, and the private constructor hands slot 0, the root, to the parent as rootLayout
 * along with the other four views. Because the root is a parent field, no separate mboundView0 is
 * kept, and its tag is cleared through rootLayout. The flag methods only track whether
 * invalidateAll has asked for a rebind.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import me.daltavia.R;

public class LayoutBoostCupidSelectGiftBindingImpl extends LayoutBoostCupidSelectGiftBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;

  @Nullable
  private static final SparseIntArray viewIdMap;

  static {
    includedLayouts = null;
    viewIdMap = new SparseIntArray();
    // Ids come from two R classes. ivBack resolves against the fully qualified one, while the
    // others use the imported R.
    viewIdMap.put(R.id.llSelectGiftTop, 1);
    viewIdMap.put(cn.iyidui.R.id.ivBack, 2);
    viewIdMap.put(R.id.tvFinishSelectGift, 3);
    viewIdMap.put(R.id.rvBoostCupidSelectGift, 4);
  }

  private long pendingFlags = -1L;

  public LayoutBoostCupidSelectGiftBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
  }

  private LayoutBoostCupidSelectGiftBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[2]
        , (FrameLayout) bindings[1]
        , (RelativeLayout) bindings[0]
        , (RecyclerView) bindings[4]
        , (TextView) bindings[3]
        );
    // rootLayout holds slot 0, the root view. Its tag is cleared before setRootTag stores this
    // binding against the same view.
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
