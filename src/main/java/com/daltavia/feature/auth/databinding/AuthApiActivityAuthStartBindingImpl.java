/*
 * Concrete binding for the auth start layout. mapBindings fills a twelve-slot array, with the root
 * ConstraintLayout at index 0 and the views listed in sViewsWithIds at 1 to 11. The constructor
 * casts each slot and passes it to the parent. mDirtyFlags is the only mutable state:
 * invalidateAll sets it to 1, hasPendingBindings reports whether it is nonzero, and
 * executeBindings clears it without writing any view. setVariable and onFieldChange act on
 * nothing.
 */
package com.daltavia.feature.auth.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.daltavia.feature.auth.R;

public class AuthApiActivityAuthStartBindingImpl extends AuthApiActivityAuthStartBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.title_bar, 1);
    sViewsWithIds.put(R.id.back_btn, 2);
    sViewsWithIds.put(R.id.title_tv, 3);
    sViewsWithIds.put(R.id.input_container, 4);
    sViewsWithIds.put(R.id.loading_group, 5);
    sViewsWithIds.put(R.id.loading_overlay, 6);
    sViewsWithIds.put(R.id.loading_progressbar, 7);
    sViewsWithIds.put(R.id.loading_hint_tv, 8);
    sViewsWithIds.put(R.id.error_group, 9);
    sViewsWithIds.put(R.id.retry_btn, 10);
    sViewsWithIds.put(R.id.error_hint_tv, 11);
  }

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Locks the binding so the read sees flags written under the same lock by invalidateAll or
        // executeBindings.
        return mDirtyFlags != 0L;
    }
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        // Only resets the flag; no view is updated here.
        mDirtyFlags = 0L;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns true for any variableId, even one this layout does not use, and ignores the value.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returning false means no field change ever asks for a rebind.
    return false;
  }

  public AuthApiActivityAuthStartBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 12 slots are the root at index 0 plus the eleven ids in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  public AuthApiActivityAuthStartBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count is 0. Each index follows sViewsWithIds; for example, back_btn is slot 2,
    // so bindings[2] becomes the first view argument, backBtn.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[2]
        , (androidx.constraintlayout.widget.Group) bindings[9]
        , (android.widget.TextView) bindings[11]
        , (android.widget.FrameLayout) bindings[4]
        , (androidx.constraintlayout.widget.Group) bindings[5]
        , (android.widget.TextView) bindings[8]
        , (View) bindings[6]
        , (com.daltavia.core.uikit.view.UikitProgressBar) bindings[7]
        , (android.widget.Button) bindings[10]
        , (android.widget.FrameLayout) bindings[1]
        , (android.widget.TextView) bindings[3]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the root view's plain tag once mapBindings has read the views. setRootTag then
    // records this binding on root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // The field initializer has set mDirtyFlags to all ones. This call replaces that with 1 and
    // schedules a first pass through requestRebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only zero versus nonzero matters to hasPendingBindings, so a single bit is enough.
        mDirtyFlags = 1L;
    }
    requestRebind();
  }

  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
}
