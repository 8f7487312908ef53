/*
 * Holds shared helpers for the chat screens. They post message-status events that reset themselves
 * after a delay, and read remote config and A/B groups to decide which new-user features are on.
 * They decide whether a conversation is hidden and show the add-friend and notification-switch
 * dialogs. They also fetch a read receipt and fan it out to the local database, the event bus and
 * the current message adapter. Two pieces of state are shared: the adapter reference, set by
 * setMsgsAdapter or bindMsgsAdapter and read only when a receipt arrives with from "enter", and
 * chatType, which every reportReadReceipt call overwrites.
 */
package app.message

import abtest.ABTestHelper
import android.content.Context
import android.text.TextUtils
import api.ApiManager
import app.AppDelegate
import app.InviteDialogGuard
import app.analytics2.SensorsTracker
import app.live2.LiveLoggerHolder
import app.lyrics.BuyRosePrefs
import app.message.db.AppDatabaseHolder
import app.util.CommonModule
import app.util5.DebugFlags
import app.util5.GlobalConfigHolder
import cache.CacheStore
import chat.conversation.Conversation
import com.daltavia.common.utils.DateUtil
import com.daltavia.common.utils.ParseUtils
import com.daltavia.event.EventBusManager
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.me.bean.RelationshipStatus
import com.daltavia.ui.message.adapter.MsgsAdapter
import com.daltavia.ui.message.bean.ChatSourceHiddenGiftsBean
import com.daltavia.ui.message.bean.MessageUIBean
import com.daltavia.ui.message.bean.v2.ReadReceipt
import com.daltavia.ui.message.bean.v2.V2HttpMsgBean
import com.daltavia.ui.message.bean.v2.event.EventBlock
import com.daltavia.ui.message.bean.v2.event.EventMsgStatus2
import com.daltavia.ui.message.bussiness.ChatMessage
import com.daltavia.ui.message.bussiness.ConversationType
import com.daltavia.ui.message.event.EventChatScoreReset
import com.daltavia.ui.message.view.AddFriendTipsDialog
import java.util.Date
import app.logging.Logger2
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.util5.ThreadUtils
import text.isNullOrBlankLiteral

object MessageUtil {
    /**
     * Held by the singleton until it is replaced, including by null. Read-receipt handling skips
     * the adapter update while this is null.
     */
    private var msgsAdapter: MsgsAdapter? = null

    /**
     * 拉取已读回执时的来源类型：来源为 enter 或 msg 时为 1，其余为 0
     * */
    @JvmField
    var chatType = 0
    /**
     * Resolves to "MessageUtil" and is used as the log tag.
     */
    val TAG: String = MessageUtil::class.java.simpleName

    /** 先发送状态 1，3 秒后再发送状态 0 */
    @JvmStatic
    fun postStatusWithDelay(msgId: String?) {
        // The var is reassigned inside the delayed block. For example, calls for the same id at
        // t=0 and t=2000 ms give events "1"@0, "1"@2000, "0"@3000 and "0"@5000, so the first reset
        // arrives while the second call is still meant to be active.
        var statusMsg = EventMsgStatus2("1", msgId)
        EventBusManager.post(statusMsg)
        // The reset event is scheduled 3000 ms after the first post, with the same msgId.
        ThreadUtils.postOrRun(3_000L) {
            statusMsg = EventMsgStatus2("0", msgId)
            EventBusManager.post(statusMsg)
        }
    }

    /** 先发送状态 11，3 秒后再发送状态 10 */
    @JvmStatic
    fun postStatusWithDelayAlt(msgId: String?) {
        // This is the same two-step pattern as postStatusWithDelay, but the status codes are "11"
        // then "10".
        var statusMsg = EventMsgStatus2("11", msgId)
        EventBusManager.post(statusMsg)
        ThreadUtils.postOrRun(3_000L) {
            statusMsg = EventMsgStatus2("10", msgId)
            EventBusManager.post(statusMsg)
        }
    }

