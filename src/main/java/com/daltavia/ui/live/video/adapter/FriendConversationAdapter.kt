package com.daltavia.ui.live.video.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import chat.conversation.Conversation
import cn.iyidui.R
import app.live.floating.ColorUtils
import com.daltavia.ui.gift.bean.NamePlate
import com.daltavia.ui.message.adapter.BaseAdapter
import com.daltavia.ui.message.adapter.BaseViewHolder
import com.daltavia.ui.message.bean.v2.V2ConversationBean
import com.daltavia.core.uikit.view.stateview.StateTextView
import app.conversation2.ConversationListViewModel
import me.daltavia.R.id
import app.message.ConversationHelper
import app.message.RankedComparator
import app.util5.AppNavigator
import app.util5.ImageLoader

class FriendConversationAdapter(private val service: ConversationListViewModel) :
	BaseAdapter.ItemStrategy<FriendConversationAdapter.ConversationItem, BaseViewHolder> {
	class ConversationItem(
		var date: String? = null,
		var avatarUrl: String? = null,
		var name: String? = null,
		var namePlate: NamePlate? = null,
		var preview: String? = null,
		var conversation: Conversation? = null,
		var unreadText: String? = null,
		var unreadVisibility: Int? = null
	) : RankedComparator<ConversationItem> {
		/**
		 * Always reports equal; ordering comes from getRank and getTime.
		 */
		override fun compare(a: ConversationItem, b: ConversationItem): Int {
			return 0
		}

		override fun getRank(): Int? {
			return conversation?.rank
		}

		override fun getTime(): Long? {
			return conversation?.longUpdatedAt
		}

		// 以会话 id 判断是否为同一项
		override fun equals(other: Any?): Boolean {
			// Two items whose data is not a V2ConversationBean both yield null ids and so compare
			// equal.
			val left = this.conversation?.data as? V2ConversationBean
			val right = (other as? ConversationItem)?.conversation?.data as? V2ConversationBean

			return left?.id == right?.id
		}

		override fun hashCode(): Int {
			// Hashes the whole bean while equals uses only its id, so equal items can hash
			// differently.
			return (conversation?.data as? V2ConversationBean)?.hashCode() ?: super.hashCode()
		}
	}

	override fun onBindItem(holder: BaseViewHolder, data: ConversationItem, position: Int) {
		// Each field is only written when non-null, so a recycled view keeps stale text for null
		// fields.
		data.avatarUrl?.let { avatarUrl ->
			ImageLoader.getInstance()
				.loadCircle(
					holder.context,
					holder.itemView.findViewById(id.iv_head),
					avatarUrl,
					R.drawable.daltavia_img_avatar_bg
				)
		}

		data.name?.let { name ->
			holder.itemView.findViewById<TextView>(id.tv_name).text = name
		}

		data.date?.let { date ->
			holder.itemView.findViewById<TextView>(id.tv_date).text = date
		}

		data.preview?.let { preview ->
			holder.itemView.findViewById<TextView>(id.tv_preview).text = preview
		}

		data.unreadText?.let { unreadText ->
			holder.itemView.findViewById<TextView>(id.tv_unread).text = unreadText
		}

		// Only applied when set; a recycled row keeps the previous item's visibility when this is
		// null.
		data.unreadVisibility?.let { unreadVisibility ->
			holder.itemView.findViewById<TextView>(id.tv_unread).visibility = unreadVisibility
		}

		// INVISIBLE rather than GONE keeps the row layout the same whether or not a plate exists.
		holder.itemView.findViewById<StateTextView>(id.tv_nameplate).visibility =
			if (data.namePlate == null) View.INVISIBLE else View.VISIBLE

		data.namePlate?.let { namePlate ->
			holder.itemView.findViewById<StateTextView>(id.tv_nameplate).text = namePlate.plate_name
			// Disabled so the unable background colour set below is the one drawn.
			holder.itemView.findViewById<StateTextView>(id.tv_nameplate).isEnabled = false
			holder.itemView.findViewById<StateTextView>(id.tv_nameplate).setUnableBackgroundColor(
				ColorUtils.instance.parseColorSafe(
					namePlate.plate_bg
				)
			)
			holder.itemView.findViewById<StateTextView>(id.tv_nameplate).setTextColor(
				ColorUtils.instance.parseColorSafe(
					namePlate.plate_color
				)
			)
		}

		data.conversation?.let { conversation ->
			holder.itemView.setOnClickListener {
				// Clears the badge state on the item before opening the chat, so the next bind of
				// this row shows no unread count.
				data.unreadText = null
				data.unreadVisibility = View.INVISIBLE
				holder.context?.let { context ->
					ConversationHelper.jumpToChat(context, conversation.conversationId)
					// Runs only when the holder has a context, so the list refreshes this
					// conversation only after a jump was attempted.
					conversation.conversationId?.let { service.loadConversation(it) }
				}
			}

			// Opens the other member's profile from the avatar; null member passes a null id.
			holder.itemView.findViewById<ImageView>(id.iv_head).setOnClickListener {
				AppNavigator.openMemberDetailWithRelation(
					holder.context,
					conversation.otherSideMember()?.id,
					"",
					null,
					conversation.otherSideMember()
				)
			}
		}
	}

	override fun getLayoutRes(): Int {
		return R.layout.layout_video_friends_conversation
	}
}
