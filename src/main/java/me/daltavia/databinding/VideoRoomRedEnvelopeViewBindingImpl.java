/*
 * Concrete binding for the red envelope view. A static table maps the three image view ids to
 * slots 1 to 3, and mapBindings fills a four-slot array with the root at 0. The second constructor
 * casts the slots into the parent's three fields and keeps the root RelativeLayout. No variables
 * are bound, so the only state is the dirty flag, set by invalidateAll and cleared by
 * executeBindings.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.ui.base.view.CustomSVGAImageView;

public class VideoRoomRedEnvelopeViewBindingImpl extends VideoRoomRedEnvelopeViewBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  @Nullable
  public static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    viewIdMap.put(R.id.svg_image_small_red_envelope, 1);
    viewIdMap.put(R.id.svg_image_big_red_envelope, 2);
    viewIdMap.put(R.id.svg_image_super_big_red_envelope, 3);
  }

  @NonNull
  public final RelativeLayout rootLayout;

  public VideoRoomRedEnvelopeViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 4 slots hold the root plus three mapped ids, so an id mapped to an index above 3 would need
    // this count raised.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
  }

  public VideoRoomRedEnvelopeViewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The parent takes big, small, super big in that order, so slot 2 is passed before slot 1.
    super(bindingComponent, root, 0
        , (CustomSVGAImageView) bindings[2]
        , (CustomSVGAImageView) bindings[1]
        , (CustomSVGAImageView) bindings[3]
    );
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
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