    /**
     * Reports exposure for the two new-user friction experiment keys independently, so either,
     * both or neither may be reported. A missing config or key is mapped to "" before the blank
     * check.
     */
    @JvmStatic
    fun showNewUserFrictionToasts() {
        val exp1 = GlobalConfigHolder.getV3ModuleConfig().seven_day_agility_for_new_user?.new_user_friction_exp_1
                ?: ""
        if (!isNullOrBlankLiteral(exp1)) {
            ABTestHelper.reportExperiment(exp1, null)
        }
        val exp2 = GlobalConfigHolder.getV3ModuleConfig().seven_day_agility_for_new_user?.new_user_friction_exp_2
                ?: ""
        if (!isNullOrBlankLiteral(exp2)) {
            ABTestHelper.reportExperiment(exp2, null)
        }
    }

    /**
     * A missing or unparseable threshold becomes 0, and so does a missing register_at. For
     * example, with threshold 1600000000, a male user with register_at "1700000000" passes, while
     * a null register_at (0) fails. Females always fail.
     */
    @JvmStatic
    fun isRegisteredLongEnough(): Boolean {
        val threshold =
            GlobalConfigHolder.getV3ModuleConfig().add_friend_limit_register_time?.toLongOrNull() ?: 0L
        val currentMember = ExtCurrentMember.mine(InviteDialogGuard.getAppContext())
        val registerAt = currentMember.register_at?.toLongOrNull() ?: 0L
        return registerAt >= threshold && currentMember.isMale
    }

    /**
     * 添加好友的条件判断逻辑（注册时间不早于配置的时间，且只给男性用户展示）
     */
    @JvmStatic
    fun showAddFriendTips(
        context: Context,
        relationshipStatus: RelationshipStatus?,
        showSuperLikeTip: Boolean = false,
        allowShow: Boolean = true
    ): Boolean {
        // Failing the registration or gender gate returns false before the relation is checked.
        if (!isRegisteredLongEnough()) return false
        // A null relationshipStatus makes both checks false. allowShow false suppresses the dialog
        // even when the relation qualifies. The method returns true only when the dialog was
        // actually shown.
        if (((relationshipStatus?.checkRelation(RelationshipStatus.Relation.NONE) == true) || (relationshipStatus?.showSuperLike() == true)) && allowShow) {
            AddFriendTipsDialog(context, showSuperLikeTip).show()
            return true
        }
        return false
    }

    /**
     * Returns an empty string once a rose has been bought or when the configured URL is blank.
     * Otherwise it returns the configured URL.
     */
    @JvmStatic
    fun getFirstPayBannerUrl(): String {
        val bannerUrl = GlobalConfigHolder.getProductConfig()?.first_pay_v2?.banner_url ?: ""
        return if (BuyRosePrefs.hasBoughtRose() || isNullOrBlankLiteral(bannerUrl)) "" else bannerUrl
    }

    @JvmStatic
    fun isSelfMessage(data: ChatMessage): Boolean {
        // A non-null controlMsgContent counts as self even when the sender id differs from the
        // current uid.
        return data.selfMemberId == ExtCurrentMember.uid() || data.controlMsgContent != null
    }

    /**
     * True when any of the four experiment groups turns the friend switch on, and the user is
     * within 7 days of registering.
     */
    @JvmStatic
    fun isNewUserFrictionChatEnabled(): Boolean {
        return (isFriendSwitchOnInExp1A() || isFriendSwitchOnInExp1B() || isFriendSwitchOnInExp2A() || isFriendSwitchOnInExp2B()) &&
                DebugFlags.isWithinRegisterDays(CommonModule.getContext(), 7)
    }

    /**
     * Uses the same structure as isNewUserFrictionChatEnabled, but over the hello-gift switches.
     */
    @JvmStatic
    fun isNewUserHelloGiftEnabled(): Boolean {
        return (isHelloGiftOnInExp1A() || isHelloGiftOnInExp1B() || isHelloGiftOnInExp2A() || isHelloGiftOnInExp2B()) &&
                DebugFlags.isWithinRegisterDays(CommonModule.getContext(), 7)
    }

