/*
 * Builds the search screen binding from an inflated view tree. The static block maps nine view ids
 * to slots 1 to 9, the public constructor has mapBindings fill a ten-slot array from the tree, and
 * the private constructor casts each slot into the matching parent field. No fields are observed
 * and no variables are bound, so pendingFlags only records whether a rebind was requested.
 * invalidateAll sets it and executeBindings clears it, both under this object's lock.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.iyidui.R;

public class ActivityTeamSearchBindingImpl extends ActivityTeamSearchBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;

  @Nullable
  private static final SparseIntArray viewIdMap;

  static {
    includedLayouts = null;
    // Slot 0 is left for the root layout. The ids are drawn from two different R classes: the
    // imported one and the fully qualified one.
    viewIdMap = new SparseIntArray();
    viewIdMap.put(R.id.layout_edit, 1);
    viewIdMap.put(me.daltavia.R.id.img_left, 2);
    viewIdMap.put(me.daltavia.R.id.edit_team, 3);
    viewIdMap.put(me.daltavia.R.id.layout_search, 4);
    viewIdMap.put(me.daltavia.R.id.img_search, 5);
    viewIdMap.put(me.daltavia.R.id.layout_keyword, 6);
    viewIdMap.put(R.id.recyclerView, 7);
    viewIdMap.put(me.daltavia.R.id.text_divider, 8);
    viewIdMap.put(me.daltavia.R.id.recyclerView2, 9);
  }

  /**
   * Starts with every bit set, so the binding reports pending work even before the constructor's
   * invalidateAll narrows the value to 1.
   */
  private long pendingFlags = -1L;

  public ActivityTeamSearchBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includedLayouts, viewIdMap));
  }

  private ActivityTeamSearchBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots are not in field order. For example, editSearch takes slot 3, the view with id
    // edit_team; searchHint takes slot 5, img_search; and recyclerViewTeam takes slot 9,
    // recyclerView2.
    super(bindingComponent, root, 0
        , (RelativeLayout) bindings[0]
        , (EditText) bindings[3]
        , (ImageView) bindings[2]
        , (ImageView) bindings[5]
        , (LinearLayout) bindings[1]
        , (LinearLayout) bindings[6]
        , (LinearLayout) bindings[4]
        , (RecyclerView) bindings[7]
        , (RecyclerView) bindings[9]
        , (TextView) bindings[8]
        );
    this.baseLayout.setTag(null);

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
