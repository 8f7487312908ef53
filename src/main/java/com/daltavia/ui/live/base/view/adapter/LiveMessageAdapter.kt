/*
 * Binds a mixed list to one message row, choosing text, colors and click handling by each item's
 * runtime class. The list passed in is read at every bind, so changes to it must go together with
 * the adapter notifications. The companion functions send a welcome greeting, open the configured
 * peach pages with the cupid and room ids, and look up a target's single-team info before opening
 * a page.
 */
package com.daltavia.ui.live.base.view.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.callback.enqueueWithCallback
import app.common.utils.SpUtils
import app.video.room.WelcomeApi
import callback.ClickCallback
import cn.iyidui.R
import com.daltavia.core.im.bean.MessageBean
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.live.base.utils.QuickPayWebViewActivity
import network.ApiClientManager
import singleteam.SingleTeamApi

/**
 * The live-room chat list: system notices, room notices and members' messages, newest last.
 */
open class LiveMessageAdapter(
    private val context: Context,
    private val msgs: List<Any>,
    val syriVel: Boolean,
    val layoutType: Int,
    var callback: ClickCallback<String>?
) : RecyclerView.Adapter<LiveMessageAdapter.LiveMessageHolder>() {

    var title: String? = null
    var roleName: String? = null
    /**
     * Read from saved preferences once, when the adapter is built.
     */
    var holdManConfig: V3Configuration? = SpUtils.getV3Configuration(context)

    /**
     * A value of 0 keeps the layout's own background.
     */
    private var itemBackground = 0
    /**
     * Colors are strings for Color.parseColor, such as #FF8800. A string it cannot parse throws at
     * bind time, and null leaves the current color.
     */
    private var defaultNameColor: String? = null
    private var primaryColor: String? = null
    private var secondaryColor: String? = null
    private var fallbackColor: String? = null

    /**
     * The room's state as the fragment last handed it over: hidden entry, the audience's mic
     * permission, the presenter (the cupid of the enter-room buttons), the room and whether the
     * current member manages it.
     */
    private var unvisible: Boolean? = null
    private var hasAudienceMicPermission: Boolean? = null
    private var presenterId: String? = null
    private var roomId: String? = null
    private var isManager = false

    fun getContext(): Context = context

    fun setUnvisible(unvisible: Boolean?) {
        this.unvisible = unvisible
    }

    fun setHasAudienceMicPermission(hasPermission: Boolean?) {
        hasAudienceMicPermission = hasPermission
    }

    fun setPresenterId(presenterId: String?) {
        this.presenterId = presenterId
    }

    fun setRoomId(roomId: String?) {
        this.roomId = roomId
    }

    fun setManager(isManager: Boolean) {
        this.isManager = isManager
    }

    /**
     * Sets the background resource that onBindViewHolder applies to each row, and returns this so
     * the setters chain.
     */
    fun setSelectedIndex(backgroundRes: Int): LiveMessageAdapter {
        itemBackground = backgroundRes
        return this
    }

    fun setDefaultNameColor(color: String): LiveMessageAdapter {
        defaultNameColor = color
        return this
    }

    fun setPrimaryColor(color: String): LiveMessageAdapter {
        primaryColor = color
        return this
    }

    fun setSecondaryColor(color: String): LiveMessageAdapter {
        secondaryColor = color
        return this
    }

    fun setFallbackColor(color: String): LiveMessageAdapter {
        fallbackColor = color
        return this
    }

    /**
     * An avatar string in the extras wins; otherwise the sender's avatar is used, and the result
     * is null when there is no message.
     */
    open fun getAvatarFromExtras(message: MessageBean<CustomMsg>?): String? =
        message?.extras?.get("avatar") as? String ?: message?.sender?.avatar

    open fun getNicknameFromExt(message: MessageBean<CustomMsg>?): String? =
        message?.extras?.get("nickname") as? String ?: message?.sender?.nickname

    override fun getItemCount(): Int = msgs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveMessageHolder =
        LiveMessageHolder(
            LayoutInflater.from(context).inflate(R.layout.daltavia_item_live_message, parent, false),
            this
        )

    override fun onBindViewHolder(holder: LiveMessageHolder, position: Int) {
        if (itemBackground != 0) holder.itemView.setBackgroundResource(itemBackground)
        // Rows are recycled, so the nickname's visibility and both click listeners are reset
        // before each bind.
        holder.nickname.visibility = View.GONE
        holder.nickname.setOnClickListener(null)
        holder.content.setOnClickListener(null)
        when (val item = msgs[position]) {
            is GiftClickListener -> {
                // syriVel picks which notice is tried first. For example, with syriVel false,
                // liveNotice null and audioNotice set, the audio notice is shown.
                holder.content.text = if (syriVel) item.audioNotice ?: item.liveNotice else item.liveNotice ?: item.audioNotice
                fallbackColor?.let { holder.content.setTextColor(Color.parseColor(it)) }
                // The item's own color, when set, overrides the fallbackColor applied just before.
                item.noticeTextColor?.let { holder.content.setTextColor(it) }
                if (item.noticeBackgroundRes != 0) holder.itemView.setBackgroundResource(item.noticeBackgroundRes)
            }
            is NoticeMessage -> {
                // Non-null, non-empty notices are joined with a line break; when both are missing,
                // the text is empty.
                holder.content.text = listOfNotNull(item.systemNotice, item.roomNotice)
                    .filter { it.isNotEmpty() }.joinToString("\n")
                secondaryColor?.let { holder.content.setTextColor(Color.parseColor(it)) }
            }
            is MessageBean<*> -> {
                // This cast is unchecked: any MessageBean in the list is treated as carrying a
                // CustomMsg payload.
                @Suppress("UNCHECKED_CAST")
                val message = item as MessageBean<CustomMsg>
                holder.nickname.visibility = View.VISIBLE
                holder.nickname.text = getNicknameFromExt(message)
                defaultNameColor?.let { holder.nickname.setTextColor(Color.parseColor(it)) }
                holder.content.text = if (message.msgType == MessageBean.MsgType.TEXT) message.messageId else message.payload?.content
                primaryColor?.let { holder.content.setTextColor(Color.parseColor(it)) }
                // Falls back to the description when the payload has no member id. Either value
                // may be null and is passed on as is.
                val memberId = message.payload?.member?.id ?: message.description
                // callback is read on click, so a callback set after binding is the one used.
                holder.nickname.setOnClickListener { view -> callback?.onNoReturnGiftBtnClick(view, memberId) }
            }
            else -> holder.content.text = item.toString()
        }
    }

    /**
     * The notice entry from the configuration: the live notice first, the audio notice second.
     */
    class GiftClickListener {
        var liveNotice: String? = null
        var audioNotice: String? = null
        /**
         * noticeTextColor and noticeBackgroundRes change only through setTextColor and
         * setBackgroundRes; a background of 0 means none is applied.
         */
        var noticeTextColor: Int? = null
            private set
        var noticeBackgroundRes = 0
            private set

        fun setTextColor(color: Int) {
            noticeTextColor = color
        }

        fun setBackgroundRes(res: Int) {
            noticeBackgroundRes = res
        }
    }

    class NoticeMessage {
        var systemNotice: String? = null
        var roomNotice: String? = null
    }

    /**
     * Keeps the adapter so the companion helpers can reach its configuration.
     */
    class LiveMessageHolder(view: View, val adapter: LiveMessageAdapter) : RecyclerView.ViewHolder(view) {
        val nickname: TextView = view.findViewById(R.id.tv_nickname)
        val content: TextView = view.findViewById(R.id.tv_content)

        companion object {
            /**
             * Sends the greeting of the given type (1 a newcomer, 2 a team member) to the target.
             */
            fun requestRoomApi(holder: LiveMessageHolder?, type: Int, targetId: String, cupid: String, roomId: String) {
                // A null holder sends nothing, and the response is ignored.
                if (holder == null) return
                ApiClientManager.instance.getService(WelcomeApi::class.java)
                    .sendWelcomeMessage(type, targetId, cupid, roomId)
                    .enqueueWithCallback { }
            }

            fun launchSigeWebPage(holder: LiveMessageHolder?, context: Context?, cupid: String, roomId: String) {
                val url = holder?.adapter?.holdManConfig?.peach_config?.sige_url
                // Nothing opens without a holder or a configured sige_url. Otherwise, for url u,
                // cupid c and room r, the page is u?cupid_id=c&room_id=r.
                if (url.isNullOrEmpty()) return
                QuickPayWebViewActivity.launch(context, "$url?cupid_id=$cupid&room_id=$roomId")
            }
        }
    }

    companion object {
        fun forwardEnterMsg(adapter: LiveMessageAdapter, msg: MessageBean<CustomMsg>) {
            // Enter messages use sige_url and exit messages use group_friend_url; both pass an
            // empty success action.
            forwardJumpPeachSignGroup(adapter, msg.payload?.target_id, adapter.holdManConfig?.peach_config?.sige_url) {}
        }

        fun forwardExitMsg(adapter: LiveMessageAdapter, msg: MessageBean<CustomMsg>) {
            forwardJumpPeachSignGroup(adapter, msg.payload?.target_id, adapter.holdManConfig?.peach_config?.group_friend_url) {}
        }

        /**
         * Looks up the target's single-team state, then opens the peach page unless the target
         * has left the team.
         */
        fun forwardJumpPeachSignGroup(adapter: LiveMessageAdapter, targetId: String?, baseUrl: String?, onSuccess: () -> Unit) {
            // A missing target id or URL skips the request. A null roleName or title is sent as an
            // empty string.
            if (targetId.isNullOrEmpty() || baseUrl.isNullOrEmpty()) return
            ApiClientManager.instance.getService(SingleTeamApi::class.java)
                .getSingleTeamInfo(targetId, adapter.roleName ?: "", adapter.title ?: "", "n")
                .enqueueWithCallback(callback = AsyncTeamInfoRequest(baseUrl, targetId, adapter, onSuccess))
        }
    }
}