    @JvmStatic
    fun logNewUserFrictionVideoMatch(): Boolean {
        // All four flags are computed before combining, rather than short-circuited, so the log
        // line shows every input.
        val exp1a = isVideoMatchDisabledInExp1A()
        val exp1b = isVideoMatchDisabledInExp1B()
        val exp2a = isVideoMatchDisabledInExp2A()
        val exp2b = isVideoMatchDisabledInExp2B()
        val register = DebugFlags.isWithinRegisterDays(CommonModule.getContext(), 7)
        LiveLoggerHolder.getLogger().info(
            TAG,
            "isNewUserFrictionVideoMatchExp :: exp1a = $exp1a,exp1b=$exp1b,exp2a=$exp2a,exp2b=$exp2b,register=$register"
        )
        return (exp1a || exp1b || exp2a || exp2b) && register
    }

    /**
     * The switch is compared with == false, so a null switch or missing group config counts as not
     * disabled.
     */
    fun isVideoMatchDisabledInExp2B(): Boolean {
        val agilityConfig = GlobalConfigHolder.getV3ModuleConfig().seven_day_agility_for_new_user
        val exp2 = agilityConfig?.new_user_friction_exp_2 ?: ""
        return ABTestHelper.isInGroup(exp2, "B") && agilityConfig?.new_user_friction_exp_2_B?.video_match_switch == false
    }

    /**
     * 普通会话且早于无回复基准时间、非特殊展示样式，
     * 并且带 NoMsg 或 ActiveTarget 标签，或无 Active/ActiveBoth 标签时来源匹配且有效轮次为 0
     */
    fun shouldHideConversationMessage(msg: V2HttpMsgBean): Boolean {
        val isNormalConversationType =
            msg.conversation?.conversation_type == ConversationType.NORMAL
        // getNoReplyMessageCreateTime is only called for normal conversations, thanks to &&, and
        // it may write the cache as a side effect. A null created_at becomes "0". A non-numeric
        // value makes toLong throw. For example, created_at 1000 against a baseline of 1999
        // satisfies the check.
        val isCreateTimeSatisfied = isNormalConversationType &&
            (msg.created_at ?: "0").toLong() < getNoReplyMessageCreateTime().toLong()
        // Show styles 4, 5 and 6 are never hidden.
        val isSpecialShowStyle =
            msg.conversation?.show_style == 4 || msg.conversation?.show_style == 5 || msg.conversation?.show_style == 6
        val hasActive = msg.conversation?.tags?.contains("Active") == true
        val hasNoMsg = msg.conversation?.tags?.contains("NoMsg") == true
        val hasActiveBoth = msg.conversation?.tags?.contains("ActiveBoth") == true
        val hasActiveTarget = msg.conversation?.tags?.contains("ActiveTarget") == true
        // Only these five chat_source values qualify through the fallback branch.
        val isOnlineChatSource =
            msg.conversation?.chat_source == 21 || msg.conversation?.chat_source == 24 || msg.conversation?.chat_source == 27 || msg.conversation?.chat_source == 46 || msg.conversation?.chat_source == 48
        // A null validRounds is not 0, so it fails the fallback branch.
        val isEmptyValidRounds = msg.conversation?.validRounds == 0
        // NoMsg or ActiveTarget hides the conversation on their own. Otherwise hiding needs no
        // Active or ActiveBoth tag, a listed source and zero rounds. For example, tags with
        // Active, source 21 and 0 rounds are not hidden.
        return isNormalConversationType && isCreateTimeSatisfied && !isSpecialShowStyle &&
                (hasNoMsg || hasActiveTarget || (!hasActive && !hasActiveBoth && isOnlineChatSource && isEmptyValidRounds))
    }

    /**
     * 是否为普通消息类型：Text、Image、Audio、ConsumeRecord
     */
    fun isNormalTextMessage(message: ChatMessage?): Boolean {
        if (message == null) return false
        // The match is exact and case-sensitive against four type names.
        return (message.msgType == "Text" || message.msgType == "Image" || message.msgType == "Audio" || message.msgType == "ConsumeRecord")
    }

