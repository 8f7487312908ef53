/*
 * Binds the guardian angel effect layout. Thirteen ids map to slots 1 through 13, and mapBindings
 * fills a fourteen-slot array from the inflated tree. The second constructor casts every slot into
 * the parent's views, including the root RelativeLayout at slot 0. No variables are bound, so its
 * only state is the dirty flag that invalidateAll sets and executeBindings clears.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.iyidui.R;

/**
 * 守护天使特效
 */
public class ViewGuardianAngelSuperEffectBindingImpl extends ViewGuardianAngelSuperEffectBinding {

  @Nullable
  public static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
  @Nullable
  public static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();

  static {
    // Slot assignments: 1 to 3 hold layout_bg, imageLeftBg and imageRightBg; 4 to 6 hold
    // layout_heart_wings and the two wing images; 7 and 8 the avatars; 9 to 12 Star0 to Star3; and
    // 13 flowerEffectView.
    viewIdMap.put(R.id.layout_bg, 1);
    viewIdMap.put(R.id.imageLeftBg, 2);
    viewIdMap.put(R.id.imageRightBg, 3);
    viewIdMap.put(R.id.layout_heart_wings, 4);
    viewIdMap.put(R.id.imageLeftWings, 5);
    viewIdMap.put(R.id.imageRightWings, 6);
    viewIdMap.put(R.id.imageLeftAvatar, 7);
    viewIdMap.put(R.id.imageRightAvatar, 8);
    viewIdMap.put(R.id.Star0, 9);
    viewIdMap.put(R.id.Star1, 10);
    viewIdMap.put(R.id.Star2, 11);
    viewIdMap.put(R.id.Star3, 12);
    viewIdMap.put(R.id.flowerEffectView, 13);
  }

  public ViewGuardianAngelSuperEffectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 14 slots: the root at 0 plus thirteen mapped ids, the highest being 13.
    this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 14, includedLayouts, viewIdMap));
  }

  public ViewGuardianAngelSuperEffectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Stars 9 to 12 are passed first and the root from slot 0 fifth, matching the parent's
    // parameter order. A cast throws ClassCastException if a mapped view has another type.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[9]
        , (android.widget.ImageView) bindings[10]
        , (android.widget.ImageView) bindings[11]
        , (android.widget.ImageView) bindings[12]
        , (android.widget.RelativeLayout) bindings[0]
        , (com.daltavia.ui.gift.widget.FlowerEffectView) bindings[13]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ImageView) bindings[8]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.RelativeLayout) bindings[4]
        );
    this.relativeLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0;
    }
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
      dirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
    return false;
  }

  public long dirtyFlags = -1;

}
