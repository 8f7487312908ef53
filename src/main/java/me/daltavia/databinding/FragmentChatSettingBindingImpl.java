/*
 * Concrete binding for the chat setting layout, with nothing to bind. mapBindings fills a 21-slot
 * array from the id table, the constructor hands the casts to the base class, and the dirty flag
 * only records whether a scheduled pass is still pending. The root is reached through the base
 * class field rootLayout rather than a field of this class.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.core.uikit.view.stateview.StateLinearLayout;
import com.daltavia.core.uikit.view.stateview.StateRelativeLayout;
import com.daltavia.core.uikit.view.stateview.StateTextView;
import com.daltavia.ui.base.view.CustomSVGAImageView;
import com.daltavia.ui.me.view.MemberOnlineStatusTextView;
import com.daltavia.ui.message.view.ChatSettingItemView;

public class FragmentChatSettingBindingImpl extends FragmentChatSettingBinding {

	@Nullable
	public static final IncludedLayouts includedLayouts = null;
	@Nullable
	public static final SparseIntArray sViewsWithIds;
	static {
		// Ids take slots 1 to 20 and slot 0 is the root. For example, chat_setting_follow is slot
		// 16, which the constructor passes as follow.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.chat_setting_title, 1);
		sViewsWithIds.put(R.id.chat_setting_title_back, 2);
		sViewsWithIds.put(R.id.chat_setting_layout_member, 3);
		sViewsWithIds.put(R.id.right_layout_avatar, 4);
		sViewsWithIds.put(R.id.chat_setting_avatar, 5);
		sViewsWithIds.put(R.id.csiv_avatar_svga, 6);
		sViewsWithIds.put(R.id.chat_setting_online, 7);
		sViewsWithIds.put(R.id.chat_setting_nickname, 8);
		sViewsWithIds.put(R.id.chat_setting_online_desc, 9);
		sViewsWithIds.put(R.id.chat_setting_layout_age, 10);
		sViewsWithIds.put(R.id.chat_setting_sex, 11);
		sViewsWithIds.put(R.id.chat_setting_age, 12);
		sViewsWithIds.put(R.id.chat_setting_location, 13);
		sViewsWithIds.put(R.id.chat_setting_top, 14);
		sViewsWithIds.put(R.id.chat_setting_foot, 15);
		sViewsWithIds.put(R.id.chat_setting_follow, 16);
		sViewsWithIds.put(R.id.chat_relation_friend, 17);
		sViewsWithIds.put(R.id.tv_conversation_setting_action, 18);
		sViewsWithIds.put(R.id.chat_setting_black, 19);
		sViewsWithIds.put(R.id.chat_setting_report, 20);
	}

	/**
	 * Set to all bits after the superclass constructor returns, then replaced by the constructor's
	 * invalidateAll; both are nonzero, so a pass counts as pending.
	 */
	public long dirtyFlags = -1L;

	public FragmentChatSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		// Size 21 is the 20 table entries plus the root slot.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, includedLayouts, sViewsWithIds));
	}
	public FragmentChatSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// bindings[0] fills the base class's rootLayout parameter, which is why the lines below
		// can use rootLayout without assigning it here.
		super(bindingComponent, root, 0
			, (ChatSettingItemView) bindings[17]
			, (TextView) bindings[12]
			, (ImageView) bindings[5]
			, (TextView) bindings[19]
			, (ChatSettingItemView) bindings[16]
			, (ChatSettingItemView) bindings[15]
			, (StateLinearLayout) bindings[10]
			, (StateRelativeLayout) bindings[3]
			, (StateTextView) bindings[13]
			, (TextView) bindings[8]
			, (ImageView) bindings[7]
			, (MemberOnlineStatusTextView) bindings[9]
			, (TextView) bindings[20]
			, (ImageView) bindings[11]
			, (RelativeLayout) bindings[1]
			, (ImageView) bindings[2]
			, (ChatSettingItemView) bindings[14]
			, (CustomSVGAImageView) bindings[6]
			, (LinearLayout) bindings[0]
			, (FrameLayout) bindings[4]
			, (TextView) bindings[18]
			);
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			return dirtyFlags != 0;
		}
	}
	@Override
	public void invalidateAll() {
		synchronized(this) {
				// Any nonzero value marks a pass as pending, because hasPendingBindings compares
				// only against 0 and executeBindings resets the flag to 0.
				dirtyFlags = 0x2L;
		}
		requestRebind();
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
	  // Accepts any id and keeps nothing.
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
			// The pass only clears the flag; no view changes.
			this.dirtyFlags = 0;
		}
	}

}
