/*
 * Concrete binding for a moment image item. mapBindings locates the card, content image and play
 * icon by id into slots 1 to 3 and the root by its layout tag into slot 0. The three views go to
 * the base class, and the root stays here. With no variables bound, invalidateAll only marks the
 * binding dirty and schedules a pass, and executeBindings clears the mark. Flag access is
 * synchronized on the binding.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;

import com.daltavia.ui.moment.view.SquareImageView;

public class DaltaviaItemMomentBindingImpl extends DaltaviaItemMomentBinding {
  @Nullable
  public static final IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Maps ids to slots 1 to 3; slot 0 is reserved for the root.
    sViewsWithIds.put(cn.iyidui.R.id.cardview_img, 1);
    sViewsWithIds.put(cn.iyidui.R.id.img_content, 2);
    sViewsWithIds.put(cn.iyidui.R.id.img_play, 3);
  }

  /**
   * The root is typed here as the layout's RelativeLayout and comes from slot 0.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  // dirty flag
  public long mDirtyFlags = -1;
  public DaltaviaItemMomentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots hold the root plus the three ids, matching the highest index, 3.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  public DaltaviaItemMomentBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 1 is cast to CardView, 2 to SquareImageView and 3 to ImageView. Each cast must match
    // the view type in the layout.
    super(bindingComponent, root, 0, (CardView) bindings[1], (SquareImageView) bindings[2], (ImageView) bindings[3]);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Schedules the first pass, so hasPendingBindings stays true until that pass runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables are declared, so the id and value are ignored and true is returned.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        // The only work is resetting the flag; no view is changed by a pass.
        mDirtyFlags = 0;
    }
  }
 /* flag mapping
    flag 0 (0x1L): null
  flag mapping end*/
}
