/*
 * Turns conversation data into ConversationUIBean list items. buildConversationBean decrypts a
 * V2ConversationBean, copies its fields, asks getUiType for the row type, and then lets a stored
 * preview and the notification rule override what was copied. getUiType maps the conversation
 * type, and failing that the schema, to a UI type constant, logging each lookup.
 * buildLiveConversationBean makes the separate top-live block. enableDelete flags a bean as
 * deletable only while ConversationDeletePopup is in batch mode.
 */
package app.message

import android.view.View
import app.AppDelegate
import task.scheduler.MessageCipherHelper
import app.live2.LiveLoggerHolder
import app.fennoria.FennoRiaHelper
import app.message.conversation.ConversationDeletePopup
import text.TextUtil
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.message.bean.ConversationTopLiveBean
import com.daltavia.ui.message.bean.ConversationUIBean
import com.daltavia.ui.message.bean.v2.V2ConversationBean
import com.daltavia.ui.message.bussiness.ConversationType

object ConversationBeanFactory {
    /**
     * Log tag for getUiType's lookup messages.
     */
    private val tag = ConversationBeanFactory::class.java.simpleName

    /**
     * 启用删除功能
     */
    fun enableDelete(conversationUIBean: ConversationUIBean) {
        // Only ever sets the flag to true; outside batch mode the bean keeps whatever value it
        // already had.
        if (ConversationDeletePopup.batchMode) conversationUIBean.mDeleteEnable = true
    }

    /**
     * 由V2ConversationBean构建ConversationUIBean
     */
    fun buildConversationBean(it: V2ConversationBean): ConversationUIBean {
        val context = AppDelegate.requireApplication()
        ExtCurrentMember.mine(context)
        // Called before any field is read, so whatever it changes on the bean shows up in the
        // values copied below.
        MessageCipherHelper.decryptConversation(it)
        return ConversationUIBean().apply {
            mConversation = it.newConversation()
            // Null when the conversation has no type.
            mConversationType = it.conversation_type?.value
            mChatSource = it.chat_source
            mUIType = getUiType(it)
            mName = it.user?.nick_name
            mHeadUrl = it.user?.avatar_url
            // A null preview is formatted as an empty string.
            mPreview = TextUtil.formatText(it.msg_preview ?: "")
            mUnreadCount = it.unreadCount
            mRank = it.rank
            // The time arrives as a string; a missing or non-numeric value such as "abc" becomes
            // 0.
            mLastMsgTime = it.last_msg_time?.toLongOrNull() ?: 0L
            // Example: 3 unread shows the badge; 0 or a negative count hides it.
            mUnreadVisible = if (it.unreadCount > 0) View.VISIBLE else View.GONE
            // Receives the raw string, not the parsed mLastMsgTime.
            mDateStr = TimeTextFormatter.formatTime(it.last_msg_time)
            mTargetUserId = it.user_id
            mConversationId = it.id
            mSchema = it.schema
            mSyriVelTags = it.tags

            // Looked up by the id of the converted conversation, or by an empty string when there
            // is none, not by it.id.
            val conversationPreview =
                ConversationHelper.getConversationPreview(context, mConversation?.conversationId ?: "")

            // 若预览内容不为空，优先显示
            if (!conversationPreview.isNullOrBlank()) {
                // A non-blank stored preview replaces the server preview and is wrapped with the
                // draft tag before formatting.
                mPreview = TextUtil.formatText(ConversationHelper.wrapDraftTag(conversationPreview))
            }

            // 通知类型的会话不显示未读数
            if (mUIType == ConversationUIBean.UI_TYPE_NOTIFICATION) {
                // This runs after mUnreadCount and mUnreadVisible were set, so both are overridden
                // here.
                mUnreadCount = 0
                mUnreadVisible = View.GONE
            }
        }
    }

    /**
     * 构建置顶开播方块消息
     *
     * @param topLiveList 置顶直播列表
     * @param shouldShowST 是否显示ST
     * @param strictlyTop 是否严格置顶
     */
    fun buildLiveConversationBean(
        topLiveList: MutableList<ConversationTopLiveBean>,
        shouldShowST: Boolean,
        strictlyTop: Boolean,
    ): ConversationUIBean {
        // Only the live fields, rank and type are set; every conversation field stays at its
        // default.
        return ConversationUIBean().apply {
            liveList = topLiveList
            showST = shouldShowST
            showStrictly = strictlyTop
            mRank = 100 // 直播入口排序权重
            // UI_TYPE_TOP_LIVE is outside the range getUiType returns, which keeps this live block
            // distinct from regular conversations.
            mUIType = ConversationUIBean.UI_TYPE_TOP_LIVE
        }
    }