    /**
     * 获取已读信息
     */
    fun reportReadReceipt(targetId: String?, from: String?) {
        // The source code is stored in the shared field before the request, so overlapping calls
        // overwrite each other's value.
        chatType = if ("enter" == from || "msg" == from) 1 else 0
        ApiManager.getInstance().markChatRead(
            targetId,
            System.currentTimeMillis().toString(), chatType
        ).enqueue(object : Callback<ReadReceipt> {
            override fun onResponse(call: Call<ReadReceipt>?, response: Response<ReadReceipt>?) {
                // Unsuccessful responses and null bodies are ignored without any event or database
                // change.
                if (response?.isSuccessful == true) {
                    val readReceipt = response.body()
                    if (readReceipt != null) {
                        AppDatabaseHolder.execute {
                            Logger2.debug("MessageUtil", "readReceipt :: $readReceipt")
                            // The profile row is keyed by the receipt's target_id, while the
                            // conversation update below uses the caller's targetId.
                            it.msgDao.updateMemberProfile(
                                readReceipt.target_id,
                                readReceipt.is_vip,
                                readReceipt.online,
                                readReceipt.location,
                                readReceipt.nameplate
                            )
                            // A null intimacy level or score is stored as 0.
                            it.memberDao.updateConversation(
                                targetId,
                                readReceipt.rank,
                                readReceipt.show_style,
                                readReceipt.target_read_at,
                                readReceipt.intimacy_level ?: 0,
                                readReceipt.intimacy_score ?: 0
                            )
                        }
                        // Three events follow: the receipt itself, a score reset carrying
                        // chat_score, and a block flag.
                        EventBusManager.eventBus.post(readReceipt)
                        EventBusManager.post(EventChatScoreReset(readReceipt.chat_score))
                        val eventBlock = EventBlock()
                        // A null is_block_chat is posted as not blocked.
                        eventBlock.block = readReceipt.is_block_chat == true
                        EventBusManager.eventBus.post(eventBlock)

                        /** 进入聊天页调用这个接口，判断一下对方最新的已读时间！ */
                        if ("enter" == from) {
                            val readTime = readReceipt.target_read_at
                            if (!TextUtils.isEmpty(readTime)) {
                                // An unparseable read time becomes 0 and is then skipped by the >
                                // 0 check.
                                val timeLong = readTime?.let {
                                    ParseUtils.parseLongOrDefault(
                                        it,
                                        0L
                                    )
                                }
                                if (timeLong != null && timeLong > 0) {
                                    // This is skipped when no adapter is currently bound.
                                    getMsgsAdapter()?.setOtherSideLastReadAt(timeLong)
                                }
                            }
                        }
                    }
                }
            }

            // Network failures are ignored.
            override fun onFailure(call: Call<ReadReceipt>?, t: Throwable?) {

            }
        })
    }

    /**
     * Identical to bindMsgsAdapter; both replace the shared reference.
     */
    fun setMsgsAdapter(msgsAdapter: MsgsAdapter?) {
        this.msgsAdapter = msgsAdapter
    }

    fun bindMsgsAdapter(msgsAdapter: MsgsAdapter?) {
        this.msgsAdapter = msgsAdapter
    }

    fun getMsgsAdapter(): MsgsAdapter? {
        return msgsAdapter
    }

