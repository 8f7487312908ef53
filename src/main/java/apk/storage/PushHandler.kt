/*
 * Receives raw push payloads from the vendor push services through one registered callback, parses
 * each into a PushMsg and routes it by type. Types "follow", "msg", "conversation" and
 * "notification_msg" go into a PushMessageQueue that hands them back through its listener with a
 * 200 ms sleep interval, while the other types are handled at once by posting events, refreshing
 * PullMsgQueue or requesting a notification. initialize2 must run first, because it builds the
 * queue, the main-thread handler and the cached message before it registers the observer; until
 * then msgQueue is null and queued types are silently dropped. Client id callbacks bind vendor
 * aliases or store the Getui id, and many paths end in preToShowNotify.
 */
package apk.storage

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import app.InviteDialogGuard as ActivityStackUtils
import app.badge.BadgeManager
import app.findtab.StatusBarManager
import app.live2.LiveLoggerHolder
import app.lyrics.BuyRosePrefs
import app.message.MessageHelper
import app.message.PullMsgQueue
import app.message.V2PushLogger
import app.misc.BubbleInterceptorRegistry
import app.util5.PrefUtils
import app.util5.PushLogWriter
import app.util5.PushMessageQueue
import app.util5.logDebug
import app.util5.logForced
import app.util5.logWarning
import com.google.gson.Gson
import cache.CacheStore
import com.daltavia.base.push.bean.PushData
import com.daltavia.base.service.PushNotifyService
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DateUtil
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.home.bean.EventFloatHint
import com.daltavia.ui.home.bean.EventFollow
import com.daltavia.ui.home.bean.Follow
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.base.utils.ProductGuidActivity
import com.daltavia.ui.me.bean.Member
import com.daltavia.ui.message.bean.FloatHint
import com.daltavia.ui.message.bean.PushMsg
import com.daltavia.ui.message.bean.v1.V1HttpConversationBean
import com.daltavia.ui.message.bean.v1.event.EventV1HttpConversation
import com.daltavia.ui.message.bean.v1.event.MsgEvent
import com.daltavia.ui.message.bean.v2.EventPushReadReceipt
import com.daltavia.ui.message.bean.v2.PullMsgRequest
import com.daltavia.ui.message.bean.v2.V2HttpMsgBean
import com.daltavia.ui.message.bussiness.ChatMessage
import com.daltavia.ui.message.bussiness.MessageManager
import com.daltavia.ui.pay.FirstPayActivity
import com.daltavia.ui.pay.ProductRosesActivity
import org.json.JSONObject
import push.PushHelper
import push.callback.ServiceCallback
import push2.PushVendor
import app.util5.ThreadUtils
import text.isNullOrBlankLiteral
import java.util.Locale

object PushHandler {

    private val TAG = PushHandler::class.java.simpleName;

    // 当前 msg 处在 MQ 中
    private var cachedMsg: PushMsg? = null

    // 主线程
    private var mainHandler: Handler? = null

    // 用于缓存 msg 的简单消息队列
    private var msgQueue: PushMessageQueue<PushMsg>? = null

    /**
     * Computed and logged only once, on first access. Example: Build.BRAND "HONOR" lowercases to
     * "honor" and gives true.
     */
    private val isHuaweiBrand: Boolean by lazy {
        val brand = getLowerCaseBrand()
        LiveLoggerHolder.getLogger().info(TAG, "isHuaweiBrand :: brand = $brand")
        "huawei" == brand || "honor" == brand
    }

    // 个推接口回调
    private var observer: ServiceCallback? = null

