/*
 * Concrete binding for the be-liked list item. A static table gives eight view ids slots 1 to 8.
 * The constructor has mapBindings gather those views into a nine-slot array and passes them to the
 * abstract parent. The rest is the library's rebind cycle over a single dirty bit, 0x1:
 * invalidateAll sets it, hasPendingBindings tests it and executeBindings clears it.
 * executeBindings writes no view, and onFieldChange watches nothing.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.core.uikit.emoji.view.UiKitEmojiconTextView;

public class UiLayoutItemConversationBeLikedListBindingImpl extends UiLayoutItemConversationBeLikedListBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // These slot numbers must agree with the indices the three-argument constructor reads. Slot 0
    // is kept for the root view, which is why mapBindings is asked for 9 slots for 8 ids.
    sViewsWithIds.put(R.id.layout_head, 1);
    sViewsWithIds.put(R.id.iv_head, 2);
    sViewsWithIds.put(R.id.layout_information, 3);
    sViewsWithIds.put(R.id.tv_name, 4);
    sViewsWithIds.put(R.id.tv_preview, 5);
    sViewsWithIds.put(R.id.tv_date, 6);
    sViewsWithIds.put(R.id.tv_unread, 7);
    sViewsWithIds.put(R.id.group_end, 8);
  }

  public UiLayoutItemConversationBeLikedListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the view tree under root and fills the array by id. For example, the view
    // with R.id.tv_unread lands in slot 7 and is later passed on as tvUnread.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  public UiLayoutItemConversationBeLikedListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 0 means no observable is tracked. Each cast must match the view type
    // in the inflated layout, or construction throws ClassCastException.
    super(bindingComponent, root, 0
        , (Barrier) bindings[8]
        , (ConstraintLayout) bindings[0]
        , (ImageView) bindings[2]
        , (ConstraintLayout) bindings[1]
        , (LinearLayout) bindings[3]
        , (TextView) bindings[6]
        , (TextView) bindings[4]
        , (UiKitEmojiconTextView) bindings[5]
        , (TextView) bindings[7]
        );

    // this.root is the field just set from bindings[0], not the parameter. Its tag is cleared
    // after mapping, and then setRootTag records this binding on the View that was passed in.
    this.root.setTag(null);
    setRootTag(root);

    // Replaces the all-ones value that mDirtyFlags holds after field initialisation with 0x1, and
    // schedules the first rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // hasPendingBindings and executeBindings read and clear the same field under this lock, so the
    // write is made under it too.
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

    @Override
    public boolean hasPendingBindings() {
      synchronized (this) {
                  if (mDirtyFlags != 0) {
                      return true;
                  }
              }
              return false;
    }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // Resetting to 0 is the whole pass. After it, hasPendingBindings returns false until
      // invalidateAll runs again.
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Keeps nothing and answers true for any variableId.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No local field is registered, so a change is never claimed and no rebind follows.
    return false;
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): invalidate all
    flag mapping end*/
}
