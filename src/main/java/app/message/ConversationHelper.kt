/*
 * Provides stateless helpers for the message screens: Retrofit requests through ApiManager whose
 * results go to callbacks, navigation into chat pages, predicates and filters over conversation
 * lists, follow-relation transitions, and analytics events. In the follow and say-hi flow,
 * followMember or sendSayHi enqueues a request with a FollowCallback, and on success that callback
 * opens the chat page with the id from the response body. Every request is asynchronous: enqueue
 * returns at once and the callbacks run later, so callers must not expect a result when these
 * methods return. The only shared state is persistent key-value storage. Conversation previews go
 * to PrefUtils and sensitive flags go to MmkvPrefs, and each save/get pair must build exactly the
 * same key.
 */
package app.message

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import api.ApiManager
import app.AppDelegate
import app.InviteDialogGuard
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.fennoria.FennoRiaHelper
import app.live2.LiveLoggerHolder
import app.statistics.PageTracker
import app.util5.AppNavigator
import app.util5.DebugFlags
import app.util5.GlobalConfigHolder
import app.util5.MmkvPrefs
import app.util5.PrefUtils
import app.util5.logVerbose
import app.util5.logWarning
import chat.conversation.Conversation
import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.base.sensors.model.SensorsJsonObject
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.home.bean.MemberHelloBean
import com.daltavia.ui.home.bean.MemberPopupConfigBean
import com.daltavia.ui.live.base.BaseLiveRoomActivity
import com.daltavia.ui.live.base.BaseRoomActivity
import com.daltavia.ui.live.group.LiveGroupActivity
import com.daltavia.ui.live.love_video.MelveRenActivity
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.FollowMember
import com.daltavia.ui.me.bean.RelationshipStatus
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.MessageDialogUI
import com.daltavia.ui.message.MessageUI
import com.daltavia.ui.message.SayHiCardListActivity
import com.daltavia.ui.message.bean.ConversationTopLiveBean
import com.daltavia.ui.message.bean.ConversationUIBean
import com.daltavia.ui.message.bean.MsgCheck
import com.daltavia.ui.message.bean.v1.ConversationId
import com.daltavia.ui.message.bean.v1.V1HttpConversationBean
import com.daltavia.ui.message.bean.v2.MessageMember
import com.daltavia.ui.message.bean.v2.V2ConversationBean
import com.daltavia.ui.message.bussiness.ConversationType
import com.daltavia.ui.message.bussiness.MessageManager
import brirovia.cache.BriroViaCache
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object ConversationHelper {
    /**
     * Log tag taken from the simple class name; checkMsg and sendSayHi use it.
     */
    private val TAG = ConversationHelper::class.java.simpleName

    /**
     * 检测异常消息
     */
    @JvmStatic
    fun checkMsg() {
        // Only a non-empty abnormal_msg reaches MessageManager.updateMsgContent. A null body, a
        // null or empty field, or a non-2xx status leaves the messages unchanged.
        ApiManager.getInstance().getChatLoginInit().enqueue(object : Callback<MsgCheck?> {
            override fun onResponse(call: Call<MsgCheck?>?, response: Response<MsgCheck?>?) {
                // This logs "success" for every delivered response, including error statuses,
                // because the isSuccessful check comes after it.
                logWarning(
                    TAG,
                    "checkMsg :: response -> success"
                )
                if (response?.isSuccessful == true) {
                    val abnormalMsg = response.body()?.abnormal_msg
                    if (!abnormalMsg.isNullOrEmpty()) {
                        MessageManager.updateMsgContent(abnormalMsg)
                    }
                }
            }

            // A network failure is only logged. Nothing is retried and the messages are not
            // touched.
            override fun onFailure(call: Call<MsgCheck?>?, t: Throwable?) {
                logWarning(
                    TAG,
                    "checkMsg :: t -> ${t?.message}"
                )
            }
        })
    }

    /**
     * Callback shared by the follow and say-hi requests. Context is mutable so a caller can swap
     * it with setContext before the response arrives. On success, member and source are passed on
     * to openChatPage.
     */
    open class FollowCallback(
        private var context: Context?,
        private val member: com.daltavia.ui.me.bean.V2Member? = null,
        private val source: String? = null
    ) : Callback<ConversationId> {

        fun setContext(context: Context) {
            this.context = context
        }

        override fun onResponse(call: Call<ConversationId>?, response: Response<ConversationId>?) {
            // If the context is no longer valid according to ActivityUtils, the response is
            // dropped silently, so no UI work runs on a stale context.
            if (!ActivityUtils.isContextValid(context)) {
                return
            }
            // A null or non-2xx response shows the server result through
            // ApiManager.showResponseResult and does not navigate.
            if (response == null || !response.isSuccessful) {
                ApiManager.showResponseResult(context, response)
                return
            }
            // A successful response with a null body does nothing. Otherwise the body's id goes
            // into openChatPage's memberId parameter, and source goes into its recomId parameter.
            response.body()?.apply {
                openChatPage(context, id, member, source)
            }
        }

        override fun onFailure(call: Call<ConversationId>?, t: Throwable?) {
            // Same validity guard as onResponse: the network error is shown only while the context
            // is still usable.
            if (!ActivityUtils.isContextValid(context)) {
                return
            }
            ApiManager.showNetworkError(
                context,
                "请求失败",
                t
            )
        }
    }

    /**
     * 关注打点
     */
    @JvmStatic
    fun sendFollowDot(page: String?, recomId: String?) {
        // Nothing is recorded when page is empty. recom_id is set only when it is non-empty, and
        // the model is cached under the follow path.
        if (!StringUtils.isEmptyString(page)) {
            val apiModel = BriroViaModel()
            if (!StringUtils.isEmptyString(recomId)) {
                apiModel.recom_id(recomId)
            }
            apiModel.page(page)
            BriroViaCache.getInstance().cacheBriroVia("/relations/follow", apiModel)
        }
    }

    /**
     * 发起关注
     */
    @JvmStatic
    fun followMember(
        context: Context,
        memberId: String?,
        source: String,
        scene: PageTracker.PageSource,
        recomId: String?,
        dotPage: String,
        callback: FollowCallback
    ) {
        // A null or empty memberId becomes "0", so the request always carries an id. For example,
        // "" is sent as "0".
        val targetId = if (StringUtils.isEmptyString(memberId)) "0" else memberId
        // The dot and the sensors event are recorded before the request is enqueued, so they are
        // logged whether or not the follow succeeds.
        sendFollowDot(dotPage, recomId)
        // Source "9" selects the first event label; every other source selects the second.
        SensorsTracker.trackFollowingUser(if (source == "9") "超级喜欢" else "关注")
        // A null recomId is sent as "". The response is delivered to the caller's FollowCallback.
        ApiManager.getInstance().followMember(
            targetId,
            false,
            source,
            recomId ?: ""
        ).enqueue(callback)
        // Page tracking runs right after enqueueing and does not wait for the response.
        PageTracker.getInstance().trackPage(context, scene)
    }

    @JvmStatic
    fun followMemberNormal(
        context: Context, memberId: String?, scene: PageTracker.PageSource, recomId: String?,
        dotPage: String, callback: FollowCallback
    ) {
        // Always uses source "0", so the sensors label is the plain-follow one.
        followMember(
            context, memberId, "0", scene, recomId,
            dotPage, callback
        )
    }


    /**
     * Receives the popup data, or null on any failure.
     */
    interface PopupConfigCallback {
        fun onResult(data: MemberPopupConfigBean.MemberPopupConfigData?)
    }


    /**
     * 获取弹窗配置
     */
    @JvmStatic
    fun getMemberPopupConfig(callback: PopupConfigCallback?) {
        // On a 2xx response the callback gets body?.data. On an error status or a network failure
        // it gets null, so a null result can mean either no data or a failed request. With a null
        // callback the request is still sent and the result is discarded.
        ApiManager.getInstance().getMemberPopupConfig().enqueue(object : Callback<MemberPopupConfigBean> {
            override fun onResponse(
                call: Call<MemberPopupConfigBean>,
                response: Response<MemberPopupConfigBean>
            ) {
                if (response.isSuccessful) {
                    callback?.onResult(response.body()?.data)
                } else {
                    callback?.onResult(null)
                }
            }

            override fun onFailure(call: Call<MemberPopupConfigBean>, t: Throwable) {
                callback?.onResult(null)
            }
        })
    }

    @JvmStatic
    fun requestMemberHello() {
        ApiManager.getInstance().getMemberHello()
            .enqueue(object : Callback<MemberHelloBean> {
                override fun onResponse(
                    call: Call<MemberHelloBean>,
                    response: Response<MemberHelloBean>
                ) {
                }

                override fun onFailure(call: Call<MemberHelloBean>, t: Throwable) {
                }
            })
    }

    @JvmStatic
    fun jumpToChat(context: Context?, memberId: String?) {
        // Always takes the full-page path, with no source tag and no dialog flag.
        navigateToChat(context, memberId, false)
    }

    @JvmStatic
    fun openChatPage(
        context: Context?,
        memberId: String?,
        member: com.daltavia.ui.me.bean.V2Member?,
        recomId: String?
    ) {
        // Goes straight to AppNavigator.gotoConversation with the member. It skips the context
        // check and the message-page cleanup that navigateToChat performs.
        AppNavigator.gotoConversation(memberId, true, null, member)
    }

    @JvmStatic
    fun navigateToChat(
        context: Context?,
        memberId: String?,
        useDialog: Boolean? = false,
        sourceTag: String? = null,
        dialogFlag: Boolean? = null
    ) {
        // With an invalid context the method returns without navigating.
        if (!ActivityUtils.isContextValid(context)) {
            return
        }
        if (context != null) {
            // The cleanup runs only when the V3 config exists and msg_to_video_finish_activity is
            // true. A null config skips straight to navigation.
            val v3Config = GlobalConfigHolder.getV3Config()
            if (v3Config?.msg_to_video_finish_activity == true) {
                val activeActivityList = arrayOf<Class<out Activity>>(
                    BaseLiveRoomActivity::class.java,
                    BaseRoomActivity::class.java,
                    LiveGroupActivity::class.java
                )
                // The MelveRen activity counts only if it is found, is not finishing, and reports
                // inMelveRenRoom.
                val melveRenAct = InviteDialogGuard.findActivity(MelveRenActivity::class.java)
                val melveRenRoom = (melveRenAct != null && !melveRenAct.isFinishing && melveRenAct.inMelveRenRoom())
                // While the user is in one of the listed room activities or in a MelveRen room,
                // any open MessageUI or MessageDialogUI is finished before the new chat page
                // starts.
                if (melveRenRoom || InviteDialogGuard.inActivities(
                        context,
                        activeActivityList
                    )
                ) {
                    if (InviteDialogGuard.findActivity(MessageUI::class.java) != null
                        || InviteDialogGuard.findActivity(MessageDialogUI::class.java) != null
                    ) {
                        // Each activity is looked up again and finished only if it still exists,
                        // so one may be open without the other.
                        InviteDialogGuard.findActivity(MessageUI::class.java)?.finish()
                        InviteDialogGuard.findActivity(MessageDialogUI::class.java)?.finish()
                    }
                }
            }
        }
        // A null or false useDialog opens the full page. The dialog path forwards dialogFlag and
        // sourceTag, while the full-page path ignores both.
        if (useDialog == true) {
            AppNavigator.gotoConversationDialog(memberId, dialogFlag, null, null, sourceTag)
        } else {
            AppNavigator.gotoConversation(memberId, true)
        }
    }

    /**
     * True only for a non-null member with sex 0 who is not VIP and registered more than a day ago.
     */
    @JvmStatic
    fun isEligibleMale(cm: CurrentMember?): Boolean {
        if (cm == null) {
            return false
        }
        if (cm.sex != 0) {
            return false
        }
        if (cm.is_vip) {
            return false
        }
        // The 1-day register window is checked against the app context. A member still inside that
        // window is rejected even when the sex and VIP checks pass.
        if (DebugFlags.isWithinRegisterDays(
                InviteDialogGuard.getAppContext(),
                1
            )
        ) {
            return false
        }
        return true
    }

    @JvmStatic
    fun sendSayHi(
        context: Context, targetId: String?, source: String, recomId: String?,
        extra: String? = "", callback: FollowCallback, integer: Int? = 0,
        integer1: Int? = 0
    ) {
        logVerbose(
            TAG,
            "sayHiOthers :: context -> $context , targetId -> $targetId , source -> $source , recomId -> $recomId"
        )
        // With an empty targetId nothing is sent and the callback is never invoked.
        if (StringUtils.isEmptyString(targetId)) {
            return
        }
        // Null recomId and extra are sent as "", and null integers are sent as 0.
        ApiManager.getInstance().sayHello(
            targetId, source, recomId ?: "",
            extra ?: "", integer ?: 0, integer1 ?: 0
        ).enqueue(callback)
    }

    /**
     * A null key leaves the view's visibility as it was. Otherwise the view is VISIBLE only when
     * police_mark contains the key. A null configuration or a null map gives GONE, and a null view
     * is ignored.
     */
    fun updatePoliceMarkVisibility(configuration: V3Configuration?, view: View?, key: String?) {
        if (key == null) {
            return
        }
        val isPoliceMark = configuration?.police_mark?.containsKey(key) ?: false
        if (isPoliceMark) {
            view?.visibility = View.VISIBLE
        } else {
            view?.visibility = View.GONE
        }
    }

    fun isUnpaidNormalConversation(
        item: ConversationUIBean,
        sourceIntSet: Set<Int>
    ): Boolean {
        // A null conversation or a non-NORMAL type gives false. Example: validRounds 0, chat
        // source 3 with sourceIntSet {3}, and tags without "paid" gives true. The same
        // conversation tagged "paid" gives false.
        val conversation = item.mConversation
        return if (conversation != null
            && ConversationType.NORMAL == conversation.conversationType
        ) {
            val validRounds = conversation.validRounds
            val syriVelTags = conversation.syriVelTags
            if (validRounds == 0
                && sourceIntSet.contains(item.mChatSource)
                && !(syriVelTags != null && syriVelTags.contains("paid"))
            ) {
                true
            } else {
                false
            }
        } else {
            false
        }
    }

    fun isPromotableConversation(
        item: ConversationUIBean,
        sourceIntSet: Set<Int>,
        msgSet: Set<Int>, otherSet: Set<Int>
    ): Boolean {
        // Each branch needs a NORMAL type, a source in sourceIntSet, and no "paid" tag. It must
        // then also match one of two cases: a source in msgSet with validRounds 0, or a source in
        // otherSet with neither the "Active" nor the "ActiveBoth" tag. Example: source 2 in
        // sourceIntSet and otherSet but not msgSet, validRounds 5, null tags gives true.
        val conversation = item.mConversation
        val syriVelTags = conversation?.syriVelTags
        return (conversation != null
                && ConversationType.NORMAL == conversation.conversationType
                && sourceIntSet.contains(item.mChatSource)
                && (syriVelTags == null || !syriVelTags.contains("paid"))
                && ((msgSet.contains(item.mChatSource)
                && conversation.validRounds == 0)
                || (otherSet.contains(item.mChatSource)
                && (syriVelTags == null || !syriVelTags.contains("Active")) && (syriVelTags == null || !syriVelTags.contains(
            "ActiveBoth"
        )))))
    }

    fun openSayHiCardList(
        context: Context,
        configuration: V3Configuration?,
        member: CurrentMember?,
        conversationId: String?
    ) {
        // Users who are already VIP never go to the cashier, even when FennoRiaHelper would send
        // them there.
        if (FennoRiaHelper.shouldGoToCashier(
                configuration,
                member
            ) && member?.is_vip != true
        ) {
            // The cashier opens with empty string arguments and the like-me click-event index.
            AppNavigator.gotoCashierWithSwiper(
                context,
                "", "",
                RoomTypeTracker.ClickEvent.CLICK_LIKE_ME_PEOPLE.index
            )
        } else {
            // Otherwise the say-hi card list starts with the conversation id as an extra. The
            // extra may be null.
            val intent = Intent(
                context,
                SayHiCardListActivity::class.java
            )
            intent.putExtra("conversation_id", conversationId)
            context.startActivity(intent)
        }
    }

    /**
     * Prefixes the content with a font-colored draft label, so the result must be rendered as
     * HTML. For example, "hi" becomes the font tag, then [草稿], then hi.
     */
    fun wrapDraftTag(content: String): String {
        return "<font color='#F34235'>[草稿]</font>$content"
    }

    fun convertToV2Conversation(bean: com.daltavia.ui.message.bean.v1.V1HttpConversationBean): com.daltavia.ui.message.bean.v2.V2ConversationBean {
        // Only id and conversation_type are copied at the top level. The user is rebuilt from
        // target_conversation.member.
        val v2Bean = V2ConversationBean()
        v2Bean.id = bean.id
        v2Bean.conversation_type = bean.conversation_type

        val member = MessageMember()
        member.nick_name = bean.target_conversation?.member?.nickname
        // A missing member yields id "", member_id 0 and sex 0. The other copied fields stay null.
        member.id = bean.target_conversation?.member?.id ?: ""
        member.avatar_url = bean.target_conversation?.member?.avatar_url
        // member_id is parsed from text: "123" becomes 123, while "abc" or null becomes 0.
        member.member_id = bean.target_conversation?.member?.member_id?.toIntOrNull() ?: 0
        member.sex = bean.target_conversation?.member?.sex ?: 0
        member.register_at = bean.target_conversation?.member?.register_at
        member.location = bean.target_conversation?.member?.location
        v2Bean.user = member

        return v2Bean
    }

    fun filterConversations(list: MutableList<ConversationUIBean>?) {
        // Start time for the cost value in the final log line.
        val currentTime = System.currentTimeMillis()
        val oldSize = list?.size ?: 0
        // The filter depends on the current member read from the application: the matchmaker flag
        // and the FennoRiaHelper likes-me result.
        val currentMember = ExtCurrentMember.mine(app.AppDelegate.requireApplication())
        val isMatchmaker = currentMember.isMatchmaker
        val isLikeFame = FennoRiaHelper.isChatLikesMeMatched(
            app.AppDelegate.requireApplication(),
            currentMember
        )
        LiveLoggerHolder.getLogger().verbose(
            "filterTag",
            "isMatchMaker = $isMatchmaker,isFennoRiaOptExp=$isLikeFame"
        )
        // The list is changed in place. Exactly one of "be_likeds" or "say_hello" is removed,
        // depending on isLikeFame. A null list removes nothing and logs a null result.
        if (isLikeFame) {
            val res = list?.removeAll { it.mConversationType == "be_likeds" }
            LiveLoggerHolder.getLogger().info("filterTag", "isLikeFame false remove result=$res")
        } else {
            val res = list?.removeAll { it.mConversationType == "say_hello" }
            LiveLoggerHolder.getLogger().info("filterTag", "isFennoRiaOptExp false remove result=$res")
        }
        // These types are always removed. "fast_video_match" is removed only for matchmakers.
        list?.removeAll {
            (isMatchmaker && it.mConversationType == "fast_video_match") ||
                    it.mConversationType == "small_team" ||
                    it.mConversationType == "masked_party" ||
                    it.mConversationType == "exclusive_support" ||
                    it.mConversationType == "garden" ||
                    it.mConversationType == "echo_match"

        }
        // The removed count is oldSize minus the new size; for example, 10 entries filtered to 7
        // logs 3.
        LiveLoggerHolder.getLogger().verbose(
            "filterTag",
            "filter :: remove ${oldSize - (list?.size ?: 0)},cost ${System.currentTimeMillis() - currentTime}"
        )
    }

    /**
     * Following moves NONE to FOLLOW and FOLLOWED to FRIEND. Unfollowing reverses those two steps.
     * Any other state is left unchanged, so repeating a call has no further effect.
     */
    fun toggleFollowRelation(followMember: com.daltavia.ui.me.bean.FollowMember, isFollow: Boolean) {
        if (isFollow) {
            if (followMember.relation == RelationshipStatus.Relation.NONE) {
                followMember.relation = RelationshipStatus.Relation.FOLLOW
            } else if (followMember.relation == RelationshipStatus.Relation.FOLLOWED) {
                followMember.relation = RelationshipStatus.Relation.FRIEND
            }
        } else {
            if (followMember.relation == RelationshipStatus.Relation.FOLLOW) {
                followMember.relation = RelationshipStatus.Relation.NONE
            } else if (followMember.relation == RelationshipStatus.Relation.FRIEND) {
                followMember.relation = RelationshipStatus.Relation.FOLLOWED
            }
        }
    }

    fun getConversationPreview(context: Context, conversationId: String): String? {
        // The key prefix must match the one saveConversationPreview writes.
        return PrefUtils.getString(context, "pref_key_conversation_preview_$conversationId")
    }

    fun getSensitiveFlag(memberId: String, conversationId: String): Int {
        // The key is built exactly as in saveSensitiveFlag. The value defaults to 0 when nothing
        // is stored.
        val key = "sensitive_${memberId}_$conversationId"
        return MmkvPrefs.getIntWithDefault(AppDelegate.requireApplication(), key, 0)
    }

    fun getConversationTitle(conversation: Conversation?): String {
        // The first matching predicate wins, in the order listed. A null conversation, or one
        // matching none of them, gives "".
        return when {
            conversation?.isNormalType() == true -> "联系人"
            // Both list types share this branch, and the inner check picks the title by whether
            // the conversation is the be-liked list.
            conversation?.isLikeListType() == true || conversation?.isBeLikedListType() == true -> {
                if (conversation?.isBeLikedListType() == true) "打招呼的人"
                else "我喜欢的人"
            }

            conversation?.isSystemMsgType() == true -> "系统消息"
            conversation?.isNotificationType() == true -> "互动通知"
            conversation?.isVideoEvvaNixType() == true -> "相亲记录"
            conversation?.isRecentVisitorType() == true -> "最近访客"
            conversation?.isSyriVelType() == true -> "我的小队"
            conversation?.isAssisantType() == true -> "伊对小助手"
            conversation?.isVIPType() == true -> "VIP通知"
            conversation?.isNearbyType() == true -> "附近的人"
            conversation?.isChatMatch() == true -> "聊天匹配"
            conversation?.isExclusiveGroup() == true -> "红娘专属团"
            else -> ""
        }
    }

    /**
     * Checks run in order and the first match wins. A null bean, or one matching none of them,
     * gives "".
     */
    fun getFixedPositionTag(bean: ConversationTopLiveBean?): String = when {
        bean?.isGoodVoiceRoom() == true -> "消息固定位_语音PK单人直播间"
        bean?.isEntertainmentRoom() == true -> "消息固定位_视频PK单人直播间"
        bean?.isStudioRoom() == true -> "消息固定位_视频演播室"
        bean?.isThreeVideo() == true -> "消息固定位_聚会房"
        else -> ""
    }

    fun trackAppClick(title: String, isRedPoint: Boolean) {
        // No event is sent when the title is empty. The title is sent under both the plain and the
        // $-prefixed element_content keys.
        if (StringUtils.isEmptyString(title).not()) {
            val sensorsTracker = SensorsTracker
            sensorsTracker.trackJsonEvent(
                "AppClickEvent",
                SensorsJsonObject.build()
                    .put("element_content", title)
                    .put("\$element_content", title)
                    .put("is_red_point", isRedPoint)
                    .put("common_refer_event", sensorsTracker.getCurrentReferEvent())
                    .put("common_refer_page", sensorsTracker.getCurrentReferPage())
                    .put("\$title", "消息")
            )
        }
    }

    fun saveConversationPreview(conversationId: String?, previewMsg: String) {
        // The id is inserted into the key by string template, so a null id is stored under a key
        // ending in the text null.
        PrefUtils.saveString("pref_key_conversation_preview_$conversationId", previewMsg)
    }

    fun saveSensitiveFlag(memberId: String, conversationId: String, flag: Int) {
        val key = "sensitive_${memberId}_$conversationId"
        // This must use the same key format as getSensitiveFlag, or the stored flag will not be
        // found.
        MmkvPrefs.putInt(key, flag)
    }

    fun trackMutualClick(
        objectId: String?, firstStatus: String?,
        micStatus: String?, objectStatus: String?
    ) {
        val sensorsTracker = SensorsTracker
        // The click type, the object type "member" and the element content are fixed. The refer
        // page is read from SensorsTracker at call time.
        sensorsTracker.trackSensorsEvent(
            "mutual_click_template",
            SensorsModel.build()
                .mutual_object_ID(objectId)
                .mutual_object_status(firstStatus)
                .mutual_click_type("点击")
                .mutual_click_refer_page(sensorsTracker.getCurrentReferPage())
                .mutual_object_type("member")
                .mutual_object_mic_status(micStatus)
                .mutual_object_status(objectStatus)
                .element_content("头像")
        )
    }
}
