/*
 * Binds a moment card whose CardView root sits in slot 0 and whose nine id-mapped views fill slots
 * 1 to 9. The second constructor casts each slot to its view type and passes them in the
 * superclass's parameter order. With no variables or observed fields, the dirty flag only says a
 * rebind was requested, and executeBindings clears it without touching any view.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.business.moment.view.ImageIndicatorView;
import com.daltavia.core.uikit.emoji.view.UiKitEmojiconTextView;
import com.daltavia.core.uikit.view.stateview.StateTextView;

public class CpMomentCardBindingImpl extends CpMomentCardBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Each id's slot decides its place in the bindings array; for example, iv_avatar is slot 5 and
    // is cast to ImageView as the first constructor argument.
    sViewsWithIds.put(R.id.layout_moment_item, 1);
    sViewsWithIds.put(R.id.iv_indicator, 2);
    sViewsWithIds.put(R.id.tv_indicator_left, 3);
    sViewsWithIds.put(R.id.layout_avatar, 4);
    sViewsWithIds.put(R.id.iv_avatar, 5);
    sViewsWithIds.put(R.id.iv_sex, 6);
    sViewsWithIds.put(R.id.text_content, 7);
    sViewsWithIds.put(R.id.tv_expand, 8);
    sViewsWithIds.put(R.id.iv_close, 9);
  }
  // views
  @NonNull
  public final CardView mboundView0;


  public CpMomentCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Ten slots: the root plus the nine views listed above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  public CpMomentCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields are registered, matching an onFieldChange that returns false for every id.
    super(bindingComponent, root, 0
        , (ImageView) bindings[5]
        , (ImageView) bindings[9]
        , (ImageIndicatorView) bindings[2]
        , (ImageView) bindings[6]
        , (RelativeLayout) bindings[4]
        , (ConstraintLayout) bindings[1]
        , (UiKitEmojiconTextView) bindings[7]
        , (TextView) bindings[8]
        , (StateTextView) bindings[3]
        );
    this.mboundView0 = (CardView) bindings[0];
    // The CardView root loses the tag mapBindings used, then setRootTag attaches this binding to
    // the root.
    this.mboundView0.setTag(null);
    setRootTag(root);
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
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
}
