package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Single-view item whose root is the ImageView; there are no ids, includes or variables.
 */
public class BoostCupidAvatarListItemBindingImpl extends BoostCupidAvatarListItemBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }


  public BoostCupidAvatarListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Count 1 covers only the root view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  public BoostCupidAvatarListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[0]
        );
    // Clearing the tag on the root is required before setRootTag stores the binding on the same
    // view.
    this.avatarImage.setTag(null);
    setRootTag(root);
    E();
  }

  @Override
  public void E() {
    synchronized(this) {
        // The single flag bit is set and cleared as a whole.
        mDirtyFlags = 0x1L;
    }
    P();
  }

  @Override
  public boolean B() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void n() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
}
