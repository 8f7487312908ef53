/*
 * Drives the friends conversation list as a RecyclerView adapter. Position 0 is a header view fed
 * from topLives, friendFootprints and syriVelVisible, and every later position is a conversation
 * from the inherited list. Binding a row runs the base binding first. It then layers type-specific
 * badges, live-status avatar frames, tag chips, nameplate and source labels on top, and wires
 * click and long-click handlers that capture the conversation and its list index. A tap routes by
 * conversation type to a chat, web page, room, fragment or async loader, then clears unread for
 * most types and sends click tracking. Async loaders report progress through listener2, and unread
 * clearing calls notifyDataSetChanged, so every visible row is bound again with fresh state.
 */
package com.daltavia.ui.message.adapter

import text.TextUtil
import app.analytics2.PageTracker
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import android.content.Intent
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager
import app.live.floating.ColorUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.base.sensors.model.SensorsJsonObject
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.uikit.emoji.view.UiKitEmojiconTextView
import com.daltavia.core.uikit.view.UiKitWaveView
import com.daltavia.core.uikit.view.stateview.StateRelativeLayout
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.gift.widget.ShapeableTextView
import com.daltavia.ui.home.CommentReplyActivity
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.live.love_video.MelveRenActivity
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.ui.me.bean.NobleVipClientBean
import com.daltavia.ui.me.bean.RequestMemberList
import com.daltavia.ui.message.SayHiListFragment
import com.daltavia.ui.message.activity.EvvaNixRecordActivity
import com.daltavia.ui.message.activity.ConversationActivity2
import com.daltavia.ui.message.activity.NearbyActivity
import com.daltavia.ui.message.activity.NoReplyMessageActivity
import com.daltavia.ui.message.bean.ChatSourceHiddenGiftsBean
import com.daltavia.ui.message.bean.ConversationTopLiveBean
import com.daltavia.ui.message.bussiness.ConversationType
import com.daltavia.ui.message.bussiness.MessageManager
import com.daltavia.ui.message.fragment.FriendsConversationFragment
import com.daltavia.ui.message.fragment.NearbyCardUI
import com.daltavia.ui.message.heart.HeartBeatListActivity
import com.daltavia.ui.message.view.ConversationTopLiveView
import com.daltavia.ui.message.view.CustomCheckBox
import com.daltavia.ui.webview.DetailWebViewActivity
import com.daltavia.view.common.LiveVideoSvgView
import app.container.ContainerLauncher
import app.container.ContainerOptions
import chat.conversation.Conversation
import app.message.db.AppDatabaseHolder
import app.event2.ClickEvent
import app.event2.ElementExposeEvent
import app.message.ConversationHelper
import app.message.DailyActionCounter
import app.message.FriendshipLevelManager
import helper.NearbyHelper
import app.fennoria.FennoRiaHelper
import livemode.LiveModeConstants
import me.daltavia.R
import app.analytics3.AnalyticsSdk
import track.mutual.MutualClickTemplate
import app.util.SafeNumberParser
import app.call.CallPopupManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import router.Router
import app.sensors.AnalyticsService
import app.source.SourceManager
import text.isNullOrBlankLiteral
import app.common2.ToastUtil
import app.moment.core.EventTracker
import app.util5.AppNavigator
import app.util5.ImageLoader
import app.util5.LiveRoomHelper
import app.logging.Logger
import app.util5.PrefUtils
import app.conversation.VisitorEntryHelper
import app.web.url.H5UrlConfig

/**
 * Shows one header row plus one row per conversation. fragment must be assigned before any tap
 * that opens a screen for result. maxTagCount must be above zero for any tag chip to appear.
 */
