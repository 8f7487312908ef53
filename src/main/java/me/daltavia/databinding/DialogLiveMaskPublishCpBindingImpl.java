/*
 * Concrete binding for the six-view dialog layout declared by its parent. The constructor maps
 * view ids to array slots, passes the found views up in the parent's parameter order and requests
 * a first rebind. With no bound variables, the binding state is one dirty flag. invalidateAll sets
 * it, executeBindings clears it and hasPendingBindings reads it, each under the instance lock.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.ui.live.group.view.SwitchButton;

public class DialogLiveMaskPublishCpBindingImpl extends DialogLiveMaskPublishCpBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
  public static final SparseIntArray viewIdIndexes;

  static {
    // Ids take slots 1 to 6; slot 0 is the root layout, which is why mapBindings below asks for 7
    // slots.
    viewIdIndexes = new SparseIntArray();
    viewIdIndexes.put(R.id.tv_title, 1);
    viewIdIndexes.put(R.id.iv_close, 2);
    viewIdIndexes.put(R.id.switch_set_male, 3);
    viewIdIndexes.put(R.id.switch_set_female, 4);
    viewIdIndexes.put(R.id.ll_confirm, 5);
    viewIdIndexes.put(R.id.tv_remain_count, 6);
  }

  // views
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Starts at -1L, with every bit set, until invalidateAll in the constructor sets it to 1.
   */
  public long dirtyFlags = -1L;

  public DialogLiveMaskPublishCpBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedLayouts, viewIdIndexes));
  }

  public DialogLiveMaskPublishCpBindingImpl(DataBindingComponent bindingComponent, View root,
                                   Object[] bindings) {
    // The order follows the parent's parameters: switchSetFemale comes before switchSetMale, so
    // bindings[4], which holds R.id.switch_set_female, is passed ahead of bindings[3].
    super(bindingComponent, root, 0
        , (ImageView) bindings[2]
        , (LinearLayout) bindings[5]
        , (SwitchButton) bindings[4]
        , (SwitchButton) bindings[3]
        , (TextView) bindings[6]
        , (TextView) bindings[1]
    );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    // setRootTag stores this binding on the root view so it can be looked up from that view later.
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