    /**
     * 初始化消息队列并注册推送回调
     */
    @JvmStatic
    fun initialize2() {
        logWarning(TAG, "initialize()")

        // 初始化消息队列
        initMessageQueue(ActivityStackUtils.getAppContext())

        // Kept in a field so the same instance that is registered stays referenced by this object.
        observer = object : ServiceCallback {
            override fun onPush(serviceType: PushVendor, pushData: PushData?) {
                // A payload is handled only when raw is non-null and not a blank literal.
                // Otherwise it is only logged and dropped, together with its info.
                if (pushData?.raw?.let { it -> it.takeIf { !it.isNullOrBlankLiteral() } } != null) {
                    logWarning(TAG, "observer :: onReceivedPush : serviceType = $serviceType, msg = ${pushData.raw}")
                    handlePayload(pushData.raw, serviceType, pushData.info?.toString())
                } else {
                    logDebug(TAG, "observer :: onReceivedPush : serviceType = $serviceType : error, pushData not valid!")
                }

            }

            override fun onClientId(serviceType: PushVendor, clientId: String?) {
                // Null or blank-literal ids are ignored for every vendor before the vendor switch.
                if (clientId == null || clientId.isNullOrBlankLiteral())
                    return
                logDebug(TAG, "observer :: onReceivedClientId : serviceType = $serviceType, clientId = $clientId")

                when (serviceType) {

                    PushVendor.VIVO -> {
                        // The VIVO alias is bound only once a current member with a non-empty id
                        // exists.
                        if (StringUtils.isEmptyString(ExtCurrentMember.mine(ActivityStackUtils.getAppContext()).id)) {
                            return
                        }
                        StatusBarManager.getInstance(ActivityStackUtils.getAppContext()).bindVendorAlias(PushVendor.VIVO, clientId)
                    }

                    PushVendor.HUAWEI -> {
                        // The HUAWEI alias is bound only on devices whose brand is huawei or
                        // honor.
                        if (!checkHuaweiBrand()) return
                        StatusBarManager.getInstance(ActivityStackUtils.getAppContext()).bindVendorAlias(PushVendor.HUAWEI, clientId)
                    }

                    PushVendor.GETUI -> {
                        // The Getui id is stored under "getui_cid", and StatusBarManager is then
                        // disabled on the main thread rather than on the callback's thread.
                        CacheStore.cache.putString("getui_cid", clientId)
                        ThreadUtils.renderOnMain {
                            StatusBarManager.getInstance(ActivityStackUtils.getAppContext()).setEnabled(false)
                        }
                    }

                    else -> {
                        logDebug(TAG, "observer : unknown push type")
                    }
                }
            }
        }
        // Registration comes after initMessageQueue, so the queue already exists when the first
        // payload arrives.
        PushHelper.registerObserver(observer)
    }

    private fun getLowerCaseBrand(): String {
        return Build.BRAND.lowercase(Locale.getDefault())
    }