    /**
     * Toggles a boolean cache flag stored under key, which is treated as on when absent. The title
     * and button texts are chosen from the current value. The negative button turns an on flag off
     * and tracks the click. The positive button turns an off flag on and tracks the click whatever
     * the current value. onClick receives false or true even when nothing changed.
     */
    fun showChatHintDialog(
        context: Context,
        key: String,
        isEcho: Boolean,
        onClick: (Boolean) -> Unit = {}
    ) {
        // The current value is captured once, and both click handlers compare against this
        // snapshot.
        val old = CacheStore.cache.getBoolean(key, true)
        val title = if (isEcho) {
            if (old) "关闭后，你将错过回音给你推荐的消息哦" else "开启后，你将收到回音给你推荐的消息哦"
        } else {
            if (old) "关闭后，你将错过附近的TA发来的心动信号哦" else "开启后，你将收到附近的TA发来的心动信号哦"
        }
        val negative = if (old) "关闭" else "保持关闭"
        val positive = if (old) "保持开启" else "开启"
        val trackClickEvent =
            if (isEcho) {
                "回音关闭个推弹窗"
            } else {
                "心动关闭个推弹窗"
            }
        val trackClickElement =
            if (isEcho) {
                "回音关闭个推弹窗关闭"
            } else {
                "心动关闭个推弹窗关闭"
            }
        CustomTextHintDialog(context).setTitleText(
            title
        ).setNegativeText(negative).setPositiveText(positive)
            .setOnClickListener(object : CustomTextHintDialog.DialogClickListener {
                override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
                    // When the flag is already off, the negative button stores nothing and records
                    // no tracking event.
                    if (old) {
                        CacheStore.cache.putBoolean(key, false)
                        SensorsTracker.trackClickEvent(
                            trackClickEvent,
                            "center",
                            trackClickElement
                        )
                    }
                    onClick(false)
                }

                override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                    SensorsTracker.trackClickEvent(
                        trackClickEvent,
                        "center", "我再看看"
                    )
                    // When the flag is already on, the positive button writes nothing.
                    if (!old) {
                        CacheStore.cache.putBoolean(key, true)
                    }
                    onClick(true)
                }
            }).show()
    }

    /**
     * True only when the read-guide config says to show for the current member, meSend is exactly
     * true, and the message is one of the normal types. A missing config yields null and therefore
     * false.
     */
    fun shouldShowReadGuide(meSend: Boolean?, message: ChatMessage?): Boolean {
        val currentMember = ExtCurrentMember.mine(AppDelegate.requireApplication())
        val config = GlobalConfigHolder.getV3Config()?.readed_guide
        val shouldShow = config?.shouldShow(currentMember)
        val normalType = isNormalTextMessage(message)
        LiveLoggerHolder.getLogger().info(
            TAG,
            "showReadGuide :: config = ${config},vip = " + currentMember.vip + ",shouldShow = " + shouldShow
                    + ",meSend = " + meSend + ",normalType=" + normalType
        )
        return shouldShow == true && meSend == true && normalType
    }

    fun isOverFiveMinutes(currentTime: Long, compareTime: Long): Boolean {
        // The absolute difference is used, so argument order does not matter.
        val timeDiff = Math.abs(currentTime - compareTime)
        // The limit is strictly greater than 300000 ms. For example, a gap of exactly 300000 ms
        // returns false and 300001 ms returns true.
        return timeDiff > 5 * 60 * 1000L
    }

    fun isReplaceMessage(message: ChatMessage?): Boolean {
        // A null message yields null for every comparison, so it returns false.
        return "ReplaceAlbeLix" == message?.msgType || "DoubleFace" == message?.msgType || "ReplaceSpeak" == message?.msgType
    }

    /**
     * 是否为提示、卡片类消息
     *
     * @param msgUI UI层的自定义类
     */
    fun isHintCardMessage(msgUI: MessageUIBean?): Boolean {
        val msgType = msgUI?.mMessage?.msgType
        // Seven type names are matched exactly. A null bean or a null message gives false.
        return msgType == "HintCard" || msgType == "QuestCard" || msgType == "ChatAssistant" || msgType == "HobbyQuestionCard" || msgType == "TalnoDor" || msgType == "Hint" || msgType == "Hint2"
    }

    /**
     * 获取折叠时间
     * 0表示1天，其他小时数转换成毫秒
     */
    fun getFoldTimeMillis(): Long {
        val v3ModuleConfig = GlobalConfigHolder.getV3ModuleConfig()
        // A null config or null fold_time fails the == 0 test and falls to the else branch. That
        // branch then computes 0 ms.
        return if (v3ModuleConfig?.fold_message_setting?.fold_time == 0)
            86400000L
        else
            (v3ModuleConfig?.fold_message_setting?.fold_time ?: 0) * 60L * 60 * 1000
    }

    /**
     * 从缓存读取上次的时间；若不是今天，则取今天的开始时间并写回缓存
     */
    fun getNoReplyMessageCreateTime(): String {
        val sharedPreferences =
            CacheStore.cache.getString("no_reply_message_create_time", "0")
        // The default "0" maps to the epoch, which is never today, so the first call always takes
        // the reset branch. A non-numeric cached value makes toLong throw.
        val lastTime = Date(sharedPreferences!!.toLong())

        // 判断上次加载时间是否今天，若不是，取今天的开始时间
        return if (!DateUtil.isToday(lastTime)) {
            // Today's date string is re-parsed at 00:00:00 to get the start of the local day.
            val nowDate: String = DateUtil.format2(Date(), "yyyy-MM-dd")
            Logger2.error(
                TAG,
                "getNoReplyMessageCreateTime 当天的日期：" + nowDate
            )
            val todayDate = DateUtil.parseDate("$nowDate 00:00:00", "yyyy-MM-dd HH:mm:ss")
            // The method returns start-of-day minus 1 ms but caches the start itself. Later calls
            // on the same day take the else branch and return the same cached value minus 1.
            val nowTime = (todayDate!!.time - 1).toString()
            CacheStore.cache.putString(
                "no_reply_message_create_time",
                todayDate.time.toString()
            )
            nowTime
        } else {
            Logger2.error(
                TAG,
                "getNoReplyMessageCreateTime lastTime：" + lastTime.time
            )
            (lastTime.time - 1).toString()
        }
    }

    /**
     * 是否处于新人隐藏视图：命中新人实验，或会话来源满足条件
     * @param conversation Conversation? 会话
     */
    fun isInNewUserHideView(conversation: Conversation?): Boolean {
        // The friction experiment result is logged together with the two source checks. Any one of
        // the three is enough to return true.
        val isNewUserExp = isNewUserFrictionChatEnabled()
        val param1 = ChatSourceHiddenGiftsBean.chatSource(conversation?.conversationSource)
        // Source 53 counts on its own, regardless of the bean check.
        val param2 = conversation?.conversationSource == 53
        LiveLoggerHolder.getLogger().info(
            TAG,
            "isInNewUserHideView :: isNewUserExp = $isNewUserExp,param1 = $param1,param2=$param2"
        )
        return isNewUserExp || param1 || param2
    }

    /** 新人实验各分组：是否开启会话加好友开关 */
    fun isFriendSwitchOnInExp1A(): Boolean {
        // The config is re-read on every call. A missing config or a null switch gives false,
        // because only an explicit true passes.
        val agilityConfig = GlobalConfigHolder.getV3ModuleConfig().seven_day_agility_for_new_user
        val exp1 = agilityConfig?.new_user_friction_exp_1 ?: ""
        return ABTestHelper.isInGroup(exp1, "A") && agilityConfig?.new_user_friction_exp_1_A?.conversation_friend_switch == true
    }

    /**
     * Same as the 1A check, but for group B of experiment 1.
     */
    fun isFriendSwitchOnInExp1B(): Boolean {
        val agilityConfig = GlobalConfigHolder.getV3ModuleConfig().seven_day_agility_for_new_user
        val exp1 = agilityConfig?.new_user_friction_exp_1 ?: ""
        return ABTestHelper.isInGroup(exp1, "B") && agilityConfig?.new_user_friction_exp_1_B?.conversation_friend_switch == true
    }

    /**
     * Same as the 1A check, but reads experiment 2's key and its group A config.
     */
    fun isFriendSwitchOnInExp2A(): Boolean {
        val agilityConfig = GlobalConfigHolder.getV3ModuleConfig().seven_day_agility_for_new_user
        val exp2 = agilityConfig?.new_user_friction_exp_2 ?: ""
        return ABTestHelper.isInGroup(exp2, "A") && agilityConfig?.new_user_friction_exp_2_A?.conversation_friend_switch == true
    }

    /**
     * Experiment 2, group B. It mirrors the three checks above.
     */
    fun isFriendSwitchOnInExp2B(): Boolean {
        val agilityConfig = GlobalConfigHolder.getV3ModuleConfig().seven_day_agility_for_new_user
        val exp2 = agilityConfig?.new_user_friction_exp_2 ?: ""
        return ABTestHelper.isInGroup(exp2, "B") && agilityConfig?.new_user_friction_exp_2_B?.conversation_friend_switch == true
    }

    /** 新人实验各分组：是否开启会话打招呼礼物开关 */
    fun isHelloGiftOnInExp1A(): Boolean {
        // Requires an explicit true for the hello-gift switch in experiment 1, group A.
        val agilityConfig = GlobalConfigHolder.getV3ModuleConfig().seven_day_agility_for_new_user
        val exp1 = agilityConfig?.new_user_friction_exp_1 ?: ""
        return ABTestHelper.isInGroup(exp1, "A") && agilityConfig?.new_user_friction_exp_1_A?.conversation_hello_gift_switch == true
    }

    /**
     * Hello-gift switch for experiment 1, group B. Null counts as off.
     */
    fun isHelloGiftOnInExp1B(): Boolean {
        val agilityConfig = GlobalConfigHolder.getV3ModuleConfig().seven_day_agility_for_new_user
        val exp1 = agilityConfig?.new_user_friction_exp_1 ?: ""
        return ABTestHelper.isInGroup(exp1, "B") && agilityConfig?.new_user_friction_exp_1_B?.conversation_hello_gift_switch == true
    }

    /**
     * Hello-gift switch for experiment 2, group A.
     */
    fun isHelloGiftOnInExp2A(): Boolean {
        val agilityConfig = GlobalConfigHolder.getV3ModuleConfig().seven_day_agility_for_new_user
        val exp2 = agilityConfig?.new_user_friction_exp_2 ?: ""
        return ABTestHelper.isInGroup(exp2, "A") && agilityConfig?.new_user_friction_exp_2_A?.conversation_hello_gift_switch == true
    }

    /**
     * Hello-gift switch for experiment 2, group B.
     */
    fun isHelloGiftOnInExp2B(): Boolean {
        val agilityConfig = GlobalConfigHolder.getV3ModuleConfig().seven_day_agility_for_new_user
        val exp2 = agilityConfig?.new_user_friction_exp_2 ?: ""
        return ABTestHelper.isInGroup(exp2, "B") && agilityConfig?.new_user_friction_exp_2_B?.conversation_hello_gift_switch == true
    }

    /** 新人实验各分组：是否关闭视频匹配开关 */
    fun isVideoMatchDisabledInExp1A(): Boolean {
        // Like isVideoMatchDisabledInExp2B, only an explicit false counts as disabled.
        val agilityConfig = GlobalConfigHolder.getV3ModuleConfig().seven_day_agility_for_new_user
        val exp1 = agilityConfig?.new_user_friction_exp_1 ?: ""
        return ABTestHelper.isInGroup(exp1, "A") && agilityConfig?.new_user_friction_exp_1_A?.video_match_switch == false
    }

    /**
     * Video-match check for experiment 1, group B. Null is treated as not disabled.
     */
    fun isVideoMatchDisabledInExp1B(): Boolean {
        val agilityConfig = GlobalConfigHolder.getV3ModuleConfig().seven_day_agility_for_new_user
        val exp1 = agilityConfig?.new_user_friction_exp_1 ?: ""
        return ABTestHelper.isInGroup(exp1, "B") && agilityConfig?.new_user_friction_exp_1_B?.video_match_switch == false
    }

    /**
     * Video-match check for experiment 2, group A. Null is treated as not disabled.
     */
    fun isVideoMatchDisabledInExp2A(): Boolean {
        val agilityConfig = GlobalConfigHolder.getV3ModuleConfig().seven_day_agility_for_new_user
        val exp2 = agilityConfig?.new_user_friction_exp_2 ?: ""
        return ABTestHelper.isInGroup(exp2, "A") && agilityConfig?.new_user_friction_exp_2_A?.video_match_switch == false
    }
}
