/*
 * Concrete binding for the friend-count panel. Fourteen ids map to slots 1 through 14, and
 * mapBindings fills a fifteen-slot array from the inflated tree with the root
 * StateConstraintLayout at slot 0. The second constructor casts the slots into the parent's views
 * in its parameter order and keeps the root in this class's own rootLayout field. As no variables
 * are bound, the dirty flag is the only state, set by invalidateAll and cleared by
 * executeBindings.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.iyidui.R;

import com.daltavia.core.uikit.view.stateview.StateConstraintLayout;

public class ViewFriendsCountBindingImpl extends ViewFriendsCountBinding {

  @Nullable
  public static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts =
      null;
  @Nullable
  public static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();

  static {
    // Ids are numbered group by group: follow 1 to 3, friend 4 to 6, followed 7 to 10, visitor 11
    // to 14. The indices in the constructor below refer to these numbers.
    viewIdMap.put(R.id.friends_count_follow_ll, 1);
    viewIdMap.put(R.id.friends_count_follow_tv, 2);
    viewIdMap.put(R.id.friends_count_follow_name, 3);
    viewIdMap.put(R.id.friends_count_friend_ll, 4);
    viewIdMap.put(R.id.friends_count_friend_tv, 5);
    viewIdMap.put(R.id.friends_count_friend_name, 6);
    viewIdMap.put(R.id.friends_count_followed_ll, 7);
    viewIdMap.put(R.id.friends_count_followed_tv, 8);
    viewIdMap.put(R.id.friends_count_followed_name, 9);
    viewIdMap.put(R.id.friends_count_followed_dot, 10);
    viewIdMap.put(R.id.friends_count_visitor_ll, 11);
    viewIdMap.put(R.id.friends_count_visitor_tv, 12);
    viewIdMap.put(R.id.friends_count_visitor_name, 13);
    viewIdMap.put(R.id.friends_count_visitor_dot, 14);
  }

  @NonNull
  public final StateConstraintLayout rootLayout;

  public ViewFriendsCountBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 15 is slot 0 for the root plus the fourteen mapped ids.
    this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 15, includedLayouts, viewIdMap));
  }

  public ViewFriendsCountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The parent takes layout, name text, then text view for each group, so for follow the slots
    // run 1, 3, 2. The followed group passes its dot first, giving the order 10, 7, 9, 8.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (com.daltavia.core.uikit.view.stateview.StateTextView) bindings[10]
        , (android.widget.RelativeLayout) bindings[7]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[8]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[5]
        , (com.daltavia.core.uikit.view.stateview.StateTextView) bindings[14]
        , (android.widget.RelativeLayout) bindings[11]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[12]
        );
    this.rootLayout = (StateConstraintLayout) bindings[0];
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