class FriendsConversationListAdapter protected constructor() :
    FriendsBaseAdapter(null, null) {
    init {
        // Gives the base adapter its header count. The same constant is also the view type
        // getItemViewType returns for every conversation row.
        headerCount = POSITION_OFFSET
    }

    /**
     * Read only by bindConversationTop. Changing this, topLives or friendFootprints shows up only
     * once the header at position 0 is bound again.
     */
    var syriVelVisible = false
    /**
     * Null is treated as an empty list when the header binds.
     */
    var topLives: List<ConversationTopLiveBean>? = null
    /**
     * Null is replaced by a fresh empty list when the header binds.
     */
    var friendFootprints: ArrayList<LiveStatus>? = null
    /**
     * Gets onStart before and onFinish after the async loads in loadFennoRiaList and
     * fetchMembersThenOpen. When null, progress is simply not reported.
     */
    var listener2: ConversationListener? = null
    /**
     * Used to start the chat and heart-beat screens for result, so their results return to this
     * fragment. Reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var fragment: FriendsConversationFragment
    /**
     * Only NORMAL turns on long press for normal and official rows. Null and SEARCH both leave
     * rows not long-clickable.
     */
    var conversationMode: ConversationMode? = null
    /**
     * Log tag passed to every Logger call in this adapter; it may be null.
     */
    var tag: String? = null
    /**
     * Maps conversationId to the list index (not the adapter position) each row had at its latest
     * bind. Entries are overwritten on rebind, and this class never removes them.
     */
    var positionByIdMap = HashMap<String?, Int?>()
    /**
     * Upper bound on tag chips per row. At its default of 0, addTagViews hides every chip but
     * still shows the empty group.
     */
    var maxTagCount = 0
    /**
     * One-shot flag. The exposure event for a source-12 SyriVel row fires once per adapter
     * instance, however often rows are bound again.
     */
    var syriVelReported = false
    /**
     * Created lazily by loadFennoRiaList with the first conversation it receives, then reused for
     * every later call.
     */
    var fennoRiaLoader: VisitorEntryHelper? = null

    /**
     * Routes a tapped row by conversation type. The checks run in a fixed order and the first
     * matching predicate wins. After routing, the common tail clears unread for all but a few
     * excluded types and then sends click tracking. The chat-match branch returns early, so it
     * skips both tail steps. Fixed PK rows match no branch and do nothing beyond the tail.
     */
    @SensorsDataInstrumented
    fun onItemClick(
        holder: FriendsBaseAdapter.MyViewHolder,
        position: Int,
        newConversation: Conversation,
        view: View?,
    ) {
        this.onHeaderChanged(position)
        // Falls back to an empty title when there is no other-side member. It is used by the
        // notification and EvvaNix branches.
        val name = newConversation.otherSideMember()?.nickname ?: ""
        // Normal and official chats open the chat screen through the fragment, so the result comes
        // back to the fragment under request code 207.
        if (newConversation.isNormalType() || newConversation.isOfficialAccount()) {
            val intent = Intent(this.context, ConversationActivity2::class.java)
            intent.putExtra("conversation", newConversation)
            intent.putExtra("modal_msg", newConversation.modalMsg)
            // Only the exclusive_support schema tells the chat screen which list launched it,
            // using this adapter's simple class name.
            if (newConversation.schema == "exclusive_support") {
                intent.putExtra(
                    "conversation_come_from",
                    FriendsConversationListAdapter::class.java.simpleName
                )
            }
            fragment.startActivityForResult(intent, 207)
        } else if (newConversation.isBeLikedListType()) {
            // Room type and page trackers are updated before any navigation in this branch, so
            // they are already set when the next screen opens.
            RoomTypeTracker.instance.roomType = RoomTypeTracker.RoomType.LIKE_ME
            PageTracker.instance.run {
                currentPage = PageTracker.PageType.LIKE_ME.value
                setPage(PageTracker.PageType.OTHER.value)
            }
            // With FennoRia enabled, the card list opens at once and unread is left alone here.
            // Otherwise the member request runs first, and the list opens from its callback, which
            // clears unread only on success.
            if (FennoRiaHelper.isFennoRiaEnabled(this.context, getCurrentMember())) {
                ConversationHelper.openSayHiCardList(
                    context,
                    getV3Configuration(),
                    ExtCurrentMember.mine(context),
                    newConversation.conversationId
                )
            } else fetchMembersThenOpen(newConversation)
        } else if (newConversation.isSayHelloListType()) {
            RoomTypeTracker.instance.roomType = RoomTypeTracker.RoomType.LIKE_ME
            PageTracker.instance.run {
                currentPage = PageTracker.PageType.LIKE_ME.value
                setPage(PageTracker.PageType.OTHER.value)
            }
            // Say-hello always opens the card list directly, after the same tracker setup as the
            // be-liked branch.
            ConversationHelper.openSayHiCardList(
                context,
                getV3Configuration(),
                ExtCurrentMember.mine(context),
                newConversation.conversationId
            )
        } else if (newConversation.isSystemMsgType() || newConversation.isNetPolice()) {
            // System and net-police conversations reuse the chat screen through a plain
            // startActivity, so no result comes back to the fragment.
            val intent = Intent(context, ConversationActivity2::class.java)
            intent.putExtra("conversation", newConversation)
            context.startActivity(intent)
        } else if (newConversation.isNotificationType()) {
            val intent = Intent(
                this.context,
                CommentReplyActivity::class.java
            )
            intent.putExtra("conversation_title", name)
            context.startActivity(intent)
        } else if (newConversation.isVideoEvvaNixType()) {
            val intent = Intent(
                this.context,
                EvvaNixRecordActivity::class.java
            )
            intent.putExtra("conversation_title", name)
            context.startActivity(intent)
            // The unread counter is reset in MessageManager by type value. The common clearUnread
            // tail below also zeroes the conversation object itself.
            MessageManager.resetUnreadCount(ConversationType.VIDEO_BLIND_DATE.value)
        } else if (newConversation.isRecentVisitorType()) {
            RoomTypeTracker.instance.roomType = RoomTypeTracker.RoomType.RECENTLY_VISITOR
            PageTracker.instance.run {
                currentPage = PageTracker.PageType.RECENTLY_VISITOR.value
                setPage(PageTracker.PageType.OTHER.value)
            }
            // Visitor data is fetched first. This type is excluded from the common clear, so its
            // unread is cleared only by a successful fetch.
            loadFennoRiaList(newConversation)
        } else if (newConversation.isSyriVelType()) {
            val id = newConversation.otherSideMember()?.id
            // Marks the team entry as read in preferences even when the member id is empty and
            // only a toast is shown.
            PrefUtils.commitBoolean(context, "small_team_readed", true)
            if (!StringUtils.isEmptyString(id)) LiveRoomHelper.startSyriVel(context, id, null)
            else ToastUtil.showResId(cn.iyidui.R.string.live_group_toast_no_id)

            // Only source-12 rows report the mutual click. This pairs with the one-shot exposure
            // event that bindConversation sends for the same source.
            if (newConversation.conversationSource == 12) {
                val event = MutualClickTemplate(
                    objectId = id,
                    objectType = "member",
                    clickType = "点击",
                    elementContent = "参赛小队推荐"
                )
                event.put("mutual_click_is_success", true)
                EventTracker.track(event)
            }
        } else if (newConversation.isAssisantType()) {
            val intent = Intent(context, DetailWebViewActivity::class.java)
            intent.putExtra("url", newConversation.assitantH5Url)
            context.startActivity(intent)
            // The assistant type is not excluded from the tail, so unread is reset by type here
            // and on the object by clearUnread.
            MessageManager.resetUnreadCount(ConversationType.ASSISTANT.value)
        } else if (newConversation.isVIPType()) {
            RoomTypeTracker.instance.roomType =
                RoomTypeTracker.RoomType.VIP_SUBSCRIBE // 设置 RoomType 为 VIP订阅
            // Example: the configured VIP message URL gains launch_vip set to the VIP click-event
            // value, then is_new_halfVip set to 3, both added through appendUrlParam before the
            // web page opens.
            var url: String? = H5UrlConfig.vipMsgUrl
            url = AppNavigator.appendUrlParam(
                url,
                "launch_vip",
                RoomTypeTracker.ClickEvent.CLICK_VIP_SUBSCRIBE.value
            )
            url = AppNavigator.appendUrlParam(url, "is_new_halfVip", "3")
            val intent = Intent(context, DetailWebViewActivity::class.java)
            intent.putExtra("url", url)
            context.startActivity(intent)
            MessageManager.resetUnreadCount(ConversationType.VIP_SUBSCRIBER.value)
        } else if (newConversation.isNearbyType()) {
            // The badge on this holder is hidden at once instead of waiting for a rebind, and
            // MainActivity recounts its unread total. As a result, trackConversationClick below
            // sees the badge hidden and reports isRedPoint as false.
            NearbyHelper.markRead()
            holder.v.findViewById<TextView>(R.id.unreadText).visibility = View.INVISIBLE
            if (context is MainActivity) {
                (context as MainActivity).notifyConversationUnreadCount()
            }
            // The flag picks between the immersive container fragment and the standalone
            // NearbyActivity.
            if (NearbyHelper.isNearbyEnabled()) {
                ContainerLauncher.startFragment(
                    this.context,
                    NearbyCardUI::class.java,
                    options = ContainerOptions(immersive = true)
                )
            } else {
                val intent = Intent(context, NearbyActivity::class.java)
                context.startActivity(intent)
            }
        } else if (newConversation.isChatMatch()) {
            // clear unread message
            val unreadCount = newConversation.unreadMsgCount
            // Unlike clearUnread, this skips the existOneSelf check and zeroes the count directly.
            // It refreshes the list only when there was something to clear, so a row with no
            // unread triggers no rebind.
            if (unreadCount > 0) {
                newConversation.unreadMsgCount = 0
                notifyDataSetChanged()
            }
            val intent = Intent(this.context, HeartBeatListActivity::class.java)
            // Request code 222 sends the heart-beat screen's result back to the fragment.
            fragment.startActivityForResult(intent, 222)
            // This branch returns early, so it reports the click to the auto-track helper itself.
            // The common tail, including clearUnread and trackConversationClick, never runs for
            // chat-match rows.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        } else if (newConversation.isExclusiveGroup()) {
            if (ActivityUtils.isAlive(this.context) && fragment is FriendsConversationFragment) {
            }
        } else if (newConversation.isLiveFixed()) {
            // A null expId, or any value other than 2, is tracked as the public variant with an
            // empty object type. Only 2 is tracked as the exclusive variant with object type
            // member.
            if (newConversation.expId == null || newConversation.expId != 2) {
                trackMutualClick("消息固定位_公开", "")
            } else {
                trackMutualClick("消息固定位_专属", "member")
            }
            // The source is set before entering the room, so it is already in place during room
            // entry.
            SourceManager.source = SourceManager.SourceType.CHAT_LIST_RECOMMEND.value
            // Room extras carry the other member's nickname and id (empty strings when absent),
            // source 5, the recommendation id and a VideoRoomCallback bound to this adapter and
            // conversation.
            LiveRoomHelper.enterVideoRoomById(
                context,
                newConversation.roomId.toString(),
                VideoRoomExt.build().setFromWho(newConversation.otherSideMember()?.nickname ?: "")
                    .setFromWhoID(newConversation.otherSideMember()?.id ?: "").setFromSource(5)
                    .setRecomId(newConversation.otherSideMember()?.recom_id)
                    .setCallBack(VideoRoomCallback(this, newConversation))
            )
        } else if (newConversation.isMelveRenRecom()) {
            // 1v1的直播间消息
            val isSwitchOpen =
                LiveModeConstants.isAudioMode(newConversation.mode.toString())

            // Private rows open the connect dialog and get the room labels. Other rows start
            // MelveRenActivity and get the speed-match labels. The audio-mode flag picks the voice
            // or video wording in both cases. onMelveRenClick repeats this same logic for the
            // row's inner entrance button.
            val elementName = if (newConversation.isPrivate()) {
                CallPopupManager.showConnectDialog(
                    context,
                    newConversation.otherSideMember()?.member_id,
                    newConversation.mode.toString()
                )
                if (isSwitchOpen) {
                    "消息固定位_语音房间"
                } else {
                    "消息固定位_视频房间"
                }
            } else {
                MelveRenActivity.start(
                    this.context,
                    newConversation.otherSideMember()?.id,
                    newConversation.mode.toString()
                )
                if (isSwitchOpen) {
                    "消息固定位_语音速配"
                } else {
                    "消息固定位_视频速配"
                }
            }
            // Example: an audio-mode private row is tracked with the voice-room element name and
            // the voice place label, with the other member's id as object.
            val elementContent = if (isSwitchOpen) {
                "1v1语音直播间"
            } else {
                "1v1视频直播间"
            }
            val event = MutualClickTemplate(
                objectId = newConversation.otherSideMember()?.id,
                objectType = "member",
                clickType = "点击",
                elementContent = elementName,
                click_view_place = elementContent,
            )
            event.put("mutual_click_is_success", true)
            EventTracker.track(event)
        } else if (newConversation.isGarden()) {
            // Increments the garden_readed counter through DailyActionCounter before resetting the
            // garden unread count by type.
            DailyActionCounter.increment("garden_readed", 0, 0)
            MessageManager.resetUnreadCount(ConversationType.GARDEN.value)
        } else if (newConversation.isFastVideoMatch()) {
            Router.build("/message/quick_match").navigate()
        } else if (newConversation.isMelveRen()) {
            val intent = Intent(this.context, MelveRenActivity::class.java)
            // This entry always opens in video mode, passed under the key from roomModeKey.
            intent.putExtra(MelveRenActivity.roomModeKey(), LiveModeConstants.videoMode())
            context.startActivity(intent)
            SensorsTracker.instance.trackViewEvent("1v1视频")
            // Clearing love_video_unread stops bindConversation from showing its forced badge of
            // 1. The badge on this holder is also hidden right away.
            PrefUtils.commitBoolean(context, "love_video_unread", false)
            val melveRenItem: RelativeLayout =
                holder.v.findViewById(R.id.itemLayout)
            melveRenItem.findViewById<TextView>(R.id.unreadText).visibility = View.GONE
        } else if (newConversation.isEchoMatch()) {
            AnalyticsSdk.getService(AnalyticsService::class.java)?.bindCallback(ClickEvent("回音"))
            Router.build("/young_user_match_main").navigate()
            MessageManager.resetUnreadCount(ConversationType.ECHO_MATCH.value)
        } else if (newConversation.isNoReplyMessage()) {
            context.startActivity(Intent(context, NoReplyMessageActivity::class.java))
            AnalyticsSdk.getService(AnalyticsService::class.java)?.bindCallback(ClickEvent("未回复消息"))
        } else if (!newConversation.isPKVideoFixed() && !newConversation.isPKAudioFixed()) {
            ToastUtil.showText("当前版本暂不支持该类型的消息，请联系红娘或客服下载最新版本")
        }
        // Excluded from the common clear: be-liked and recent-visitor rows (their loaders may
        // clear on success), notification rows, no-reply rows, and say-hello rows only when
        // shouldGoToCashier is true. Example: a say-hello tap with shouldGoToCashier false is
        // cleared here.
        if (!newConversation.isBeLikedListType() && !newConversation.isRecentVisitorType() && !newConversation.isNotificationType() &&
            (!newConversation.isSayHelloListType() || !FennoRiaHelper.shouldGoToCashier(
                getV3Configuration(),
                ExtCurrentMember.mine(context)
            )) && !newConversation.isNoReplyMessage()
        ) {
            // notifyDataSetChanged inside clearUnread only schedules a rebind. The badge
            // visibility read for tracking just below therefore still shows the state at tap time,
            // unless a branch above hid it directly.
            clearUnread(newConversation)
        }
        // 收集聊天列表点击
        trackConversationClick(
            newConversation,
            (holder.v.findViewById<TextView>(R.id.unreadText)).visibility == View.VISIBLE
        )
        // Every path that reaches the end reports the view click to the auto-track helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Maps a conversation type to its click label in a fixed order, with normal chats checked
     * first. Any type not listed falls through to an empty string and sends nothing. A null
     * conversation is ignored.
     */
    fun trackConversationClick(
        newConversation: Conversation?,
        isRedPoint: Boolean,
    ) {
        if (newConversation == null) return
        val elementContent: String =
            if (newConversation.isNormalType()) "联系人"
            else if (newConversation.isLikeListType() || newConversation.isBeLikedListType()) {
                // The be-liked check is repeated inside the like-list branch to choose between
                // that branch's two labels.
                if (newConversation.isBeLikedListType()) "打招呼的人"
                else "我喜欢的人"
            } else if (newConversation.isSystemMsgType()) "系统消息"
            else if (newConversation.isNotificationType()) "互动通知"
            else if (newConversation.isVideoEvvaNixType()) "相亲记录"
            else if (newConversation.isRecentVisitorType()) "最近访客"
            else if (newConversation.isSyriVelType()) "我的小队"
            else if (newConversation.isAssisantType()) "伊对小助手"
            else if (newConversation.isVIPType()) "VIP通知"
            else if (newConversation.isNearbyType()) "附近的人"
            else if (newConversation.isChatMatch()) "聊天匹配"
            else if (newConversation.isExclusiveGroup()) "红娘专属团"
            else ""
        // Empty labels are filtered out, so unlisted types produce no event at all.
        if (!StringUtils.isEmptyString(elementContent)) {
            trackClickEvent(elementContent, isRedPoint)
        }
    }

    /**
     * Sends an AppClickEvent built from the label, the red-point flag and the shared tracker's
     * context.
     */
    fun trackClickEvent(
        elementContent: String?,
        isRedPoint: Boolean,
    ) {
        // Logs the label and red-point flag under the adapter tag before the event is built.
        Logger.d(
            this.tag,
            "trackClickConversationEvent :: elementContent = $elementContent, isRedPoint = $isRedPoint"
        )
        // The label is written under both the plain and the $-prefixed element_content keys.
        val json = SensorsJsonObject.build()
            .put("element_content", elementContent)
            .put("\$element_content", elementContent)
            .put("is_red_point", isRedPoint)
        val sensorsTracker = SensorsTracker.instance
        // Refer event and page are read from the shared tracker at send time, so they reflect
        // whatever last updated that tracker.
        json.put("common_refer_event", sensorsTracker.currentReferEvent)
            .put("common_refer_page", sensorsTracker.currentReferPage)
        // The title is fixed to the message page for every click sent from this list.
        json.put("\$title", "消息")
        sensorsTracker.trackJsonEvent("AppClickEvent", json)
    }

    /**
     * Sends a mutual click with only object type, click type and label, and no objectId. It is
     * used by the fixed live row.
     */
    private fun trackMutualClick(elementContent: String, objectType: String) {
        val event = MutualClickTemplate(objectType = objectType, clickType = "点击", elementContent = elementContent)
        EventTracker.track(event)
    }

    /**
     * One extra row for the header at position 0, so an empty conversation list still yields a
     * single header row.
     */
    override fun getItemCount(): Int {
        return this.list.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // Position 0 is always the header. Every other position reports POSITION_OFFSET, and
        // onCreateViewHolder builds a conversation row for any type other than DEFAULT_ITEM_TYPE.
        return if (position == 0) DEFAULT_ITEM_TYPE else POSITION_OFFSET
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == DEFAULT_ITEM_TYPE) {
            // The header view is constructed in code from the adapter context rather than
            // inflated.
            FriendsBaseAdapter.ConversationTopViewHolder(ConversationTopLiveView(this.context))
        } else {
            // Inflated against parent without attaching, because RecyclerView adds the view
            // itself.
            val view = LayoutInflater.from(this.context)
                .inflate(cn.iyidui.R.layout.daltavia_item_friends_list, parent, false)
            // The bottom divider is made visible once at creation, and no bind step in this
            // adapter hides it.
            view.findViewById<View>(R.id.view_line_bottom).visibility = View.VISIBLE
            FriendsBaseAdapter.MyViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders are told apart by class, not view type, so each holder kind goes to its own
        // binder.
        if (holder is FriendsBaseAdapter.ConversationTopViewHolder) {
            bindConversationTop(holder)
        } else if (holder is FriendsBaseAdapter.MyViewHolder) {
            // Converts an adapter position to a list index by removing the header offset. If
            // getHeaderOffset yields 1, position 1 binds list[0].
            val conversationIndex = position - getHeaderOffset(position)
            this.bindConversation(holder, conversationIndex)
        }
    }

    /**
     * Binds the conversation at list index position; out-of-range indexes return before any view
     * is touched. Views are recycled, so any view this method leaves untouched keeps the previous
     * row's state. Most blocks therefore set a baseline first and then override it.
     */
    override fun bindConversation(holder: FriendsBaseAdapter.MyViewHolder, position: Int) {
        if (position < 0 || position >= this.list.size) return
        // The base binding runs first, so every later write in this method overrides it.
        super.bindConversation(holder, position)
        val newConversation = this.list[position]
        Logger.d(
            this.tag,
            " conversation  =  " + newConversation.conversationId + "    " + newConversation.conversationType
        )
        // Only SyriVel rows fill the tag group, from syriVelTags, capped at maxTagCount.
        if (newConversation.isSyriVelType()) {
            addTagViews(
                holder.v.findViewById<LinearLayout>(R.id.ll_conversation_tags),
                newConversation.syriVelTags
            )
            // Saves show_small_team_type and commits it each time a team row binds, then asks
            // MainActivity to refresh its unread count.
            PrefUtils.saveBoolean("show_small_team_type", true)
            PrefUtils.commit()
            if (context is MainActivity) {
                (context as MainActivity).notifyConversationUnreadCount()
            }
            // Sends the team exposure event once per adapter for source-12 rows, then latches
            // syriVelReported.
            if (!syriVelReported && newConversation.conversationSource == 12) {
                EventTracker.track(ElementExposeEvent("参赛小队推荐"))
                syriVelReported = true
            }
        } else {
            // Passing null hides the whole tag group for every other row type.
            addTagViews(holder.v.findViewById<LinearLayout>(R.id.ll_conversation_tags), null)
        }
        // validRounds must be non-null for every bound conversation; the !! throws otherwise.
        val localRound = newConversation.validRounds!!
        var nearestMsg: String? = null
        // Example: validRounds 0 with source 37 hides the apply text and shows
        // showSpecialMsgHeader as "[header]" when present. It also replaces the chat preview with
        // the formatted showSpecialMsg in gray. Any other combination only hides the header view.
        if (localRound < 1 && newConversation.conversationSource == 37) {
            holder.v.findViewById<UiKitEmojiconTextView>(R.id.tv_friend_apply).visibility =
                View.GONE
            if (newConversation.showSpecialMsgHeader.isNullOrEmpty()) {
                holder.v.findViewById<TextView>(R.id.tv_view_you).visibility = View.GONE
            } else {
                holder.v.findViewById<TextView>(R.id.tv_view_you).text =
                    "[" + newConversation.showSpecialMsgHeader + "]"
                holder.v.findViewById<TextView>(R.id.tv_view_you).visibility = View.VISIBLE
            }
            nearestMsg = newConversation.showSpecialMsg
            holder.v.findViewById<UiKitEmojiconTextView>(R.id.chatText)
                .setText(TextUtil.formatText(nearestMsg))
            holder.v.findViewById<UiKitEmojiconTextView>(R.id.chatText).setTextColor(
                ContextCompat.getColor(
                    this.context,
                    cn.iyidui.R.color.daltavia_text_gray_color
                )
            )
        } else {
            holder.v.findViewById<TextView>(R.id.tv_view_you).visibility = View.GONE
        }

        // Set unread for Nearby
        if (newConversation.isNearbyType()) {
            // A count of 0 uses INVISIBLE rather than GONE, so the badge keeps its space in the
            // layout.
            if (newConversation.unreadMsgCount > 0)
                holder.v.findViewById<TextView>(R.id.unreadText).visibility = View.VISIBLE
            else
                holder.v.findViewById<TextView>(R.id.unreadText).visibility =
                    View.INVISIBLE
            holder.v.findViewById<TextView>(R.id.unreadText).text =
                newConversation.unreadMsgCount.toString()

            // The nearby icon is shown only while the feature flag is on. Non-nearby rows always
            // hide it.
            if (NearbyHelper.isNearbyEnabled())
                holder.v.findViewById<ImageView>(R.id.iv_nearby).visibility = View.VISIBLE
        } else
            holder.v.findViewById<ImageView>(R.id.iv_nearby).visibility = View.GONE

        // For the online dot, the live-status member's flag decides whenever liveStatus exists.
        // The other-side member's online value is used only when liveStatus is null. Example:
        // liveStatus present with member online 0, and other side online 1, leaves the dot hidden.
        val isOnline = newConversation.otherSideMember()?.online ?: 0
        var liveOnline = 0
        liveOnline = if (newConversation.liveStatus?.member?.online == 1) 1 else 0
        if (liveOnline == 1) {
            holder.v.findViewById<TextView>(R.id.onlineStatus).setVisibility(View.VISIBLE)
        } else {
            holder.v.findViewById<TextView>(R.id.onlineStatus).setVisibility(View.GONE)
        }
        if (newConversation.liveStatus == null) {
            if (isOnline == 1) {
                holder.v.findViewById<TextView>(R.id.onlineStatus)
                    .setVisibility(View.VISIBLE)
            } else {
                holder.v.findViewById<TextView>(R.id.onlineStatus).setVisibility(View.GONE)
            }
        }
        val isVip = newConversation.otherSideMember()?.is_vip
        val isLive: String? = newConversation.liveStatus?.member?.nickname
        // VIP rows cap the nickname at 7 ems. Non-VIP rows do not set maxEms here.
        if (isVip == true) {
            holder.v.findViewById<TextView>(R.id.nickname).maxEms = 7
        }
        // A live-status nickname that isNullOrBlankLiteral accepts replaces the name set by the
        // base binding.
        if (!isNullOrBlankLiteral(isLive)) {
            holder.v.findViewById<TextView>(R.id.nickname).setText(isLive)
        }

        //first hidden layout pk
        holder.v.findViewById<ImageView>(R.id.image_pk).setVisibility(View.GONE)
        //first hidden layout love video
        val layoutMelveRen: StateRelativeLayout? =
            holder.v.findViewById(R.id.layout_love_video)
        // The love-video entrance starts hidden on every bind and is shown again only by the 1v1
        // recommendation branch.
        layoutMelveRen?.setVisibility(View.GONE)
        // The wave icon color resets to dark text on every bind. Only the fixed PK branch recolors
        // it.
        holder.v.findViewById<UiKitWaveView>(R.id.iconLiving)
            .setColor(cn.iyidui.R.color.mi_color_text_dark)
        // The chain below is exclusive: fixed live, 1v1 recommendation, live video or love-private
        // room, MelveRen, fixed PK, and finally a reset. Each branch sets only the avatar ring,
        // bottom frame, wave and age views it uses. Only the final else hides them all.
        if (newConversation.isLiveFixed()) {
            holder.v.findViewById<UiKitWaveView>(R.id.iconLiving).setVisibility(View.VISIBLE)
            holder.v.findViewById<TextView>(R.id.onlineStatus).setVisibility(View.GONE)
            holder.v.findViewById<TextView>(R.id.unreadText).setVisibility(View.GONE)
            holder.v.findViewById<ImageView>(R.id.layout_avatar_bg).setVisibility(View.VISIBLE)
            // expId 2 selects the third avatar ring and the private bottom frame. Null or any
            // other value selects the default ring and the public frame, matching the tracking
            // choice in onItemClick.
            holder.v.findViewById<ImageView>(R.id.layout_avatar_bg).setImageResource(
                if (newConversation.expId == null || newConversation.expId != 2) cn.iyidui.R.drawable.daltavia_shape_avatar_bg else cn.iyidui.R.drawable.daltavia_shape_avatar_bg3
            )
            holder.v.findViewById<LiveVideoSvgView?>(R.id.svg_live_status)?.setVisibility(View.VISIBLE)
            holder.v.findViewById<LiveVideoSvgView?>(R.id.svg_live_status)
                ?.setSvg("live_status_white_new.svga")
            holder.v.findViewById<RelativeLayout>(R.id.img_avatar_live_status)
                .setVisibility(View.VISIBLE)
            holder.v.findViewById<RelativeLayout?>(R.id.img_avatar_live_status)
                ?.setBackgroundResource(
                    if (newConversation.expId == null || newConversation.expId != 2) cn.iyidui.R.drawable.shape_public_bottom_avatar_bg else cn.iyidui.R.drawable.shape_private_bottom_avatar_bg
                )
            holder.v.findViewById<TextView?>(R.id.tv_matchmaking_moment_age_and_city)
                ?.setVisibility(View.VISIBLE)
            // Example: age 25 with location X is shown as "25岁 | X".
            holder.v.findViewById<TextView?>(R.id.tv_matchmaking_moment_age_and_city)
                ?.setText(
                    newConversation.otherSideMember()?.age.toString() + "岁 | " + newConversation.otherSideMember()?.location.toString()
                )
        } else if (newConversation.isMelveRenRecom()) {
            // 1v1直播间的消息
            val isSwitchOpen =
                LiveModeConstants.isAudioMode(newConversation.mode.toString())
            // Private recommendations show the live ring and frame. Non-private ones show the
            // online dot and hide the live decoration.
            if ((newConversation.isPrivate())) {
                holder.v.findViewById<TextView>(R.id.onlineStatus).setVisibility(View.GONE)
                holder.v.findViewById<UiKitWaveView>(R.id.iconLiving)
                    .setVisibility(View.VISIBLE)
                holder.v.findViewById<ImageView>(R.id.layout_avatar_bg).setVisibility(View.VISIBLE)
                holder.v.findViewById<ImageView>(R.id.layout_avatar_bg).setImageResource(
                    if (isSwitchOpen) cn.iyidui.R.drawable.daltavia_shape_avatar_bg4 else cn.iyidui.R.drawable.daltavia_shape_avatar_bg
                )
                holder.v.findViewById<RelativeLayout>(R.id.img_avatar_live_status)
                    .setVisibility(View.VISIBLE)
                holder.v.findViewById<LiveVideoSvgView?>(R.id.svg_live_status)
                    ?.setSvg("live_status_white_new.svga")
                // Audio mode swaps both the avatar ring and the bottom frame to their audio
                // variants.
                val bg =
                    if (isSwitchOpen) cn.iyidui.R.drawable.shape_small_team_bottom_avatar_3_bg else cn.iyidui.R.drawable.shape_public_bottom_avatar_bg
                holder.v.findViewById<RelativeLayout?>(R.id.img_avatar_live_status)
                    ?.setBackgroundResource(bg)
            } else {
                // 1v1直播间的消息 显示在线标志
                holder.v.findViewById<TextView>(R.id.onlineStatus).setVisibility(View.VISIBLE)
                holder.v.findViewById<UiKitWaveView>(R.id.iconLiving)
                    .setVisibility(View.GONE)
                holder.v.findViewById<ImageView?>(R.id.layout_avatar_bg)?.setVisibility(View.GONE)
                holder.v.findViewById<RelativeLayout>(R.id.img_avatar_live_status)
                    .setVisibility(View.GONE)
            }
            // The unread badge is hidden for all 1v1 recommendation rows, while the entrance
            // button is shown.
            holder.v.findViewById<TextView>(R.id.unreadText).setVisibility(View.GONE)
            holder.v.findViewById<StateRelativeLayout?>(R.id.layout_love_video)?.setVisibility(View.VISIBLE)
            holder.v.findViewById<TextView?>(R.id.tv_matchmaking_moment_age_and_city)
                ?.setVisibility(View.VISIBLE)
            holder.v.findViewById<TextView?>(R.id.tv_matchmaking_moment_age_and_city)
                ?.setText(
                    newConversation.otherSideMember()?.age.toString() + "岁 | " + newConversation.otherSideMember()?.location.toString()
                )
            // Each bind replaces the entrance listener, so it captures this row's conversation and
            // audio flag.
            holder.v.findViewById<StateRelativeLayout?>(R.id.layout_love_video)?.setOnClickListener { view ->
                onMelveRenClick(newConversation, isSwitchOpen, view)
            }
            // The audio flag also picks the entrance icon and its background selector.
            if (isSwitchOpen) {
                holder.v.findViewById<ImageView>(R.id.image_love_video_icon)
                    .setImageResource(cn.iyidui.R.drawable.icon_love_audio_entrance)
                holder.v.findViewById<StateRelativeLayout>(R.id.layout_love_video)
                    .setBackgroundResource(cn.iyidui.R.drawable.selector_love_audio_conversation_entrance)
            } else {
                holder.v.findViewById<ImageView>(R.id.image_love_video_icon)
                    .setImageResource(cn.iyidui.R.drawable.icon_love_video_entrance)
                holder.v.findViewById<StateRelativeLayout>(R.id.layout_love_video)
                    .setBackgroundResource(cn.iyidui.R.drawable.selector_love_video_conversation_entrance)
            }
        } else if (newConversation.liveStatus != null && newConversation.liveStatus?.is_live == true && (newConversation.liveStatus?.scene_type === LiveStatus.SceneType.VIDEO_ROOM || newConversation.liveStatus?.scene_type === LiveStatus.SceneType.LOVE_PRIVATE_ROOM)) {
            var text: String? = null
            holder.v.findViewById<RelativeLayout>(R.id.img_avatar_live_status)
                .setVisibility(View.VISIBLE)
            holder.v.findViewById<TextView>(R.id.onlineStatus).setVisibility(View.GONE)
            holder.v.findViewById<UiKitWaveView>(R.id.iconLiving).setVisibility(View.VISIBLE)
            holder.v.findViewById<ImageView>(R.id.layout_avatar_bg).setVisibility(View.VISIBLE)
            holder.v.findViewById<LiveVideoSvgView?>(R.id.svg_live_status)?.setVisibility(View.VISIBLE)
            holder.v.findViewById<TextView?>(R.id.tv_matchmaking_moment_age_and_city)
                ?.setVisibility(View.GONE)
            // Mode 2 and mode 1 each get their own frame, ring and mic text. A mode equal to the
            // parsed audio or video mode constant gets the 1v1 frame with no text. Any other mode,
            // including null, gets the public frame, with a text only for VIDEO_ROOM scenes.
            val mediaMode = newConversation.liveStatus?.mode
            if (mediaMode == null || mediaMode != 2) {
                if (mediaMode == null || mediaMode != 1) {
                    val audioMode = SafeNumberParser.getInt(LiveModeConstants.audioMode())
                    val is1v1: Boolean
                    is1v1 = if (mediaMode == null || mediaMode != audioMode) {
                        val videoMode = SafeNumberParser.getInt(LiveModeConstants.videoMode())
                        if (mediaMode == null || mediaMode != videoMode) {
                            false
                        } else true
                    } else true
                    if (is1v1) {
                        holder.v.findViewById<RelativeLayout?>(R.id.img_avatar_live_status)
                            ?.setBackgroundResource(cn.iyidui.R.drawable.shape_private_1by1_bg)
                        holder.v.findViewById<ImageView>(R.id.layout_avatar_bg)
                            .setImageResource(cn.iyidui.R.drawable.daltavia_shape_avatar_bg4)
                    } else {
                        holder.v.findViewById<RelativeLayout?>(R.id.img_avatar_live_status)
                            ?.setBackgroundResource(cn.iyidui.R.drawable.shape_public_bottom_avatar_bg)
                        holder.v.findViewById<ImageView>(R.id.layout_avatar_bg)
                            .setImageResource(cn.iyidui.R.drawable.daltavia_shape_avatar_bg)
                        if (newConversation.liveStatus?.scene_type === LiveStatus.SceneType.VIDEO_ROOM) {
                            text = "三方公开直播间"
                        }
                    }
                } else {
                    holder.v.findViewById<RelativeLayout?>(R.id.img_avatar_live_status)
                        ?.setBackgroundResource(cn.iyidui.R.drawable.shape_private_bottom_avatar_bg)
                    holder.v.findViewById<ImageView>(R.id.layout_avatar_bg)
                        .setImageResource(cn.iyidui.R.drawable.daltavia_shape_avatar_bg3)
                    text = "三方专属直播间"
                }
            } else {
                holder.v.findViewById<RelativeLayout?>(R.id.img_avatar_live_status)
                    ?.setBackgroundResource(cn.iyidui.R.drawable.shape_private_audio_bottom_avatar_bg)
                holder.v.findViewById<ImageView>(R.id.layout_avatar_bg)
                    .setImageResource(cn.iyidui.R.drawable.daltavia_shape_audio_private_avatar_bg)
                text = "语音专属直播间"
            }
            // setMicStatus receives null whenever no text was chosen above.
            setMicStatus(text)
            holder.v.findViewById<LiveVideoSvgView?>(R.id.svg_live_status)
                ?.setSvg("live_status_white_new.svga")
        } else if (newConversation.isMelveRen()) {
            // MelveRen rows hide the live wave, frame and animation but keep the love-video avatar
            // ring.
            holder.v.findViewById<UiKitWaveView>(R.id.iconLiving).visibility = View.GONE
            holder.v.findViewById<RelativeLayout>(R.id.img_avatar_live_status).visibility =
                View.GONE
            holder.v.findViewById<LiveVideoSvgView?>(R.id.svg_live_status)?.visibility =
                View.GONE
            holder.v.findViewById<ImageView>(R.id.layout_avatar_bg).visibility = View.VISIBLE
            holder.v.findViewById<ImageView>(R.id.layout_avatar_bg)
                .setImageResource(cn.iyidui.R.drawable.daltavia_shape_love_video_avatar_bg)
        } else if (newConversation.isPKVideoFixed() || newConversation.isPKAudioFixed()) {
            holder.v.findViewById<UiKitWaveView>(R.id.iconLiving).visibility = View.VISIBLE
            holder.v.findViewById<ImageView>(R.id.layout_avatar_bg).visibility = View.VISIBLE
            holder.v.findViewById<TextView?>(R.id.tv_matchmaking_moment_age_and_city)
                ?.setVisibility(View.GONE)
            holder.v.findViewById<RelativeLayout>(R.id.img_avatar_live_status)
                .setVisibility(View.VISIBLE)
            holder.v.findViewById<LiveVideoSvgView?>(R.id.svg_live_status)
                ?.setSvg("live_status_white_new.svga")
            // Video PK and audio PK each get their own wave color, bottom frame and avatar ring.
            if (newConversation.isPKVideoFixed()) {
                holder.v.findViewById<UiKitWaveView>(R.id.iconLiving)
                    .setColor(Color.parseColor("#FD5C89"))
                holder.v.findViewById<RelativeLayout?>(R.id.img_avatar_live_status)
                    ?.setBackgroundResource(cn.iyidui.R.drawable.shape_public_bottom_avatar_bg)
                holder.v.findViewById<ImageView>(R.id.layout_avatar_bg)
                    .setImageResource(cn.iyidui.R.drawable.daltavia_shape_avatar_bg)
            } else {
                holder.v.findViewById<UiKitWaveView>(R.id.iconLiving)
                    .setColor(Color.parseColor("#409EFF"))
                holder.v.findViewById<RelativeLayout?>(R.id.img_avatar_live_status)
                    ?.setBackgroundResource(cn.iyidui.R.drawable.shape_small_team_bottom_avatar_bg)
                holder.v.findViewById<ImageView>(R.id.layout_avatar_bg)
                    .setImageResource(cn.iyidui.R.drawable.daltavia_shape_avatar_bg2)
            }
        } else {
            // Ordinary rows hide every live decoration, because a recycled view may still carry
            // them from a live row.
            holder.v.findViewById<UiKitWaveView>(R.id.iconLiving).visibility = View.GONE
            holder.v.findViewById<RelativeLayout>(R.id.img_avatar_live_status).visibility =
                View.GONE
            holder.v.findViewById<ImageView>(R.id.layout_avatar_bg).visibility = View.GONE
            holder.v.findViewById<LiveVideoSvgView?>(R.id.svg_live_status)?.visibility =
                View.GONE
            holder.v.findViewById<TextView?>(R.id.tv_matchmaking_moment_age_and_city)
                ?.setVisibility(View.GONE)
            holder.v.findViewById<ImageView>(R.id.image_pk).setVisibility(View.GONE)
            holder.v.findViewById<StateRelativeLayout?>(R.id.layout_love_video)?.visibility =
                View.GONE
            // Replaces any entrance listener left from a 1v1 recommendation binding with one that
            // only reports the click.
            holder.v.findViewById<StateRelativeLayout?>(R.id.layout_love_video)
                ?.setOnClickListener {
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
        }

        if (newConversation.isMelveRen()) {
            // The forced badge text 1 appears while love_video_unread is true, and onItemClick
            // clears that preference.
            if (PrefUtils.getBooleanWithDefault(context, "love_video_unread", false)) {
                holder.v.findViewById<TextView>(R.id.unreadText)
                    .setVisibility(View.VISIBLE)
                holder.v.findViewById<TextView>(R.id.unreadText).setText("1")
            }
            holder.v.findViewById<ImageView>(R.id.image_love_video)
                .setVisibility(View.VISIBLE)
        } else {
            holder.v.findViewById<ImageView>(R.id.image_love_video)
                .setVisibility(View.GONE)
        }


        // Set again on every bind, replacing the previous listener. A VIP icon tap opens the VIP
        // purchase flow and records a view event under the current page name.
        holder.v.findViewById<ImageView>(R.id.vipIcon)
            .setOnClickListener(View.OnClickListener { v: View? ->
                AppNavigator.gotoBuyVipWithLaunch(
                    context,
                    null, RoomTypeTracker.ClickEvent.CLICK_MSG_PAGE_VIP_FLAG.value
                )
                SensorsTracker.instance.trackViewWithTitle(
                    SensorsTracker.instance.currentPageName,
                    "vip标识"
                )
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            })

        // Captures this holder, list index and conversation. clearUnread rebinds the whole list,
        // so listeners are recreated with current values on the next bind.
        holder.v.findViewById<RelativeLayout>(R.id.itemLayout).setOnClickListener({ v: View ->
            this.onItemClick(holder, position, newConversation, v)
        })
        // Recorded after all views are styled, keyed by conversationId, with the list index rather
        // than the adapter position.
        positionByIdMap[newConversation.conversationId] = position
        Logger.d(
            this.tag,
            "initItem :: id map put, position = " + position + ", map size = " + positionByIdMap.size
        )

        //小队展示红点
        if (newConversation.isSyriVelType()) {
            // Runs after the earlier blocks, so for team rows this badge decision is final: a
            // count above 0 shows the number, otherwise INVISIBLE.
            if (newConversation.unreadMsgCount > 0) {
                holder.v.findViewById<TextView>(R.id.unreadText).visibility = View.VISIBLE
                holder.v.findViewById<TextView>(R.id.unreadText).text =
                    newConversation.unreadMsgCount.toString()
            } else {
                holder.v.findViewById<TextView>(R.id.unreadText).visibility = View.INVISIBLE
            }
        }
        // Long press is enabled only for normal or official rows while conversationMode is NORMAL.
        // Every other case clears long-clickable, so a recycled row does not keep it.
        if ((newConversation.isNormalType() || newConversation.isOfficialAccount()) && conversationMode == ConversationMode.NORMAL) {
            holder.v.findViewById<RelativeLayout>(R.id.itemLayout).setLongClickable(true)
            holder.v.findViewById<RelativeLayout>(R.id.itemLayout)
                .setOnLongClickListener({ _: View? ->
                    this.onItemLongClick(
                        holder, newConversation, position
                    )
                })
        } else {
            holder.v.findViewById<RelativeLayout>(R.id.itemLayout)
                .setLongClickable(false)
        }
        holder.v.findViewById<ImageView>(R.id.avatarImage).setClickable(true)
        holder.v.findViewById<RelativeLayout>(R.id.itemLayout).setClickable(true)
        // The selection checkbox and nameplate are hidden on every bind. The nameplate reappears
        // only when the plate exists with a non-empty plate_name.
        holder.v.findViewById<CustomCheckBox>(R.id.checkbox_item).visibility = View.GONE
        holder.v.findViewById<ShapeableTextView>(R.id.tv_nameplate).visibility = View.GONE
        if (newConversation.otherSideMember()?.nameplate != null && !StringUtils.isEmptyString(
                newConversation.otherSideMember()?.nameplate?.plate_name
            )
        ) {
            holder.v.findViewById<ShapeableTextView>(R.id.tv_nameplate).visibility =
                View.VISIBLE
            // Background and text colors fall back to fixed defaults when isValidColor rejects the
            // server value, so parseColor gets either an accepted value or a constant.
            holder.v.findViewById<ShapeableTextView>(R.id.tv_nameplate)
                .setBackgroundColor(
                    Color.parseColor(
                        if (ColorUtils.isValidColor(newConversation.otherSideMember()
                                ?.nameplate?.plate_bg)
                        ) newConversation.otherSideMember()!!.nameplate!!.plate_bg!! else "#BD10E0"
                    )
                )
            holder.v.findViewById<ShapeableTextView>(R.id.tv_nameplate).setTextColor(
                Color.parseColor(
                    if (ColorUtils.isValidColor(newConversation.otherSideMember()
                            ?.nameplate?.plate_color)
                    ) newConversation.otherSideMember()!!
                        .nameplate!!.plate_color!! else "#FFFFFF"
                )
            )
            holder.v.findViewById<ShapeableTextView>(R.id.tv_nameplate).text =
                newConversation.otherSideMember()?.nameplate?.plate_name
            Logger.v(
                this.tag,
                "newConversation.otherSideMember() = " + newConversation.otherSideMember()
            )
            // With a nameplate and no special message, the special header view is hidden.
            if (StringUtils.isEmptyString(newConversation.showSpecialMsg)) {
                holder.v.findViewById<TextView>(R.id.tv_view_you).visibility = View.GONE
            }
        }
        run {
            if (newConversation.otherSideMember()?.is_happy_take == 1 && newConversation.otherSideMember()?.isTodayBirthday() == true) {
                holder.v.findViewById<ImageView?>(R.id.iv_birthday)?.setVisibility(View.GONE)
                return@run
            }
            holder.v.findViewById<ImageView?>(R.id.iv_birthday)?.setVisibility(View.GONE)
        }
        // A non-empty noble_name shows the noble badge, loading chat_bg from the icon bean that
        // obtainNobleVipIcon returns for that name.
        if (!StringUtils.isEmptyString(newConversation.otherSideMember()?.noble_name)) {
            holder.v.findViewById<ImageView?>(R.id.noble_image)?.setVisibility(View.VISIBLE)
            val bean = NobleVipClientBean.obtainNobleVipIcon(
                newConversation.otherSideMember()?.noble_name, context
            )
            ImageLoader.getInstance().loadUrl(
                context,
                holder.v.findViewById<ImageView>(R.id.noble_image),
                bean?.chat_bg
            )
        } else {
            holder.v.findViewById<ImageView?>(R.id.noble_image)?.setVisibility(View.GONE)
        }

        // 仅适用于快速脱单
        if (newConversation.conversationSource == 42) {
            holder.v.findViewById<TextView?>(R.id.tv_friends_from_tags)?.setVisibility(View.VISIBLE)
            holder.v.findViewById<TextView?>(R.id.tv_friends_from_tags)?.setText("[快速脱单]")
        } else {
            holder.v.findViewById<TextView?>(R.id.tv_friends_from_tags)?.setVisibility(View.GONE)
        }


        // A null intimacy level or score counts as 0.
        val conversationLevel = newConversation.intimacyLevel ?: 0
        val trustScore = newConversation.intimacyScore ?: 0

        // Example: a normal row with level 3 and score 120 shows the compact score and hides the
        // source label. Level 3 with score 0 falls to the else branch.
        if (newConversation.isNormalType() && conversationLevel >= 3 && trustScore > 0) {
            holder.v.findViewById<StateTextView>(R.id.conversation_item_friendship_tv)
                .setText(FriendshipLevelManager.formatCompactCount(trustScore))
            holder.v.findViewById<StateTextView>(R.id.conversation_item_friendship_tv)
                .setVisibility(View.VISIBLE)
            holder.v.findViewById<TextView?>(R.id.tv_from_replay)
                ?.setVisibility(View.GONE)
        } else {
            holder.v.findViewById<StateTextView>(R.id.conversation_item_friendship_tv)
                .setVisibility(View.GONE)
            // Drawable and color are reset before a label is chosen, so birthday styling from a
            // recycled row is cleared.
            val textView = holder.v.findViewById<TextView?>(R.id.tv_from_replay)
            textView?.setVisibility(View.VISIBLE)
            holder.v.findViewById<TextView>(R.id.tv_from_replay)
                .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            holder.v.findViewById<TextView>(R.id.tv_from_replay)
                .setTextColor(Color.parseColor("#989898"))

            // Order decides the label: birthday first, then source 44, then the listed sources or
            // any source ChatSourceHiddenGiftsBean.chatSource accepts, then 53. Anything else
            // hides the label.
            if (newConversation.otherSideMember()?.is_happy_take == 1 && newConversation.otherSideMember()
                    ?.isTodayBirthday() == true
            ) {
                holder.v.findViewById<TextView>(R.id.tv_from_replay)
                    .setText("生日")
                holder.v.findViewById<TextView>(R.id.tv_from_replay)
                    .setTextColor(Color.parseColor("#F7B500"))
                holder.v.findViewById<TextView>(R.id.tv_from_replay)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        cn.iyidui.R.drawable.icon_conversation_list_brithday, 0, 0, 0)
            } else if (newConversation.conversationSource == 44) {
                holder.v.findViewById<TextView>(R.id.tv_from_replay)
                    .setText("回音")
            } else if (newConversation.conversationSource == 21
                || newConversation.conversationSource == 24 || newConversation.conversationSource == 27 || newConversation.conversationSource == 46 || newConversation.conversationSource == 48 || ChatSourceHiddenGiftsBean.chatSource(
                    newConversation.conversationSource
                )
            ) {
                holder.v.findViewById<TextView>(R.id.tv_from_replay)
                    .setText("匹配")
            } else if (newConversation.conversationSource == 53) {
                holder.v.findViewById<TextView>(R.id.tv_from_replay)
                    .setText("匹配")
            } else {
                holder.v.findViewById<TextView?>(R.id.tv_from_replay)
                    ?.setVisibility(View.GONE)
            }
        }


        // Runs after the styling chain, so for PK room, audio hall, PK video hall and on-mic
        // scenes it overwrites that chain's live decoration. Fixed PK rows keep the decoration set
        // earlier.
        if (newConversation.liveStatus != null && newConversation.liveStatus?.is_live == true && (newConversation.liveStatus?.scene_type === LiveStatus.SceneType.PK_ROOM
                    || newConversation.liveStatus?.scene_type === LiveStatus.SceneType.AUDIO_HALL
                    || newConversation.liveStatus?.scene_type === LiveStatus.SceneType.PK_VIDEO_HALL
                    || newConversation.liveStatus?.scene_type === LiveStatus.SceneType.PK_ROOM_ON_MIC)
        ) {
            if (!newConversation.isPKVideoFixed() && !newConversation.isPKAudioFixed()) {
                val mediaMode = newConversation.liveStatus?.mode
                val is1v1: Boolean
                // Modes parsed from 110 or 113 share one style, while 111 and 112 each have their
                // own. Any other mode leaves the views as the chain set them.
                is1v1 = if (mediaMode == null || mediaMode != SafeNumberParser.getInt("110")) {
                    if (mediaMode == null || mediaMode != SafeNumberParser.getInt("113")) {
                        false
                    } else true
                } else true
                if (is1v1) {
                    holder.v.findViewById<UiKitWaveView>(R.id.iconLiving)
                        .setVisibility(View.VISIBLE)
                    holder.v.findViewById<ImageView?>(R.id.layout_avatar_bg)
                        ?.setVisibility(View.VISIBLE)
                    holder.v.findViewById<RelativeLayout>(R.id.img_avatar_live_status)
                        .setVisibility(View.VISIBLE)
                    holder.v.findViewById<RelativeLayout?>(R.id.img_avatar_live_status)
                        ?.setBackgroundResource(cn.iyidui.R.drawable.shape_public_bottom_avatar_bg)
                    holder.v.findViewById<ImageView>(R.id.layout_avatar_bg)
                        .setImageResource(cn.iyidui.R.drawable.daltavia_shape_avatar_bg)
                    holder.v.findViewById<LiveVideoSvgView>(R.id.svg_live_status)
                        .setVisibility(View.VISIBLE)
                    holder.v.findViewById<LiveVideoSvgView?>(R.id.svg_live_status)
                        ?.setSvg("live_status_white_new.svga")
                } else if (mediaMode != null && mediaMode == SafeNumberParser.getInt("111")) {
                    holder.v.findViewById<UiKitWaveView>(R.id.iconLiving)
                        .setVisibility(View.VISIBLE)
                    holder.v.findViewById<ImageView?>(R.id.layout_avatar_bg)
                        ?.setVisibility(View.VISIBLE)
                    holder.v.findViewById<RelativeLayout>(R.id.img_avatar_live_status)
                        .setVisibility(View.VISIBLE)
                    holder.v.findViewById<RelativeLayout?>(R.id.img_avatar_live_status)
                        ?.setBackgroundResource(cn.iyidui.R.drawable.shape_small_team_bottom_avatar_3_bg)
                    holder.v.findViewById<ImageView>(R.id.layout_avatar_bg)
                        .setImageResource(cn.iyidui.R.drawable.daltavia_shape_avatar_bg6)
                    holder.v.findViewById<LiveVideoSvgView>(R.id.svg_live_status)
                        .setVisibility(View.VISIBLE)
                    holder.v.findViewById<LiveVideoSvgView?>(R.id.svg_live_status)
                        ?.setSvg("live_status_white_new.svga")
                } else if (mediaMode != null && mediaMode == SafeNumberParser.getInt("112")) {
                    holder.v.findViewById<UiKitWaveView>(R.id.iconLiving)
                        .setVisibility(View.VISIBLE)
                    holder.v.findViewById<ImageView?>(R.id.layout_avatar_bg)
                        ?.setVisibility(View.VISIBLE)
                    holder.v.findViewById<RelativeLayout>(R.id.img_avatar_live_status)
                        .setVisibility(View.VISIBLE)
                    holder.v.findViewById<RelativeLayout?>(R.id.img_avatar_live_status)
                        ?.setBackgroundResource(cn.iyidui.R.drawable.shape_pk_living_bottom_avatar_bg)
                    holder.v.findViewById<ImageView>(R.id.layout_avatar_bg)
                        .setImageResource(cn.iyidui.R.drawable.daltavia_shape_avatar_bg4)
                    holder.v.findViewById<LiveVideoSvgView>(R.id.svg_live_status)
                        .setVisibility(View.VISIBLE)
                    holder.v.findViewById<LiveVideoSvgView?>(R.id.svg_live_status)
                        ?.setSvg("live_status_white_new.svga")
                }
            }
        }
    }

    /**
     * Opens SayHiListFragment through the container launcher from the adapter context.
     */
    fun showSayHiList(conversation: Conversation?) {
        ContainerLauncher.startFragment(
            this.context,
            SayHiListFragment::class.java
        )
    }

    /**
     * Brackets the visitor fetch with listener2 onStart and onFinish. onFinish runs on every
     * callback, and unread clears only when the callback reports success.
     */
    fun loadFennoRiaList(newConversation: Conversation) {
        this.listener2?.onStart()
        // The loader keeps the conversation from its first creation and is reused for every later
        // call.
        if (fennoRiaLoader == null) {
            fennoRiaLoader = VisitorEntryHelper(
                this.context, newConversation
            )
        }

        fennoRiaLoader?.fetchVisitors { _, _, success ->
            this.listener2?.onFinish()

            if (success) {
                clearUnread(newConversation)
            }
        }
    }

    /**
     * Requests the member list with argument 1, then opens the say-hi list from the callback.
     * Success opens it and clears unread. An HTTP error goes to handleResponseSimple. A network
     * failure still opens the list but leaves unread.
     */
    fun fetchMembersThenOpen(newConversation: Conversation) {
        listener2?.onStart()
        ApiManager.getInstance().getRequestMemberList(1).enqueue(object : Callback<RequestMemberList> {
            override fun onResponse(
                call: Call<RequestMemberList>,
                response: Response<RequestMemberList>,
            ) {
                listener2?.onFinish()
                // Each callback ends the progress bracket first, then skips all UI work if the
                // hosting context is no longer alive.
                if (!ActivityUtils.isAlive(this@FriendsConversationListAdapter.context)) {
                    return
                }
                if (response.isSuccessful()) {
                    showSayHiList(newConversation)
                    clearUnread(newConversation)
                } else {
                    ApiManager.handleResponseSimple(
                        this@FriendsConversationListAdapter.context, response
                    )
                }
            }

            override fun onFailure(call: Call<RequestMemberList>, t: Throwable) {
                listener2?.onFinish()
                if (!ActivityUtils.isAlive(this@FriendsConversationListAdapter.context)) {
                    return
                }
                showSayHiList(newConversation)
            }
        })
    }

    /**
     * Clears only conversations for which existOneSelf is true. The whole list is rebound, which
     * also refreshes positionByIdMap and every row listener.
     */
    fun clearUnread(conversation: Conversation) {
        if (conversation.existOneSelf()) {
            conversation.unreadMsgCount = 0
            notifyDataSetChanged()
        }
    }

    /**
     * Feeds the header from the adapter fields, in order. notifyShow runs last, after the view has
     * all its data.
     */
    fun bindConversationTop(holder: FriendsBaseAdapter.ConversationTopViewHolder) {
        val conversationTopLiveView = holder.getTopLiveView()
        conversationTopLiveView.showSyriVel(this.syriVelVisible)
        conversationTopLiveView.loadLiveData(this.topLives.orEmpty())
        conversationTopLiveView.loadFriendFootprintData(this.friendFootprints ?: arrayListOf())
        conversationTopLiveView.notifyShow()
    }

    /**
     * Handles the 1v1 entrance button inside a recommendation row with the same
     * private-versus-match split and tracking as the item click branch. It ends by reporting the
     * view click to the auto-track helper.
     */
    @SensorsDataInstrumented
    private fun onMelveRenClick(
        newConversation: Conversation,
        isSwitchOpen: Boolean,
        view: View?,
    ) {
        val elementName = if (newConversation.isPrivate()) {
            CallPopupManager.showConnectDialog(
                context,
                newConversation.otherSideMember()?.member_id,
                newConversation.mode.toString()
            )
            if (isSwitchOpen) {
                "消息固定位_语音房间"
            } else {
                "消息固定位_视频房间"
            }
        } else {
            MelveRenActivity.start(
                context,
                newConversation.otherSideMember()?.id,
                newConversation.mode.toString()
            )
            if (isSwitchOpen) {
                "消息固定位_语音速配"
            } else {
                "消息固定位_视频速配"
            }
        }
        val elementContent = if (isSwitchOpen) {
            "1v1语音直播间"
        } else {
            "1v1视频直播间"
        }
        // The event carries the other member's id, the chosen element name and the voice or video
        // place label, and is marked as a successful click.
        val e = MutualClickTemplate(
            objectId = newConversation.otherSideMember()?.id,
            objectType = "member",
            clickType = "点击",
            elementContent = elementName,
            click_view_place = elementContent
        )
        e.put("mutual_click_is_success", true)
        EventTracker.track(e)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Returning true consumes the long press, so the row's normal click does not also fire.
     */
    fun onItemLongClick(
        holder: FriendsBaseAdapter.MyViewHolder,
        newConversation: Conversation,
        position: Int,
    ): Boolean {
        return true
    }

    /**
     * Fills a tag group with up to maxTagCount chips, reusing existing children before adding new
     * ones. Example: maxTagCount 3, five tags and two existing children reuse two chips, add one
     * and hide none. A later list of one tag reuses child 0 and hides children 1 and 2.
     */
    fun addTagViews(
        group: LinearLayout,
        list: List<String>?,
    ) {
        Logger.d(
            tag,
            "addTagView :: group size = " + group.childCount + ", list size = " + list?.size
        )
        // A null or empty list hides the whole group and leaves its children untouched.
        if (list.isNullOrEmpty()) {
            group.visibility = View.GONE
            return
        }
        var maxSize = list.size
        if (maxSize > maxTagCount) maxSize = maxTagCount
        for (i in 0..<maxSize) {
            val tagView: TextView?
            val tagText = list[i]
            // Existing children are updated in place, so createTagView's return value is not
            // needed there. Every child of the group must be a TextView for the cast.
            if (i < group.childCount) {
                tagView = group.getChildAt(i) as TextView
                this.createTagView(tagView, tagText)
            } else {
                tagView = this.createTagView(null, tagText)
                group.addView(tagView)
            }
        }
        val size = group.childCount
        Logger.d(tag, "addTagView :: group size = $size, list size = $maxSize")
        // Children past the shown count are hidden, not removed, so later binds can reuse them.
        for (i in maxSize..<size) {
            group.getChildAt(i).visibility = View.GONE
        }
        group.visibility = View.VISIBLE
    }

    /**
     * Returns a chip showing tagText, reusing oldView when given or building a new styled TextView
     * when null.
     */
    fun createTagView(
        oldView: TextView?,
        tagText: String,
    ): TextView? {
        Logger.d(tag, "createTagView :: textView = $oldView, tagText = $tagText")
        // An unchanged text returns the view as it is, skipping both the text and the visibility
        // writes below.
        if (oldView?.text == tagText) {
            Logger.d(tag, "createTagView :: is same tagText，so return!")
            return oldView
        }
        val view: TextView
        if (oldView != null) {
            view = oldView
        } else {
            // New chips use wrap width, 16dp height, a 5dp left margin, 6dp horizontal padding,
            // and centered 10sp text on the tag background in the date color.
            view = TextView(context)
            val params =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            params.leftMargin = context.resources.getDimensionPixelSize(cn.iyidui.R.dimen.margin_width_5dp)
            params.height = (DisplayUtils.dp2px(16f))
            view.setLayoutParams(params)
            view.setGravity(Gravity.CENTER)
            val padding = context.resources.getDimensionPixelSize(cn.iyidui.R.dimen.padding_width_6dp)
            view.setPadding(padding, 0, padding, 0)
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            view.setTextColor(
                ContextCompat.getColor(context, cn.iyidui.R.color.conversation_msg_item_date)
            )
            view.setBackgroundResource(cn.iyidui.R.drawable.daltavia_shape_conversation_tag_bg)
        }
        // Text and visibility are set for both reused and new views, so a previously hidden chip
        // becomes visible again here.
        view.text = tagText
        view.setVisibility(View.VISIBLE)
        return view
    }

    /**
     * Progress callbacks for the async list loads, always called as an onStart before the request
     * and an onFinish from its callback.
     */
    interface ConversationListener {
        fun onStart()

        fun onFinish()
    }

    private class VideoRoomCallback(
        private val adapter: FriendsConversationListAdapter,
        private val newConversation: Conversation,
    ) : VideoRoomExt.CallBack {
        override fun onSuccess(videoRoom: VideoRoom?, videoRoomExt: VideoRoomExt?) {}

        override fun onError(message: VideoRoom?) {}

        override fun onFailure(throwable: Throwable?) {}
    }

    /**
     * NORMAL enables long press on normal and official rows. SEARCH leaves rows without long
     * press.
     */
    enum class ConversationMode {
        NORMAL,
        SEARCH
    }
}
