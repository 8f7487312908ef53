/*
 * Implements the binding for the normal conversation item. mapBindings walks the inflated tree
 * once into a 33-slot array, with slot 0 for the root and slots 1 to 32 for the ids in
 * sViewsWithIds. The second constructor casts each slot and passes it in the parent constructor's
 * parameter order, which differs from slot order. With no variables or observed fields, the bind
 * cycle only sets and clears mDirtyFlags.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class UiLayoutItemConversationNormalBindingImpl extends UiLayoutItemConversationNormalBinding {
  /**
   * Null because the layout has no include tags.
   */
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Each id's value is its bindings slot, and mapBindings stores the matching view there. For
   * example, R.id.checkbox_item maps to 1, so bindings[1] is cast to CustomCheckBox and becomes
   * the checkBox field.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.checkbox_item, 1);
    sViewsWithIds.put(R.id.layout_head, 2);
    sViewsWithIds.put(R.id.view_wave, 3);
    sViewsWithIds.put(R.id.layout_avatar_bg, 4);
    sViewsWithIds.put(R.id.iv_head, 5);
    sViewsWithIds.put(R.id.layout_brand, 6);
    sViewsWithIds.put(R.id.iv_brand, 7);
    sViewsWithIds.put(R.id.svg_brand, 8);
    // Slot 9 is cast to a plain TextView and passed as ivOnlineHint, which ends up in the
    // tvOnlineHint field.
    sViewsWithIds.put(R.id.iv_online, 9);
    sViewsWithIds.put(R.id.layout_status, 10);
    sViewsWithIds.put(R.id.svg_live_status, 11);
    sViewsWithIds.put(R.id.iv_avatar_guard, 12);
    sViewsWithIds.put(R.id.layout_information, 13);
    sViewsWithIds.put(R.id.cl_nick_container, 14);
    sViewsWithIds.put(R.id.tv_name, 15);
    sViewsWithIds.put(R.id.space1, 16);
    // Slot 17 is cast to MemberOnlineStatusTextView and ends up in tvOnlineStatus.
    sViewsWithIds.put(R.id.tv_online_hint, 17);
    sViewsWithIds.put(R.id.image_relation, 18);
    sViewsWithIds.put(R.id.iv_vip, 19);
    sViewsWithIds.put(R.id.image_noble, 20);
    sViewsWithIds.put(R.id.tv_nameplate, 21);
    sViewsWithIds.put(R.id.tv_from_replay, 22);
    sViewsWithIds.put(R.id.tv_friend_ship, 23);
    sViewsWithIds.put(R.id.space, 24);
    sViewsWithIds.put(R.id.tv_view_you, 25);
    sViewsWithIds.put(R.id.tv_friend_apply, 26);
    sViewsWithIds.put(R.id.tv_preview, 27);
    sViewsWithIds.put(R.id.tv_date, 28);
    sViewsWithIds.put(R.id.tv_unread, 29);
    sViewsWithIds.put(R.id.group_end, 30);
    // Slots 31 and 32 come after group_end and are passed as the last two constructor arguments.
    sViewsWithIds.put(R.id.layout_live_bottom, 31);
    sViewsWithIds.put(R.id.tv_emoji_preview, 32);
  }

  public UiLayoutItemConversationNormalBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 33 is one more than the highest slot, 32. Adding a mapped view means raising it along with a
    // new cast.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
  }
  public UiLayoutItemConversationNormalBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Casts follow the parent's parameter order, not slot order. For example, the second argument
    // is bindings[14], cl_nick_container, and the barrier from slot 30 is third. A cast to the
    // wrong type throws ClassCastException at construction, but two same-typed slots swapped would
    // bind silently.
    super(bindingComponent, root, 0
        , (com.daltavia.ui.message.view.CustomCheckBox) bindings[1]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
        , (androidx.constraintlayout.widget.Barrier) bindings[30]
        , (android.widget.ImageView) bindings[20]
        , (android.widget.ImageView) bindings[18]
        , (android.widget.ImageView) bindings[12]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.TextView) bindings[9]
        , (android.widget.ImageView) bindings[19]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.RelativeLayout) bindings[6]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
        , (android.widget.LinearLayout) bindings[13]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.RelativeLayout) bindings[10]
        , (android.widget.Space) bindings[24]
        , (android.widget.Space) bindings[16]
        , (com.daltavia.ui.base.view.CustomSVGAImageView) bindings[8]
        , (com.daltavia.view.common.LiveVideoSvgView) bindings[11]
        , (android.widget.TextView) bindings[28]
        , (android.widget.TextView) bindings[26]
        , (com.daltavia.core.uikit.view.stateview.StateTextView) bindings[23]
        , (android.widget.TextView) bindings[22]
        , (android.widget.TextView) bindings[15]
        , (com.daltavia.ui.gift.widget.ShapeableTextView) bindings[21]
        , (com.daltavia.ui.me.view.MemberOnlineStatusTextView) bindings[17]
        , (com.daltavia.core.uikit.emoji.view.UiKitEmojiconTextView) bindings[27]
        , (android.widget.TextView) bindings[29]
        , (android.widget.TextView) bindings[25]
        , (com.daltavia.core.uikit.view.UiKitWaveView) bindings[3]
                , (android.widget.LinearLayout) bindings[31]
                , (android.widget.TextView) bindings[32]
        );
    // this.root is the ConstraintLayout from bindings[0]. Clearing its tag removes the layout
    // marker left by inflation.
    this.root.setTag(null);
    // Lets DataBindingUtil.getBinding(root) return this binding later.
    setRootTag(root);
    // Runs after the field initializer, so the flags change from all bits set to 0x1 and a first
    // pass is scheduled.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // The lock on this orders flag writes against a bind pass on another thread.
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Any nonzero flag, including the all-bits-set starting value, counts as pending.
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The layout declares no variables, so any id is reported as accepted and the value is
    // dropped.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so field changes never mark this binding dirty.
    return false;
  }

  @Override
  public void executeBindings() {
    // No view is bound from data here. Callers set these views directly, and the pass only clears
    // the flags.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
