/*
 * Concrete binding for the wait-invite list screen. The id table places five views into slots 1 to
 * 5, and the root is located by its tag into slot 0. The constructor passes slots 1 to 5 to the
 * base class and keeps the root here as a FrameLayout. There are no bound variables, so
 * invalidateAll sets flag 0x1 and schedules a pass, and executeBindings only resets the flag. All
 * flag access is synchronized.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;

import com.daltavia.core.uikit.view.UiKitTabLayout;

public class LiveWaitInviteListFragmentBindingImpl extends LiveWaitInviteListFragmentBinding {
  @Nullable
  public static final IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slots 1 to 5 hold the content background, tab layout, female count, male count and view
    // pager.
    sViewsWithIds.put(cn.iyidui.R.id.v_content_bg, 1);
    sViewsWithIds.put(cn.iyidui.R.id.stl_home, 2);
    sViewsWithIds.put(cn.iyidui.R.id.tv_female_count, 3);
    sViewsWithIds.put(cn.iyidui.R.id.tv_male_count, 4);
    sViewsWithIds.put(cn.iyidui.R.id.invite_viewpager, 5);
  }

  /**
   * The root comes from slot 0 and is cast to FrameLayout, so the layout root must be one.
   */
  @NonNull
  public final FrameLayout rootLayout;

  // dirty flag
  public long mDirtyFlags = -1;

  public LiveWaitInviteListFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots hold the root plus five ids, so the size equals the highest index, 5, plus one.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  public LiveWaitInviteListFragmentBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the base order: pager 5, tabs 2, female count 3, male count 4 and content
    // background 1.
    super(bindingComponent, root, 0, (ViewPager) bindings[5], (UiKitTabLayout) bindings[2], (TextView) bindings[3], (TextView) bindings[4], (ConstraintLayout) bindings[1]);
    this.rootLayout = (FrameLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Schedules the first pass, replacing the initial all-bits flag value with 0x1.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the single full-refresh flag for this layout.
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
    // Any id is accepted and ignored, with true returned.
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
        // No expressions are evaluated; the pass only clears the pending flag.
        mDirtyFlags = 0;
    }
  }
 /* flag mapping
    flag 0 (0x1L): null
  flag mapping end*/
}