    private fun initMessageQueue(context: Context?) {
        logWarning(TAG, "initializeMessageQueue()")
        // Each of the three fields is created only when null, so repeated calls reuse the existing
        // handler, message and queue.
        if (cachedMsg == null) {
            cachedMsg = PushMsg()
        }
        if (mainHandler == null) {
            mainHandler = Handler(Looper.getMainLooper())
        }
        if (msgQueue == null) {
            // The queue receives the main-thread handler and the shared cachedMsg created just
            // above.
            msgQueue = PushMessageQueue<PushMsg>(context, mainHandler, cachedMsg).apply {
                setSleepInterval(200)
                // onMessage switches on type; a type it does not list is consumed with no effect.
                listener = object : PushMessageQueue.Listener<PushMsg> {
                    override fun onMessage(pushmsg: PushMsg) {
                        logForced(TAG, "队列保存的消息 :: " + msgQueue?.queueSize + "    当前时间:: " + System.currentTimeMillis() + "    消息类型:: " + pushmsg.type)
                        when (pushmsg.type) {
                            "msg" -> {
                                // The V2 flag picks the source: renew_content in V2 mode,
                                // otherwise content parsed by Gson into the V1 class. When the
                                // result is null, onMessage returns early, so no event, badge or
                                // notification follows.
                                val newMsg: ChatMessage? = if (MessageHelper.isPushMsgV2Enabled()) {
                                    pushmsg.renew_content?.newMsg()
                                } else {
                                    Gson().fromJson(pushmsg.content, MessageHelper.getV1HttpMsgClass())?.newMsg()
                                }
                                if (newMsg == null) {
                                    return
                                }
                                // The origin tag is set before logging and posting, so subscribers
                                // see "::getui".
                                newMsg.from = "::getui"
                                V2PushLogger.logPush(newMsg, "::getui")
                                newMsg.let { EventBusManager.post(MsgEvent(it)) }

                                // The badge refresh is requested only when MainActivity is not in
                                // the activity stack.
                                if (!ActivityStackUtils.hasActivity(MainActivity::class.java)) showBadge2(newMsg.from)

                                // The notification is requested before the first-pay handling,
                                // whatever that branch does.
                                preToShowNotify(pushmsg)
                                val firstPayTip = "first_pay_activity'>点击</a>去开启福卡"
                                // A first-pay message is recognised only by this substring in the
                                // text content; a message without text content counts as false.
                                val isFirstPayAfterMessage = newMsg.text?.content?.contains(firstPayTip) == true      //首次送福卡消息

                                // Inside ProductRosesActivity only a preference flag is saved.
                                // Otherwise a valid guide activity of type FIRST_BUY_GUIDE is
                                // marked as bought and its WeChat pay result handler runs, and
                                // FirstPayActivity is then started from the top activity whether
                                // or not a guide was found.
                                if (isFirstPayAfterMessage) {
                                    //检查是否在ProductRosesActivity中
                                    if (ActivityStackUtils.inActivityOrAudioRoom(ProductRosesActivity::class.java)) {
                                        PrefUtils.saveBoolean("show_first_pay_after_pay_detail", true)
                                    } else {
                                        //检查是否在ProductGuidActivity 引导页活动中
                                        val guideActivity = ActivityStackUtils.findActivity(ProductGuidActivity::class.java)
                                        if (ActivityUtils.isActivityValid(guideActivity)) {
                                            if (guideActivity?.productType == ProductGuidActivity.FIRST_BUY_GUIDE) {
                                                //假装处理微信支付回调 相当于从weChat支付详情页面返回后执行
                                                BuyRosePrefs.setHasBoughtRose()
                                                guideActivity?.wxPayManager?.handleWxPayResult()
                                            }
                                        }

                                        ActivityStackUtils.getTopActivity()?.let {
                                            FirstPayActivity.srartFirstPayActivity(it)
                                        }
                                    }
                                }
                                // Builds a message again from renew_content, whichever branch
                                // built newMsg; nothing is published when renew_content or its
                                // newMsg() is null.
                                pushmsg.renew_content?.newMsg()?.let {
                                    BubbleInterceptorRegistry.publish("message", it)
                                }
                            }
                            "conversation" -> {
                                // Gson returns null for null or empty content, so an empty
                                // conversation posts nothing.
                                val conversation = Gson().fromJson(pushmsg.content, V1HttpConversationBean::class.java)
                                if (conversation != null) {
                                    logWarning(TAG, "conversation = $conversation")
                                    EventBusManager.post(EventV1HttpConversation(conversation))
                                }
                            }
                            "follow" -> {
                                val follow = Gson().fromJson(pushmsg.content, Follow::class.java)
                                follow?.let {
                                    logWarning(TAG, "onReceivePayload :: follow -> " + follow.toJson())
                                    EventBusManager.post(EventFollow(follow))

                                    // 本地关注者计数+1
                                    val followerCountKey = DateUtil.today() + ".follower_count"
                                    val oldCound = PrefUtils.getIntWithDefault(context, followerCountKey, 0)
                                    PrefUtils.commitInt(context, followerCountKey, oldCound + 1)
                                    // Reached only when the follow parsed, so an unparseable
                                    // follow raises no notification.
                                    preToShowNotify(pushmsg)
                                }
                            }
                            "notification_msg" -> {
                                logWarning(TAG, "消息队列run :: notification_msg")
                                // The push carries no content used here; it only triggers a pull
                                // of pending messages before notifying.
                                PullMsgQueue.refresh()
                                preToShowNotify(pushmsg)
                            }
                        }
                    }
                }
            }
        }
        // start4 is called on every initMessageQueue call, including when the queue already
        // existed.
        msgQueue?.start4()
    }

    private fun checkHuaweiBrand(): Boolean {
        return isHuaweiBrand
    }

