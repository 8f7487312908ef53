/*
 * Concrete binding for the conversation screen. Five ids map views to array slots 1 to 5, with the
 * root in slot 0. The two ViewStubs are wrapped in ViewStubProxy objects tied back to this
 * binding. Rebinding clears the dirty flag and then runs the bindings of any stub that has already
 * been inflated, so nested layouts are refreshed in the same pass.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import cn.iyidui.R;

import com.daltavia.view.common.Loading;
import com.daltavia.view.common.RefreshLayout;

public class UiConversationBindingImpl extends UiConversationBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // Values 1 to 5 plus the root slot give the array size of 6.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.vb_permission, 1);
    sViewsWithIds.put(R.id.refreshView, 2);
    sViewsWithIds.put(R.id.recyclerView, 3);
    sViewsWithIds.put(R.id.vb_banner, 4);
    sViewsWithIds.put(R.id.loading, 5);
  }

  /**
   * Starts as all bits and is narrowed to 0x1 by the constructor's invalidateAll.
   */
  public long mDirtyFlags = -1L;

  public UiConversationBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  public UiConversationBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // vb_banner is slot 4 and becomes bannerViewStub, and vb_permission is slot 1 and becomes
    // permissionViewStub. Each is wrapped in a new ViewStubProxy.
    super(bindingComponent, root, 0, (ConstraintLayout) bindings[0], (Loading) bindings[5], (RecyclerView) bindings[3], (RefreshLayout) bindings[2], new ViewStubProxy((ViewStub) bindings[4]), new ViewStubProxy((ViewStub) bindings[1]));
    this.rootLayout.setTag(null);
    // Linking each proxy to this binding lets a layout inflated from the stub be tied to this
    // parent binding.
    this.bannerViewStub.setContainingBinding(this);
    this.permissionViewStub.setContainingBinding(this);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        // The flag is cleared before the child bindings run, under the same lock used by
        // hasPendingBindings.
        mDirtyFlags = 0;
    }
    // getBinding stays null until the banner stub has been inflated, so only an inflated stub is
    // rebound.
    if (bannerViewStub.getBinding() != null) {
      executeBindingsOn(bannerViewStub.getBinding());
    }
    if (permissionViewStub.getBinding() != null) {
      executeBindingsOn(permissionViewStub.getBinding());
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Checks only this binding's own flag, not those of inflated stubs.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // The flag is set before requestRebind schedules the pass.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns true for any id without keeping the value.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // With a local field count of 0, no observable is registered to report changes.
      return false;
  }
}