    /**
     * 获取 UI 类型
     */
    fun getUiType(bean: V2ConversationBean): Int {
        val context = AppDelegate.requireApplication()
        // The application and member are fetched anew on each call, including each call made from
        // buildConversationBean.
        val currentMember = ExtCurrentMember.mine(context)
        // When this is true, SAY_HELLO and BE_LIKED_LIST both map to UI_TYPE_LIKE_ME. Otherwise
        // BE_LIKED_LIST maps to UI_TYPE_BE_LIKED_LIST.
        val isLikeMeOpt = FennoRiaHelper.isChatLikesMeMatched(context, currentMember)

        // A null type matches no type branch, so only the schema checks can give it anything other
        // than UI_TYPE_NORMAL.
        val conversationType = bean.conversation_type
        LiveLoggerHolder.logger.i(
            tag,
            "getUIType :: conversationType=${conversationType},isLikeMeOpt=${isLikeMeOpt}"
        )
        // Branch order matters. Schema checks for UI_TYPE_FIX_LIVE_ROOM and UI_TYPE_LOVE_ROOM apply
        // only when no earlier type matched. Unknown types fall back to UI_TYPE_NORMAL.
        return when {
            conversationType == ConversationType.NORMAL -> ConversationUIBean.UI_TYPE_NORMAL

            conversationType == ConversationType.SYSTEM_MSG -> ConversationUIBean.UI_TYPE_SYSTEM_MESSAGE

            (isLikeMeOpt && conversationType == ConversationType.SAY_HELLO) ||
                    (isLikeMeOpt && conversationType == ConversationType.BE_LIKED_LIST) -> {
                // With the option off, SAY_HELLO has no branch of its own and ends as
                // UI_TYPE_NORMAL unless its schema matches.
                ConversationUIBean.UI_TYPE_LIKE_ME
            }

            conversationType == ConversationType.BE_LIKED_LIST -> ConversationUIBean.UI_TYPE_BE_LIKED_LIST
            conversationType == ConversationType.NEARBY -> ConversationUIBean.UI_TYPE_NEARBY
            conversationType == ConversationType.SMALL_TEAM -> ConversationUIBean.UI_TYPE_SMALL_TEAM
            conversationType == ConversationType.NOTIFICATION -> ConversationUIBean.UI_TYPE_NOTIFICATION
            conversationType == ConversationType.RECENT_VISITOR -> ConversationUIBean.UI_TYPE_RECENT_VISITOR
            conversationType == ConversationType.VIDEO_BLIND_DATE -> ConversationUIBean.UI_TYPE_VIDEO_RECORD
            conversationType == ConversationType.ASSISTANT -> ConversationUIBean.UI_TYPE_ASSISTANT
            conversationType == ConversationType.CHAT_MATCH -> ConversationUIBean.UI_TYPE_CHAT_MATCH
            conversationType == ConversationType.VIP_SUBSCRIBER -> ConversationUIBean.UI_TYPE_VIP_SUBSCRIBER
            conversationType == ConversationType.CYBER_POLICE -> ConversationUIBean.UI_TYPE_NET_POLICE
            conversationType == ConversationType.OFFICIAL_ACCOUNT -> ConversationUIBean.UI_TYPE_OFFICIAL
            conversationType == ConversationType.FAST_VIDEO_MATCH -> ConversationUIBean.UI_TYPE_FAST_VIDEO_MATCH
            conversationType == ConversationType.LOVING_1v1 -> ConversationUIBean.UI_TYPE_LOVE_1V1
            // Exact, case-sensitive string match; a null schema matches neither value.
            bean.schema == "RecommendVideoRoom" -> ConversationUIBean.UI_TYPE_FIX_LIVE_ROOM
            bean.schema == "RecommendLoveRoom" -> ConversationUIBean.UI_TYPE_LOVE_ROOM
            // Sits after the schema checks, so a PK audio conversation whose schema is
            // "RecommendLoveRoom" becomes UI_TYPE_LOVE_ROOM instead.
            conversationType == ConversationType.FIXED_RECOMMEND_PK_USER_AUDIO -> ConversationUIBean.UI_TYPE_PK_AUDIO
            conversationType == ConversationType.FIXED_RECOMMEND_PK_USER_VIDEO -> ConversationUIBean.UI_TYPE_PK_VIDEO
            else -> ConversationUIBean.UI_TYPE_NORMAL
        }
    }
}