    /**
     * Every exception from parsing or dispatch is caught at the end and logged with the full
     * payload, so a bad payload never reaches the push callback.
     */
    private fun handlePayload(payload: String, pushType: PushVendor, pushData: String?) {
        try {
            logWarning(TAG, "onReceivePayload :: pushmsg -> $payload, thread-=${Thread.currentThread().name}")
            // An empty or non-JSON payload throws here and ends in the catch block.
            val json = JSONObject(payload)
            if (StringUtils.isEmptyString(json.toString())) return
            json.let { PushLogWriter.writePushLog(it) }
            val pushmsg = PushMsg(json)
            if (StringUtils.isEmptyObject(pushmsg)) return
            // The vendor is recorded on the message before dispatch, so queued and notified
            // messages carry it.
            pushmsg.pushType = pushType.value
            when (pushmsg.type) {
                "hint" -> {
                    // The window is 1000*60*5 = 300,000 ms. A hint that outDate reports as older
                    // than that is dropped without an event.
                    if (pushmsg.outDate(1000 * 60 * 5L)) {
                        return
                    }
                    val hint = Gson().fromJson(pushmsg.content, FloatHint::class.java)
                    if (hint != null) {
                        logWarning(TAG, "onReceivePayload :: FloatHint = " + hint.toJson())
                        EventBusManager.post(EventFloatHint(hint))
                    }
                }

                "off_line" -> {
                    // The parsed Member object itself is posted as the event, not a wrapper.
                    val member = Gson().fromJson(pushmsg.content, Member::class.java)
                    if (member != null) {
                        logWarning(TAG, "onReceivePayload :: off_line member -> " + pushmsg.content)
                        EventBusManager.post(member)
                    }
                }

                "follow" -> {
                    // The queued types are only enqueued here; their handling happens later in the
                    // queue listener.
                    msgQueue?.enqueue(pushmsg)
                }

                "msg" -> {
                    msgQueue?.enqueue(pushmsg)
                }
                "conversation" -> {
                    msgQueue?.enqueue(pushmsg)
                }
                "room" -> {
                    // Only a room that parses is posted, and only then is a notification
                    // requested.
                    val room = Gson().fromJson(pushmsg.content, Room::class.java)
                    if (room != null) {
                        logWarning(TAG, "room = $room")
                        EventBusManager.post(room)
                        preToShowNotify(pushmsg)
                    }
                }

                "notification_msg" -> {
                    logWarning(TAG, "onReceivePayload :: notification_msg -> $pushmsg")
                    msgQueue?.enqueue(pushmsg)
                }

                "control_command_msg" -> {
                    // Only a pull refresh happens here; no notification is shown.
                    PullMsgQueue.refresh()
                }

                "user_read_receipt" -> {
                    val readReceipt = Gson().fromJson(pushmsg.content, EventPushReadReceipt::class.java)
                    if (readReceipt != null) {
                        EventBusManager.post(readReceipt)
                    }
                }

                "recent_visitor" -> {
                    PullMsgQueue.refresh()
                    // The badge is requested with the tag "::getui/recent_visitor", and only when
                    // MainActivity is absent.
                    if (!ActivityStackUtils.hasActivity(MainActivity::class.java)) showBadge2("::getui/recent_visitor")
                    preToShowNotify(pushmsg)
                }

                else -> {
                    // Any type not listed above, including a null type, goes straight to the
                    // notification path.
                    preToShowNotify(pushmsg)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // The Chinese prefix marks a failed pass-through payload; the raw payload is appended
            // for diagnosis.
            logForced(TAG, "透传异常：${e.message}," + payload)
        }
    }

    /**
     * Sends the message to PushNotifyService as the extra "push_msg" with action
     * "show_getui_push", and only while ActivityUtils reports the app as running.
     */
    private fun preToShowNotify(pushmsg: PushMsg) {
        logWarning(TAG, "preToShowNotify :: msg_type = ${pushmsg.type}, push_type = ${pushmsg.pushType}, msg_content = ${pushmsg.content}")
        try {
            val context = ActivityStackUtils.getAppContext()
            if (ActivityUtils.isAppRunning(context)) {
                val intent = Intent("show_getui_push")
                intent.setClass(context, PushNotifyService::class.java)
                intent.putExtra("push_msg", pushmsg)
                // startService can throw when the platform refuses a background service start.
                // That and any other exception is logged at debug level and swallowed.
                context?.startService(intent)
            }
        } catch (e: Exception) {
            logDebug(TAG, "preToShowNotify :: e -> $e")
        }
    }

    /**
     * Requests a message pull so the badge can be updated. The callback calls showBadgeIfNeeded
     * for every batch result, including a null or empty list.
     */
    private fun showBadge2(from: String?) {
        logWarning(TAG, "showBadge()")

        // The source tag joins "ReceivePush" and from, so a "::getui" origin gives
        // "ReceivePush::getui".
        val request = PullMsgRequest(
                "0",
                object : MessageManager.BatchResultCallback {
                    override fun onBatchResult(v2HttpMsgList: List<V2HttpMsgBean>?) {
                        BadgeManager.showBadgeIfNeeded()
                    }
                },
                null, "ReceivePush" + from
        )

        // The pull runs through PullMsgQueue, and the badge is only updated once its callback
        // fires.
        PullMsgQueue.enqueue(request)
    }

}
