/*
 * Concrete binding for the auth input layout. mapBindings fills a thirteen-slot array, with the
 * root ConstraintLayout at index 0 and the twelve ids of sViewsWithIds at 1 to 12. The constructor
 * casts those slots into the parent's parameters. The only state is mDirtyFlags: invalidateAll
 * sets it to 1 and requests a rebind, hasPendingBindings tests it for nonzero, and executeBindings
 * zeroes it without changing any view. No variables or observed fields take effect.
 */
package com.daltavia.feature.auth.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.daltavia.feature.auth.R;

public class AuthApiFragmentAuthInputBindingImpl extends AuthApiFragmentAuthInputBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.auth_tip_tv, 1);
    sViewsWithIds.put(R.id.start, 2);
    sViewsWithIds.put(R.id.end, 3);
    sViewsWithIds.put(R.id.auth_input_name_tv, 4);
    sViewsWithIds.put(R.id.auth_input_name_etv, 5);
    sViewsWithIds.put(R.id.divider_1, 6);
    sViewsWithIds.put(R.id.auth_input_id_tv, 7);
    sViewsWithIds.put(R.id.auth_input_id_etv, 8);
    sViewsWithIds.put(R.id.divider_2, 9);
    sViewsWithIds.put(R.id.privacy_layout, 10);
    sViewsWithIds.put(R.id.cb_privacy, 11);
    sViewsWithIds.put(R.id.commit_btn, 12);
  }

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Locked on this binding, so it sees the writes that invalidateAll and executeBindings
        // make under the same lock.
        return mDirtyFlags != 0L;
    }
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        // Clears pending work; there is nothing to write to the views.
        mDirtyFlags = 0L;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Reports success for any id and discards the value.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable is tracked, so this never triggers a rebind.
    return false;
  }

  public AuthApiFragmentAuthInputBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 13 slots are the root plus the twelve mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }
  public AuthApiFragmentAuthInputBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are cast in the parent's alphabetical parameter order. For example, auth_input_id_etv
    // is slot 8, so bindings[8] becomes authInputIdEtv, the first view argument.
    super(bindingComponent, root, 0
        , (android.widget.EditText) bindings[8]
        , (android.widget.TextView) bindings[7]
        , (android.widget.EditText) bindings[5]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[1]
        , (android.widget.CheckBox) bindings[11]
        , (android.widget.Button) bindings[12]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[9]
        , (androidx.constraintlayout.widget.Guideline) bindings[3]
        , (android.widget.LinearLayout) bindings[10]
        , (androidx.constraintlayout.widget.Guideline) bindings[2]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Drops the root's plain tag after mapping. setRootTag then attaches this binding to root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Overwrites the all-ones initial flag with 1 and schedules the first pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A single set bit is enough, since hasPendingBindings tests only for nonzero.
        mDirtyFlags = 1L;
    }
    requestRebind();
  }

  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
}
