/*
 * Connects the video call layout to its binding fields. viewIdMap assigns five view ids to slots 1
 * to 5, mapBindings fills a six-slot array from the inflated tree with the root RelativeLayout at
 * slot 0, and the private constructor casts the slots into the parent's fields. The root is not a
 * parent field, so it is kept in mboundView0. pendingFlags is guarded by this object's lock and
 * records a requested rebind, which executeBindings then clears.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.daltavia.ui.live.base.view.TextLoadingView;
import com.daltavia.ui.live.call.view.VideoCallView;
import com.daltavia.view.common.Loading;

import me.daltavia.R;

public class ActivityVideoCallBindingImpl extends ActivityVideoCallBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;

  @Nullable
  private static final SparseIntArray viewIdMap;

  static {
    includedLayouts = null;
    viewIdMap = new SparseIntArray();
    viewIdMap.put(R.id.videoChatView, 1);
    viewIdMap.put(cn.iyidui.R.id.textLoadingView, 2);
    viewIdMap.put(R.id.loadLayout, 3);
    viewIdMap.put(R.id.loadText, 4);
    viewIdMap.put(cn.iyidui.R.id.progressBar, 5);
  }

  /**
   * The root RelativeLayout from slot 0. In this class it is used only to clear its tag.
   */
  @NonNull
  private final RelativeLayout mboundView0;

  private long pendingFlags = -1L;

  public ActivityVideoCallBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap));
  }

  private ActivityVideoCallBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot order differs from argument order: loadLayout comes from slot 3, and videoChatView
    // comes from slot 1.
    super(bindingComponent, root, 0
        , (RelativeLayout) bindings[3]
        , (TextView) bindings[4]
        , (Loading) bindings[5]
        , (TextLoadingView) bindings[2]
        , (VideoCallView) bindings[1]
        );
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);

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

  /**
   * Any nonzero flag counts as pending, including the initial -1L. The check runs under the same
   * lock that executeBindings uses to clear the flag.
   */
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
