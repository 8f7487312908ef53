/*
 * Abstract data-binding type for a layout whose views it holds as final, non-null fields for
 * callers to read. The concrete subclass finds the views by id, casts them in constructor
 * parameter order and passes them here. They are stored once and never reassigned. This type
 * declares no inflate helper, so instances are built through the subclass constructor.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.daltavia.core.uikit.view.stateview.StateLinearLayout;
import com.daltavia.core.uikit.view.stateview.StateRelativeLayout;
import com.daltavia.core.uikit.view.stateview.StateTextView;
import com.daltavia.ui.base.view.CustomSVGAImageView;
import com.daltavia.ui.me.view.MemberOnlineStatusTextView;
import com.daltavia.ui.message.view.ChatSettingItemView;

public abstract class FragmentChatSettingBinding extends ViewDataBinding {

	@NonNull
	public final ChatSettingItemView relationFriend;

	@NonNull
	public final TextView age;

	@NonNull
	public final ImageView avatar;

	@NonNull
	public final TextView black;

	@NonNull
	public final ChatSettingItemView follow;

	@NonNull
	public final ChatSettingItemView foot;

	@NonNull
	public final StateLinearLayout layoutAge;

	@NonNull
	public final StateRelativeLayout layoutMember;

	@NonNull
	public final StateTextView location;

	@NonNull
	public final TextView nickname;

	@NonNull
	public final ImageView online;

	@NonNull
	public final MemberOnlineStatusTextView onlineDesc;

	@NonNull
	public final TextView report;

	@NonNull
	public final ImageView sex;
	@NonNull
	public final ImageView titleBack;

	@NonNull
	public final ChatSettingItemView top;

	@NonNull
	public final CustomSVGAImageView avatarSvga;
	/**
	 * Root view of the layout; the subclass passes slot 0 of its bindings array here and clears
	 * its tag.
	 */
	@NonNull
	public final LinearLayout rootLayout;

	@NonNull
	public final TextView conversationSettingAction;

	/**
	 * Parameter order must match the subclass's cast list slot for slot. Swapping two views of the
	 * same type still compiles but binds the wrong view; for example, follow and foot are both
	 * ChatSettingItemView and arrive as slots 16 and 15.
	 */
	public FragmentChatSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
			ChatSettingItemView relationFriend, TextView age, ImageView avatar, TextView black, ChatSettingItemView follow, ChatSettingItemView foot,
			StateLinearLayout layoutAge, StateRelativeLayout layoutMember, StateTextView location, TextView nickname, ImageView online,
			MemberOnlineStatusTextView onlineDesc, TextView report, ImageView sex, RelativeLayout chatSettingTitle, ImageView titleBack,
			ChatSettingItemView top, CustomSVGAImageView avatarSvga, LinearLayout rootLayout, FrameLayout rightLayoutAvatar,
			TextView conversationSettingAction) {
		super(_bindingComponent, _root, _localFieldCount);
		this.relationFriend = relationFriend;
		this.age = age;
		this.avatar = avatar;
		this.black = black;
		this.follow = follow;
		this.foot = foot;
		this.layoutAge = layoutAge;
		this.layoutMember = layoutMember;
		this.location = location;
		this.nickname = nickname;
		this.online = online;
		this.onlineDesc = onlineDesc;
		this.report = report;
		this.sex = sex;
		this.titleBack = titleBack;
		this.top = top;
		this.avatarSvga = avatarSvga;
		this.rootLayout = rootLayout;
		this.conversationSettingAction = conversationSettingAction;
	}

}
