/*
 * Turns push messages delivered to this started Android service into system notifications, and
 * turns taps on those notifications back into in-app navigation. onStartCommand stores the
 * incoming action and PushMsg in fields. handlePushMsg tracks receipt, skips display while the app
 * is visible unless the push asks for it, and dispatches on the push type to a show method. That
 * method fills a MainActivity intent with extras and hands it to postNotifyTask. The pushAction
 * and pushMsg fields are shared state: several show methods and showNotification read them instead
 * of their arguments. The companion functions take such an intent back: handleNotifyClick records
 * the click, and handlePushIntent plus handleIntentKey read the same extra keys to open rooms,
 * profiles, moments, web pages or conversations.
 */
package com.daltavia.base.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import api.ApiManager
import apk.storage.ApkStorage
import app.util5.AppNavigator
import app.util5.DebugFlags
import app.util5.LiveRoomHelper
import app.util5.PrefUtils
import app.util5.logForced
import app.util5.logVerbose
import app.util5.logWarning
import app.common2.AppHelper
import app.common2.ToastUtil
import app.InviteDialogGuard
import com.google.gson.Gson
import app.badge.BadgeManager
import cn.iyidui.R
import com.liulishuo.filedownloader.FileDownloader
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.DateUtil
import com.daltavia.common.utils.StringUtils
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.getContent
import com.daltavia.ui.home.EvvaNixMomentActivity
import com.daltavia.ui.home.CommentReplyActivity
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.base.model.InviteToMicPushBean
import com.daltavia.ui.live.group.model.LiveRoomShareMsg
import com.daltavia.ui.live.video.bean.LiveShareVideoExtras
import com.daltavia.ui.live.video.bean.RecommendInviteModel
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.live.video.manager.PopupNotificationManager
import com.daltavia.ui.login.GuideActivity
import com.daltavia.ui.login.bean.RegisterLiveReceptionRoom
import com.daltavia.ui.message.bean.PushMsg
import com.daltavia.ui.message.bussiness.ChatMessage
import com.daltavia.ui.webview.DetailWebViewActivity
import app.findtab.TabIndexHelper
import app.talnotro.LiveRoomLauncher
import live.share.LiveShare
import app.source.SourceManager
import app.message.ConversationHelper
import app.message.MessageHelper
import app.message.SharedClientHolder
import push.retry.PushRetryManager
import retrofit2.Response
import router.Router
import app.analytics2.SensorsTracker
import welvomex.WelvoMexManager
import text.isNullOrBlankLiteral
import app.util5.ThreadUtils

/**
 * PushNotifyService
 */
class PushNotifyService : Service() {

    /**
     * Set to the service itself in onCreate and passed on by onStartCommand; being lateinit,
     * reading it before onCreate has run would throw.
     */
    private lateinit var appContext: Context

    /**
     * Action of the latest start intent, or null. showHintNotify and showMessageNotify compare it
     * with "show_vivo_push" to open the app directly, either in addition to posting a notification
     * (hints) or instead of it (messages).
     */
    private var pushAction: String? = null

    /**
     * Latest push read in onStartCommand; it keeps the previous value when a start has another
     * action. showHintNotify, showMessageNotify, showFollowerNotify and showFriendOnlineNotify
     * take title and tracking extras from it, and showNotification reads its type, top and desc
     * when it runs, so those values follow this field rather than the arguments passed along.
     */
    private var pushMsg: PushMsg? = null

    /**
     * Main-thread handler; showApkDownloadNotify uses it to delay the download start by one
     * second.
     */
    internal val mainHandler = Handler(Looper.getMainLooper())

    // Intent 类型推送
    private fun showIntentNotify(context: Context, pushmsg: PushMsg) {
        // Returns at once when intentType is null. Otherwise intentType is matched by substring,
        // first against "open_app" and then against "invite_video_or_conversation", so a value
        // containing both goes to GuideActivity.
        if (pushmsg.intentType == null) return

        // 消息内容
        val title = if (!StringUtils.isEmptyString(pushmsg.title)) pushmsg.title else resources.getString(R.string.mi_app_name)
        // The title falls back to the app name string when the push title is empty; the ticker
        // joins title and desc with a colon, e.g. "Hi" and "New like" give "Hi:New like". Every
        // show method builds them this way.
        val tickerText = "$title:${pushmsg.desc}"

        // Content Intent
        if (pushmsg.intentType.contains("open_app")) {
            // The open_app intent carries no extras and no flags, and is posted with the push's
            // own notify_id.
            val msgIntent = Intent(this@PushNotifyService, GuideActivity::class.java)
            postNotifyTask(context, pushmsg.logourl, pushmsg.notify_id, msgIntent, title, pushmsg.desc, tickerText)
        } else if (pushmsg.intentType.contains("invite_video_or_conversation")) {
            // Handled exactly like a push whose type is "invite_video_or_conversation", with the
            // fixed id 65329.
            showInviteVideoNotify(this@PushNotifyService, pushmsg, 65329)
        } else {
            val msgIntent = Intent(context, MainActivity::class.java)
            // This is a substring test. For intentType "moment_detail" the "moment" test passes,
            // so the action becomes reload_tab; a type like "bind_wx" matches none of them and
            // gets action.com.from.notify.
            if (pushmsg.intentType.contains("home") || pushmsg.intentType.contains("cupid")
                || pushmsg.intentType.contains("msg") || pushmsg.intentType.contains("moment")
                || pushmsg.intentType.contains("mine")
            ) {
                msgIntent.action = "reload_tab"
            } else {
                msgIntent.action = "action.com.from.notify"
            }
            msgIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
            // intent_key_push names the extra that carries the payload. handleIntentKey later
            // reads intent_key_push and then the extra with that same name, e.g. the
            // "moment_detail" extra holds the moment id.
            msgIntent.putExtra("intent_key_push", pushmsg.intentType)
            msgIntent.putExtra(pushmsg.intentType, pushmsg.content)
            // notify_from is "notify_" plus the push type; handleNotifyClick strips the prefix to
            // get the type it tracks and cancels by.
            msgIntent.putExtra("notify_from", "notify_${pushmsg.type}")
            msgIntent.putExtra("notify_desc", pushmsg.desc.orEmpty())
            // The push_* extras copy the push's tracking fields so handleNotifyClick can send them
            // with the click event; the other show methods add the same set.
            msgIntent.putExtra("push_request_id", pushmsg.push_request_id)
            msgIntent.putExtra("push_channel_type", pushmsg.push_channel_type)
            msgIntent.putExtra("push_market_type", pushmsg.push_market_type)
            msgIntent.putExtra("push_jump_page", pushmsg.jump_to_the_page)
            msgIntent.putExtra("push_trigger_type", pushmsg.push_trigger_type)
            msgIntent.putExtra("push_app_type", pushmsg.app_type)
            msgIntent.putExtra("push_name", pushmsg.push_name)
            postNotifyTask(context, pushmsg.logourl, pushmsg.notify_id, msgIntent, title, pushmsg.desc, tickerText)
        }
    }

    /**
     * Posts an invite notification only when content parses as an InviteToMicPushBean with a
     * non-empty room_id. Empty content, a null parse result or a missing room id post nothing.
     * notifyVideoRoomInvite serves both as the notification id and as the notifyTypes key for
     * notify_from.
     */
    private fun showInviteVideoNotify(context: Context, pushMsg: PushMsg, notifyVideoRoomInvite: Int) {
        // 直播间消息通知
        if (StringUtils.isEmptyString(pushMsg.content)) return
        val inviteToMicPushBean = SharedClientHolder.getInstance().fromJson(pushMsg.content, InviteToMicPushBean::class.java)
        logVerbose(TAG, "arrangeInviteVideo:: inviteToMicPushBean = $inviteToMicPushBean")
        if (inviteToMicPushBean == null || StringUtils.isEmptyString(inviteToMicPushBean.room_id)) return

        // 消息内容
        val title = if (!StringUtils.isEmptyString(pushMsg.title)) pushMsg.title else resources.getString(R.string.mi_app_name)
        val tickerText = "$title:${pushMsg.desc}"

        // Content Intent
        val msgIntent = Intent(context, MainActivity::class.java)
        msgIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
        msgIntent.action = "action.com.from.notify"
        // The type comes from notifyTypes, e.g. 65329 gives "notify_invite_video_or_conversation".
        msgIntent.putExtra("notify_from", "notify_${notifyTypes[notifyVideoRoomInvite]}")
        msgIntent.putExtra("notify_desc", pushMsg.desc.orEmpty())
        // The raw JSON, not the parsed bean, is passed along; handlePushIntent parses
        // invite_to_mic again when the notification is opened.
        msgIntent.putExtra("invite_to_mic", pushMsg.content)
        msgIntent.putExtra("push_request_id", pushMsg.push_request_id)
        msgIntent.putExtra("push_channel_type", pushMsg.push_channel_type)
        msgIntent.putExtra("push_market_type", pushMsg.push_market_type)
        msgIntent.putExtra("push_jump_page", pushMsg.jump_to_the_page)
        msgIntent.putExtra("push_trigger_type", pushMsg.push_trigger_type)
        msgIntent.putExtra("push_app_type", pushMsg.app_type)
        msgIntent.putExtra("push_name", pushMsg.push_name)
        postNotifyTask(context, pushMsg.logourl, notifyVideoRoomInvite, msgIntent, title, pushMsg.desc, tickerText)
    }

    /**
     * Logs on another thread and returns null, so the service can be started but not bound.
     */
    override fun onBind(intent: Intent): IBinder? {
        ThreadUtils.runAsync(OnBindLogger)
        return null
    }

    /**
     * Logging is queued first. appContext is assigned after super.onCreate, before any
     * onStartCommand call, which the framework makes only after onCreate.
     */
    override fun onCreate() {
        ThreadUtils.runAsync(OnCreateLogger)
        super.onCreate()
        appContext = this
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        ThreadUtils.runAsync(OnStartCommandLogger(intent, flags, startId))

        // A null intent, or a missing or empty action, ends here with no work. The action is
        // stored either way, so a null action overwrites the previous one.
        pushAction = intent?.action
        if (intent != null && !StringUtils.isEmptyString(pushAction)) {
            when (pushAction) {
                "show_vivo_push",
                "show_getui_push",
                -> {
                    // vivo and getui starts carry the PushMsg as a Serializable under "push_msg".
                    // It is stored in the field before handlePushMsg runs, so show methods that
                    // read this.pushMsg see the same message.
                    pushMsg = intent.getSerializableExtra("push_msg") as PushMsg
                    if (pushMsg != null) handlePushMsg(appContext, pushMsg!!)
                }

                // 安装包下载
                "",
                -> {
                    val apkUrl = intent.getStringExtra("apk_url")
                    showApkDownloadNotify(appContext, apkUrl)
                }
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Records the receipt, then either drops the push because the app is visible or picks a show
     * method by type. Each type maps to a fixed notification id that is also its notifyTypes key;
     * e.g. "like_me" posts under 65314 and notify_from becomes "notify_like_me".
     */
    private fun handlePushMsg(context: Context, pushmsg: PushMsg) {
        ThreadUtils.runAsync(ArrangePushMsgLogger(pushmsg))

        // 应用内是否显示通知
        val showNotifyNotInApp = "notification" == pushmsg.action

        // Receipt is tracked before the visibility check, so it is counted even when nothing is
        // shown. A push whose action is "notification" is displayed even while the app is visible.
        logWarning(TAG, "handleReportNotifyGioEvent : receive_notify")
        // 收到消息，不管是否在应用内
        trackPushEvent(
            "push_action",
            pushmsg.type,
            "",
            false,
            false,
            pushmsg.desc.orEmpty(),
            push_request_id = pushmsg.push_request_id,
            push_channel_type = pushmsg.push_channel_type,
            push_market_type = pushmsg.push_market_type,
            jump_to_the_page = pushmsg.jump_to_the_page,
            push_trigger_type = pushmsg.push_trigger_type,
            app_type = pushmsg.app_type,
            push_name = pushmsg.push_name
        )

        // 应用在前台时不在通知栏显示
        if (!showNotifyNotInApp && InviteDialogGuard.isAppVisible(InviteDialogGuard.getAppContext())) {
            // Only reached when the app is visible and the action isn't "notification"; nothing is
            // posted and no further tracking happens.
            logWarning(TAG, "应用内不弹出")
            logVerbose(TAG, "handleReportNotifyGioEvent : foreground_notify")
            return
        }

        // The last argument of showTypedNotify is the extra key that holds the content, and
        // handlePushIntent reads those keys: "member_id" opens the member's moments and detail,
        // "dynamic_detail" the moment detail, "live_room_id" an audio room.
        logWarning(TAG, "arrangePushMsg :: when ${pushmsg.type}")
        // 根据不同的通知推送类型在通知栏显示
        when (pushmsg.type) {
            "friend_online" -> showFriendOnlineNotify(this@PushNotifyService, pushmsg)
            "register_2nd_push" -> showTypedNotify(this@PushNotifyService, pushmsg, 65317, "")
            "friend_audio_live" -> showTypedNotify(this@PushNotifyService, pushmsg, 65301, "member_id")
            "add_team" -> showTypedNotify(this@PushNotifyService, pushmsg, 65304, "team_id")
            "top_moment" -> showTypedNotify(this@PushNotifyService, pushmsg, 65328, "notify_moment_id")
            "register_3rd_push" -> showTypedNotify(this@PushNotifyService, pushmsg, 65318, "")
            "video_blind_date" -> showInviteDialogNotify(this@PushNotifyService, pushmsg, 65303)
            "friend_video_live" -> showInviteDialogNotify(this@PushNotifyService, pushmsg, 65300)
            "team_live" -> showInviteDialogNotify(this@PushNotifyService, pushmsg, 65296)
            "local_video_room" -> showInviteDialogNotify(this@PushNotifyService, pushmsg, 65289)

            // 原始消息推送
            "msg" -> {
                // The message body comes from renew_content when the V2 flag is on, else from
                // content parsed with the V1 class. A null from either path ends handling without
                // a notification.
                val newHttpMsg = (if (MessageHelper.isPushMsgV2Enabled()) {
                    pushmsg.renew_content?.newMsg()
                } else {
                    Gson().fromJson(pushmsg.content, MessageHelper.getV1HttpMsgClass())?.newMsg()
                }) ?: return
                // Hint and Hint2 go to showHintNotify, which itself drops Hint2; every other
                // message type goes to showMessageNotify.
                when (newHttpMsg.msgType) {
                    "Hint",
                    "Hint2",
                    -> {
                        showHintNotify(this@PushNotifyService, newHttpMsg, pushmsg.logourl)
                        logForced(TAG, "arrangePushMsg:: id = ${newHttpMsg.msgId} , hint")
                    }

                    else -> {
                        showMessageNotify(this@PushNotifyService, newHttpMsg, pushmsg.logourl)
                        logForced(TAG, "arrangePushMsg:: id = ${newHttpMsg.msgId} , normal")
                    }
                }
            }

            "matched_member_on_stage" -> showInviteDialogNotify(this@PushNotifyService, pushmsg, 65299)
            "like_me" -> showTypedNotify(this@PushNotifyService, pushmsg, 65314, "")
            "audio_mic" -> showTypedNotify(this@PushNotifyService, pushmsg, 65302, "live_room_id")

            // 追求者是否有新增
            "follower" -> {
                // Today's count is read from a pref key made of today's date plus
                // ".follower_count", default 0. A notification is posted only on multiples of
                // five: counts 0, 5 and 10 post, while 3 and 7 don't.
                val followerCount = PrefUtils.getIntWithDefault(this@PushNotifyService, DateUtil.today() + ".follower_count", 0)
                if (followerCount % 5 == 0) showFollowerNotify(context, followerCount, pushmsg.logourl)
            }

            "follower_on_stage" -> showInviteDialogNotify(this@PushNotifyService, pushmsg, 65298)
            "new_moment" -> showTypedNotify(this@PushNotifyService, pushmsg, 65305, "dynamic_detail")
            "recent_visitor" -> showTypedNotify(this@PushNotifyService, pushmsg, 65313, "")
            "web_url" -> showTypedNotify(this@PushNotifyService, pushmsg, 65321, "notify_web_url")
            "register_1st_push" -> showTypedNotify(this@PushNotifyService, pushmsg, 65316, "")
            "notification_msg" -> showTypedNotify(this@PushNotifyService, pushmsg, 65312, "notification_msg_id")
            "single_party_msg" -> showInviteDialogNotify(this@PushNotifyService, pushmsg, 65315)
            "invite_video_or_conversation" -> showInviteVideoNotify(this@PushNotifyService, pushmsg, 65329)
            else -> {
                when {
                    // Unknown types fall back on tag: 1 opens a member detail (id 65319), 2 a
                    // moment detail (id 65320). Anything else goes through intentType in
                    // showIntentNotify.
                    pushmsg.tag == 1 -> showTypedNotify(this@PushNotifyService, pushmsg, 65319, "member_id") // 他人详情
                    pushmsg.tag == 2 -> showTypedNotify(this@PushNotifyService, pushmsg, 65320, "dynamic_detail") // 动态详情
                    else -> showIntentNotify(this@PushNotifyService, pushmsg)
                }
            }
        }
    }

    // 提示类消息推送
    private fun showHintNotify(context: Context, httpMsg: ChatMessage, logoUrl: String?) {

        // 消息关联用户
        val selfMember = httpMsg.selfMember
        // Builds the text from the message's hint for the self member id and posts it under 65283
        // with the member's avatar as the large icon. The title comes from the pushMsg field, not
        // from httpMsg.
        val selfMemberId = httpMsg.selfMemberId

        // 消息内容
        val title = if (!StringUtils.isEmptyString(pushMsg?.title)) pushMsg?.title else resources.getString(R.string.mi_app_name)

        // Hint2 messages stop here, after the title is built, so they never post.
        if (httpMsg.msgType == "Hint2") return
        val hintMsg = httpMsg.hint
        // A missing hint, or an empty resolved text, ends the method without posting.
        val msg: String? = if (hintMsg != null) hintMsg.getContent(context, selfMemberId.orEmpty()) else null
        if (StringUtils.isEmptyString(msg)) return

        if (msg != null && msg.contains("")) return

        val tickerText = "$title:$msg"

        // Content Intent
        val msgIntent = createHomeIntent(context)
        // 65283 is the notifyTypes key for "msg_hint", so a click is reported as that type.
        msgIntent.putExtra("notify_from", "notify_${notifyTypes[65283]}")
        msgIntent.putExtra("push_request_id", pushMsg?.push_request_id)
        msgIntent.putExtra("push_channel_type", pushMsg?.push_channel_type)
        msgIntent.putExtra("push_market_type", pushMsg?.push_market_type)
        msgIntent.putExtra("push_jump_page", pushMsg?.jump_to_the_page)
        msgIntent.putExtra("push_trigger_type", pushMsg?.push_trigger_type)
        msgIntent.putExtra("push_app_type", pushMsg?.app_type)
        msgIntent.putExtra("push_name", pushMsg?.push_name)
        postNotifyTask(context, selfMember?.avatar_url, 65283, msgIntent, title, msg, tickerText)

        // On a vivo start the notification is posted and the home intent is also started at once.
        // The conversation is opened only when the WelvoMex check is off and a conversation id
        // exists.
        if (pushAction.equals("show_vivo_push")) {
            startActivity(msgIntent)

            // 青少年模式下不进入会话界面
            if (!WelvoMexManager.isWelvoMex() && !StringUtils.isEmptyString(httpMsg.conversationId)) {
                ConversationHelper.jumpToChat(context, httpMsg.conversationId)
            }
        }
    }

    // 消息类型推送
    private fun showMessageNotify(context: Context, httpMsg: ChatMessage?, logoUrl: String?) {

        // 消息关联用户
        val selfMember = httpMsg?.selfMember

        // 消息内容
        val title = if (!StringUtils.isEmptyString(pushMsg?.title)) pushMsg?.title else resources.getString(R.string.mi_app_name)
        // Hyperlink, post card and ChatSteamCardTop messages return without a notification. For
        // the rest, the checks below each overwrite tips in turn, so the last matching kind wins:
        // a message with both an answer and a gift shows the gift text.
        when {

            httpMsg?.hyperlink != null -> return

            httpMsg?.postCard != null -> return

            "ChatSteamCardTop" == httpMsg?.msgType -> return

            else -> {
                // 消息提示文字
                var tips = ""

                // 语音消息
                if (httpMsg?.audio != null) {
                    tips = ""
                }

                // 图片消息
                if (httpMsg?.image != null) {
                    // Images whose content URL starts with the given gif host prefix are labeled
                    // as an animated message.
                    tips = if (httpMsg.image?.content?.startsWith("http://dl2.weshineapp.com/gif/") == true) {
                        "【动画消息】"
                    } else {
                        ""
                    }
                }

                // 位置消息
                if (httpMsg?.distance != null) {
                    tips = ""
                }

                // 回答问题的消息
                if (httpMsg?.answer != null) {
                    tips = "【回答了您的问题】"
                }

                // 礼物消息
                if (httpMsg?.consumeRecord != null) {
                    // The gift text is the gift name followed directly by the count, e.g. "Rose"
                    // and 3 give "Rose3".
                    tips = "${httpMsg.consumeRecord?.gift?.name}${httpMsg.consumeRecord?.count}"
                }

                // 视频相亲邀请消息
                if (httpMsg?.videoEvvaNixRequest != null) {
                    tips = ""
                }

                // 组队邀请消息
                if (httpMsg?.teaminvite != null) {
                    tips = ""
                }

                // 交换微信
                if (httpMsg?.exchangeWechat != null) {
                    tips = ""
                }

                // 自动回复
                if (httpMsg?.replaceSpeak != null) {
                    // The auto reply's own title is used when present, otherwise the fixed label.
                    tips = httpMsg.replaceSpeak?.title ?: "【自动回复】"
                }

                if ("EchoMatch" == httpMsg?.msgType) {
                    tips = "【对方邀请你公开头像】"
                }

                // 动态表情
                val dynamicEffect = httpMsg?.dynamicEffect
                // Only a dynamic effect of type 1 with non-null text replaces tips.
                if (dynamicEffect?.dynamicEffectType == 1) {
                    val text = dynamicEffect.text
                    if (text != null) tips = text
                }

                // 普通文本类型
                if (httpMsg != null && StringUtils.isEmptyString(tips) && httpMsg.text != null) {
                    // Plain text is a last resort, used only when no earlier check set a non-empty
                    // tip.
                    tips = httpMsg.text?.content ?: ""
                }

                // Content Intent
                val msgIntent = when {
                    else -> createHomeIntent(context)
                }

                // 65282 is the notifyTypes key for "msg". The conversation_member_id extra lets
                // handlePushIntent fetch the conversation when the notification is opened.
                msgIntent.putExtra("notify_from", "notify_${notifyTypes[65282]}")
                msgIntent.putExtra("conversation_member_id", selfMember?.member_id) // 消息所属人
                msgIntent.putExtra("push_request_id", pushMsg?.push_request_id)
                msgIntent.putExtra("push_channel_type", pushMsg?.push_channel_type)
                msgIntent.putExtra("push_market_type", pushMsg?.push_market_type)
                msgIntent.putExtra("push_jump_page", pushMsg?.jump_to_the_page)
                msgIntent.putExtra("push_trigger_type", pushMsg?.push_trigger_type)
                msgIntent.putExtra("push_app_type", pushMsg?.app_type)
                msgIntent.putExtra("push_name", pushMsg?.push_name)

                // show notify
                if (pushAction.equals("show_vivo_push")) {
                    // On a vivo start no notification is posted. The activity is started from the
                    // service, which needs FLAG_ACTIVITY_NEW_TASK, and the conversation is opened
                    // unless the WelvoMex check is on.
                    msgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(msgIntent)

                    // 青少年模式下不进入会话界面
                    if (!WelvoMexManager.isWelvoMex() && !StringUtils.isEmptyString(httpMsg?.conversationId)) {
                        val conversationId = httpMsg?.conversationId ?: ""
                        AppNavigator.gotoConversation(
                            conversationId,
                            come = PushNotifyService::class.java.simpleName
                        )
                    }
                } else {
                    // On other starts the tip text serves as both content and ticker. Priority 2
                    // is NotificationCompat's highest, and only the pre-Android 8 builder applies
                    // it.
                    postNotifyTask(context, selfMember?.avatar_url, 65282, msgIntent, title, tips, tips, null, 2)
                }
            }
        }
    }

    // 下载安装应用推送
    private fun showApkDownloadNotify(context: Context, downloadUrl: String?) {

        // 消息内容
        val title = resources.getString(R.string.mi_app_name)
        ToastUtil.showText("")
        // This manager is handed to the download listener together with id 65285.
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // When no target file is returned, any shown 65285 notification is cancelled and no
        // download starts; a file already at the path is deleted before downloading.
        val apkFile = ApkStorage.getApkFile(this, "", downloadUrl)
        if (apkFile == null) {
            notificationManager.cancel(65285)
            return
        }
        if (apkFile.exists()) apkFile.delete()

        // Content Intent
        val msgIntent = Intent(this, MainActivity::class.java)
        msgIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        // The initial notification shows the app name as title and ticker, at priority 1. Its
        // intent brings the existing MainActivity forward because of NEW_TASK combined with
        // CLEAR_TOP.
        postNotifyTask(context, "", 65285, msgIntent, "$title", "", "$title", null, 1)

        // 延迟 1 秒后开始下载安装包
        mainHandler.postDelayed({
            // After one second on the main thread, FileDownloader saves downloadUrl to the file's
            // path. The listener gets this service, id 65285, the intent, title and manager, plus
            // the URL (empty if null) and the file.
            FileDownloader.getImpl().create(downloadUrl).setPath(apkFile.absolutePath)
                .setListener(DownloadProgressListener(this, context, 65285, msgIntent, title, notificationManager, downloadUrl.orEmpty(), apkFile))
                .start()
        }, 1000)
    }

    // 在通知栏显示:追求者
    private fun showFollowerNotify(context: Context, followerCount: Int, logoUrl: String?) {

        // 消息内容
        val title = if (!StringUtils.isEmptyString(pushMsg?.title)) pushMsg?.title else resources.getString(R.string.mi_app_name)
        val msg = "女王大人，您今天新增追求者${followerCount}位，快去看看吧！"
        val tickerText = "$title:$msg"

        // Content Intent
        val msgIntent = Intent(context, MainActivity::class.java)
        // Opens MainActivity with reload_tab on the home tab index, so tapping lands on the home
        // tab.
        msgIntent.action = "reload_tab"
        msgIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
        msgIntent.putExtra("tab_index", TabIndexHelper.getHomeTabIndex())
        msgIntent.putExtra("notify_from", "notify_${notifyTypes[65284]}")
        msgIntent.putExtra("notify_desc", pushMsg?.desc.orEmpty())
        msgIntent.putExtra("push_request_id", pushMsg?.push_request_id)
        msgIntent.putExtra("push_channel_type", pushMsg?.push_channel_type)
        msgIntent.putExtra("push_market_type", pushMsg?.push_market_type)
        msgIntent.putExtra("push_jump_page", pushMsg?.jump_to_the_page)
        msgIntent.putExtra("push_trigger_type", pushMsg?.push_trigger_type)
        msgIntent.putExtra("push_app_type", pushMsg?.app_type)
        msgIntent.putExtra("push_name", pushMsg?.push_name)
        postNotifyTask(context, logoUrl, 65284, msgIntent, title, msg, tickerText)
    }

    // 在通知栏显示:通用类型[自定义类型推送]
    private fun showTypedNotify(context: Context, pushMsg: PushMsg, notifyId: Int, type_id: String) {

        // 消息内容
        val title = if (!StringUtils.isEmptyString(pushMsg.title)) pushMsg.title else resources.getString(R.string.mi_app_name)
        val tickerText = "$title:${pushMsg.desc}"

        // Content Intent
        val msgIntent = Intent(context, MainActivity::class.java)
        // notification_msg, like_me and recent_visitor reload a tab: the index saved under
        // "tab_index_msg", or the home tab index when none is saved. Other types use
        // action.com.from.notify.
        if ("notification_msg" == pushMsg.type || "like_me" == pushMsg.type || "recent_visitor" == pushMsg.type) {
            msgIntent.action = "reload_tab"
            msgIntent.putExtra("tab_index", PrefUtils.getIntWithDefault(context, "tab_index_msg", TabIndexHelper.getHomeTabIndex()))
        } else {
            msgIntent.action = "action.com.from.notify"
        }
        msgIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
        // The content is stored under the caller's key so handlePushIntent can dispatch on it. It
        // is also copied to notify_content, which handleNotifyClick sends as the content
        // parameter.
        msgIntent.putExtra(type_id, pushMsg.content)
        msgIntent.putExtra("notify_from", "notify_${notifyTypes[notifyId]}")
        msgIntent.putExtra("notify_desc", pushMsg.desc.orEmpty())
        msgIntent.putExtra("notify_content", pushMsg.content.orEmpty())
        msgIntent.putExtra("push_request_id", pushMsg.push_request_id)
        msgIntent.putExtra("push_channel_type", pushMsg.push_channel_type)
        msgIntent.putExtra("push_market_type", pushMsg.push_market_type)
        msgIntent.putExtra("push_jump_page", pushMsg.jump_to_the_page)
        msgIntent.putExtra("push_trigger_type", pushMsg.push_trigger_type)
        msgIntent.putExtra("push_app_type", pushMsg.app_type)
        msgIntent.putExtra("push_name", pushMsg.push_name)
        postNotifyTask(context, pushMsg.logourl, notifyId, msgIntent, title, pushMsg.desc, tickerText)
    }

    // 好友上线
    private fun showFriendOnlineNotify(context: Context, pushMsg: PushMsg) {
        // 消息内容：标题与埋点参数取自当前处理的推送
        val title = this.pushMsg?.title.takeIf { !StringUtils.isEmptyString(it) } ?: resources.getString(R.string.mi_app_name)
        // When called from handlePushMsg, the parameter and the pushMsg field are the same object.
        // With another argument, title and tracking values would come from the field, while desc,
        // icon and member_id would come from the parameter.
        val tickerText = "$title:${pushMsg.desc}"

        // Content Intent
        val msgIntent = Intent(context, MainActivity::class.java)
        msgIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
        msgIntent.action = "action.com.from.notify"
        // member_id makes handlePushIntent open both the member's moments and the member detail.
        msgIntent.putExtra("member_id", pushMsg.content)
        msgIntent.putExtra("notify_from", "notify_${notifyTypes[65297]}")
        msgIntent.putExtra("notify_desc", this.pushMsg?.desc.orEmpty())
        msgIntent.putExtra("push_request_id", this.pushMsg?.push_request_id)
        msgIntent.putExtra("push_channel_type", this.pushMsg?.push_channel_type)
        msgIntent.putExtra("push_market_type", this.pushMsg?.push_market_type)
        msgIntent.putExtra("push_jump_page", this.pushMsg?.jump_to_the_page)
        msgIntent.putExtra("push_trigger_type", this.pushMsg?.push_trigger_type)
        msgIntent.putExtra("push_app_type", this.pushMsg?.app_type)
        msgIntent.putExtra("push_name", this.pushMsg?.push_name)
        postNotifyTask(context, pushMsg.logourl, 65297, msgIntent, title, pushMsg.desc, tickerText)
    }

    /**
     * Posts nothing itself: it requests the room by the id in content, and PushMsgRoomListener
     * receives the result along with the push, this service and the notification id to use.
     */
    private fun showInviteDialogNotify(context: Context, pushMsg: PushMsg, notifyVideoRoom: Int) {
        LiveRoomHelper.fetchVideoRoomInfo(
            context,
            pushMsg.content,
            1,
            "",
            context.resources.getString(R.string.system_invite),
            "",
            0,
            PushMsgRoomListener(pushMsg, this, context, notifyVideoRoom)
        )
    }

    /**
     * Hands every argument, plus this service, to LoadIconAndNotifyTask through
     * ThreadUtils.runAsync. By default priority is 1, the high NotificationCompat priority, and
     * defaults is -1, equal to Notification.DEFAULT_ALL. Only showVideoRoomNotify passes a room.
     */
    internal fun postNotifyTask(context: Context, logour: String?, notifyId: Int, msgIntent: Intent, title: String?, desc: String?, ticker: String?, room: VideoRoom? = null, priority: Int = 1, defaults: Int = -1) {
        ThreadUtils.runAsync(LoadIconAndNotifyTask(logour, context, this, notifyId, msgIntent, title, desc, ticker, room, priority, defaults))
    }

    /**
     * Home intent used for chat messages: reload_tab with the tab index saved under
     * "tab_index_msg", falling back to the home tab index.
     */
    private fun createHomeIntent(context: Context) = Intent(context, MainActivity::class.java).apply {
        action = "reload_tab"
        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        putExtra("tab_index", PrefUtils.getIntWithDefault(context, "tab_index_msg", TabIndexHelper.getHomeTabIndex()))
    }

    /**
     * Builds and posts the notification with the supplied large icon. Type, desc and top come from
     * the pushMsg field, not from the arguments. Any exception while building, badging or posting
     * is logged and swallowed, so that notification just isn't shown.
     */
    internal fun showNotification(
        context: Context,
        bigIcon: Bitmap?,
        notifyId: Int,
        msgIntent: Intent,
        title: String?,
        desc: String?,
        ticker: String?,
        room: VideoRoom?,
        priority: Int,
        defaults: Int
    ) {
        logWarning(TAG, "handleReportNotifyGioEvent : ready_notify") // 将要在通知栏显示推送消息
        try {
            // The request code changes with the clock, so PendingIntents made at different times
            // usually differ in identity, and FLAG_UPDATE_CURRENT doesn't overwrite an older one's
            // extras. FLAG_IMMUTABLE keeps the intent fixed once issued.
            val pendingIntent = PendingIntent.getActivity(
                context, System.currentTimeMillis().toInt() % 1000, msgIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            // 获得消息通知管理者
            val manager = context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager

            val notification: Notification

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {  // 适配 android 8.0 channelId
                // On Android 8 and later every post uses the single "subscribe" channel at high
                // importance. Creating it again under the same id doesn't change an existing
                // channel's sound, vibration or lights, so the DEFAULT_LIGHTS settings below take
                // hold only when this call first creates it.
                val channel = NotificationChannel("subscribe", PopupNotificationManager.channelName, NotificationManager.IMPORTANCE_HIGH)
                if (defaults == Notification.DEFAULT_LIGHTS) {
                    channel.enableLights(true)
                    channel.enableVibration(false) // 屏蔽通知时伴随的震动
                    channel.setSound(null, null) // 屏蔽通知时伴随的音效
                }
                manager.createNotificationChannel(channel)
                val builder = Notification.Builder(applicationContext, "subscribe")
                    // 设置图标
                    .setSmallIcon(R.drawable.mi_ic_launcher)
                    // 设置通知显示大图标
                    .setLargeIcon(bigIcon)
                    .setContentTitle(title)
                    // 设置通知描述内容
                    .setContentText(desc)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                // A push with top set makes the notification ongoing, so the user can't swipe it
                // away; auto cancel still removes it on tap.
                builder.setOngoing(pushMsg?.top == true)

                notification = builder.build() // 获取构建好的通知
            } else {
                val builder = NotificationCompat.Builder(applicationContext)
                    .setLargeIcon(bigIcon)
                    .setSmallIcon(R.drawable.mi_ic_launcher)
                    .setContentTitle(title)
                    .setContentText(desc)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                // The pre-Android 8 builder applies defaults and priority here; from Android 8 on,
                // the channel's importance governs instead.
                builder.setDefaults(defaults)
                builder.priority = priority
                builder.setOngoing(pushMsg?.top == true)
                notification = builder.build() // 获取构建好的通知
            }

            /**
             * 未读数-通知处理(Badge)
             */
            if ("msg" == pushMsg?.type) {
                // For "msg" pushes the message is parsed again as in handlePushMsg. The badge is
                // updated with this notification only when the message has no hint.
                val newHttpMsg = if (MessageHelper.isPushMsgV2Enabled()) {
                    pushMsg?.renew_content?.newMsg()
                } else {
                    Gson().fromJson(pushMsg?.content, MessageHelper.getV1HttpMsgClass())?.newMsg()
                }
                if (newHttpMsg == null) return
                if (newHttpMsg.hint == null) {
                    BadgeManager.updateNotificationBadge(notification)
                }
            }

            notification.defaults = defaults
            // 显示通知
            manager.notify(notifyId, notification)

            // 收到推送，通知栏显示通知-埋点
            if ((65315 != notifyId || !DebugFlags.isSubscribeEnabled(context) || room == null) && DebugFlags.isSubscribeEnabled(context)) {
                val pushType = pushMsg?.type
                logWarning(TAG, "showNotification :: $pushType")
                if (pushType != null) {
                    logWarning(TAG, "handleReportNotifyGioEvent : show_notify")
                    trackPushEvent(
                        "push_action",
                        pushType,
                        "",
                        false,
                        false,
                        pushMsg?.desc.orEmpty(),
                        push_request_id = pushMsg?.push_request_id,
                        push_channel_type = pushMsg?.push_channel_type,
                        push_market_type = pushMsg?.push_market_type,
                        jump_to_the_page = pushMsg?.jump_to_the_page,
                        push_trigger_type = pushMsg?.push_trigger_type,
                        app_type = pushMsg?.app_type,
                        push_name = pushMsg?.push_name
                    )
                }
            }
        } catch (e: Exception) {
            logForced(TAG, "getBitmapFile :: exception = " + e.message)
        }
    }

    companion object {

        /**
         * Maps notification ids to the type names written into notify_from as "notify_<type>",
         * which handleNotifyClick and showInviteRoom read back. A lookup of an id missing from the
         * map yields null.
         */
        private val notifyTypes: HashMap<Int, String> = hashMapOf(
            65299 to "matched_member_on_stage",
            65303 to "video_blind_date",
            65300 to "friend_video_live",
            65304 to "add_team",
            65302 to "audio_mic",
            65301 to "friend_audio_live",
            65305 to "new_moment",
            65315 to "single_party_msg",
            65297 to "friend_online",
            65314 to "like_me",
            65312 to "notification_msg",
            65313 to "recent_visitor",
            65316 to "register_1st_push",
            65317 to "register_2nd_push",
            65318 to "register_3rd_push",
            65319 to "personal_detail",
            65320 to "danamic_detail",
            65329 to "invite_video_or_conversation",
            65287 to "live_room",
            65289 to "local_video_room",
            65296 to "team_live",
            65298 to "follower_on_stage",
            65282 to "msg",
            65281 to "secret",
            65283 to "msg_hint",
            65284 to "follower"
        )

        private val TAG = PushNotifyService::class.java.simpleName

        fun getTag(): String = TAG

        /**
         * Posts the invite notification for a fetched video room; a null room posts nothing. The
         * room travels in the intent as video_room for handlePushIntent, and is also handed to
         * postNotifyTask, where showNotification's tracking check uses it.
         */
        internal fun showVideoRoomNotify(pushMsg: PushMsg, context: PushNotifyService, notifyContext: Context, notifyVideoRoom: Int, room: VideoRoom?) {

            if (room == null) return
            // 消息内容
            val title = if (!StringUtils.isEmptyString(pushMsg.title)) pushMsg.title else context.resources.getString(R.string.mi_app_name)
            val tickerText = "$title:${pushMsg.desc}"

            // Content Intent
            val msgIntent = Intent(notifyContext, MainActivity::class.java)
            msgIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
            msgIntent.action = "action.com.from.notify"
            msgIntent.putExtra("video_room", room)
            msgIntent.putExtra("notify_from", "notify_${notifyTypes[notifyVideoRoom]}")
            msgIntent.putExtra("notify_desc", pushMsg.desc.orEmpty())
            msgIntent.putExtra("push_request_id", pushMsg.push_request_id)
            msgIntent.putExtra("push_channel_type", pushMsg.push_channel_type)
            msgIntent.putExtra("push_market_type", pushMsg.push_market_type)
            msgIntent.putExtra("push_jump_page", pushMsg.jump_to_the_page)
            msgIntent.putExtra("push_trigger_type", pushMsg.push_trigger_type)
            msgIntent.putExtra("push_app_type", pushMsg.app_type)
            msgIntent.putExtra("push_name", pushMsg.push_name)
            context.postNotifyTask(notifyContext, pushMsg.logourl, notifyVideoRoom, msgIntent, title, pushMsg.desc, tickerText, room)
        }

        // 邀请对话框：进入视频房间
        fun showInviteRoom(context: Context, notifyIntent: Intent?, roomDetail: VideoRoom, extra: String?) {
            LiveRoomHelper.fetchVideoRoomInfo(
                context,
                roomDetail.room_id,
                1,
                "",
                context.resources.getString(R.string.system_invite),
                "",
                0,
                object : LiveRoomHelper.VideoRoomCallback {
                    // Only a room for which beLive returns true is opened; errors, exceptions and
                    // other rooms end silently.
                    override fun onSuccess2(response: Response<VideoRoom>?) {
                        val room = response?.body()
                        if (room?.beLive() == true) {
                            // requested and isReception are copied from the room carried in the
                            // notification onto the freshly fetched room.
                            room.requested = roomDetail.requested
                            room.isReception = roomDetail.isReception
                            val videoRoomExt = VideoRoomExt()
                            val notifyFrom = notifyIntent?.getStringExtra("notify_from")
                            // A notify_from containing the single_party_msg type marks the entry
                            // as "single_notice"; a null intent skips this check.
                            val singlePartyType = getNotifyTypes()[65315]
                            if (singlePartyType != null && notifyFrom != null && notifyFrom.contains(singlePartyType)) {
                                videoRoomExt.from = "single_notice"
                            }
                            videoRoomExt.from_type = context.resources.getString(R.string.system_invite)
                            // extra is applied only when isNullOrBlankLiteral reports false;
                            // handlePushIntent passes the registration room's sensorTitle here.
                            if (!isNullOrBlankLiteral(extra)) {
                                videoRoomExt.setIsHomeRedEnvelope(extra)
                            }
                            LiveRoomHelper.startVideoRoomActivity(context, room, videoRoomExt)
                        }
                    }

                    override fun onError2(response: Response<VideoRoom>?) {
                    }

                    override fun onException2(throwable: Throwable) {
                    }
                })
        }

        // 处理推送动作 Intent
        fun handlePushIntent(intent: Intent?, context: Context) {

            // Does nothing while the current member has no id. Every recognised extra below acts
            // on its own, so one intent can trigger several navigations in the order written, and
            // handleIntentKey always runs last.
            if (StringUtils.isEmptyString(ExtCurrentMember.mine(context).id)) return

            // 推送描述
            val from = intent?.getStringExtra("notify_desc") ?: ""
            // 推送关联视讯房
            val notifyRoom = intent?.getSerializableExtra("video_room") as? VideoRoom
            val conversationMemberId = intent?.getStringExtra("conversation_member_id")

            val liveRoomId = intent?.getStringExtra("live_room_id")
            intent?.getStringExtra("team_id")
            val newFriendId = intent?.getStringExtra("member_id")
            val notificationMsgId = intent?.getStringExtra("notification_msg_id")
            val webUrl = intent?.getStringExtra("")
            val memberId = intent?.getStringExtra("member_id")
            val momentId = intent?.getStringExtra("dynamic_detail")
            val notifyWebUrl = intent?.getStringExtra("notify_web_url")
            val notifyMomentId = intent?.getStringExtra("notify_moment_id")

            // 邀请上麦推送
            val inviteToMicPush = intent?.getStringExtra("invite_to_mic")
            // 注册引流房间
            val registerRoom = intent?.getSerializableExtra("register_reception_room") as? RegisterLiveReceptionRoom
            // The invite bean is parsed from invite_to_mic when present. If that yields null, it
            // may still be filled from an invite_video_or_conversation payload further down.
            var inviteToMicPushBean: InviteToMicPushBean? = if (!StringUtils.isEmptyString(inviteToMicPush)) SharedClientHolder.getInstance().fromJson(inviteToMicPush, InviteToMicPushBean::class.java) else null
            // 重置来源
            if (SourceManager.source != SourceManager.SourceType.CUPID_RECEPTION.value) SourceManager.source = SourceManager.SourceType.INVITE_DIALOG.value

            // 视讯房
            if (notifyRoom != null) showInviteRoom(context, intent, notifyRoom, registerRoom?.sensorTitle)

            // 进入会话界面
            if (conversationMemberId != null) {
                // The conversation is fetched by member id, and ConversationResponseCallback
                // handles the result with this context.
                ApiManager.getInstance().getConversation(conversationMemberId)
                    .enqueue(ConversationResponseCallback(context))
            }

            // 语音房间
            if (liveRoomId != null) {
                // The audio room is entered with a Room that holds only the id.
                val room = Room()
                room.room_id = liveRoomId
                LiveRoomHelper.enterAudioRoom(context, room, null)
            }

            // 指定用户动态
            if (newFriendId != null) AppNavigator.openMemberMoment(context, newFriendId, "")

            // 通知详情
            if (notificationMsgId != null) context.startActivity(Intent(context, CommentReplyActivity::class.java))

            // 打开 URL
            try {
                // Only values that start with http after trimming, https included, are routed to
                // the webview; a routing exception is printed and ignored.
                if (webUrl != null && webUrl.trim().startsWith("http")) {
                    Router.build("/webview")
                        .withParam("page_url", webUrl)
                        .navigate()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // 他人资料详情页面
            if (memberId != null) {
                AppNavigator.openMemberDetail(context, memberId, null)
            }

            // 进入动态详情
            if (momentId != null) {
                val moment = Moment()
                moment.moment_id = momentId

                Router.build("/moment/detail")
                    .withParam("moment", moment)
                    .withParam("dot_page", "push_notification")
                    .withParam("delete_comment_from_page", "")
                    .navigate()

                // Opening a moment is tracked with the notify_desc text as the push content.
                trackPushMoment("push_action_moment", pushContent = from, momentId = momentId)
            }

            // 进入网页页面
            if (notifyWebUrl != null) {
                val tempIntent = Intent(context, DetailWebViewActivity::class.java)
                tempIntent.putExtra("url", notifyWebUrl)
                context.startActivity(tempIntent)

                // Here the URL is passed positionally as actionUrl and the description as
                // pushContent.
                trackPushMoment("push_action_moment", notifyWebUrl, from)
            }

            // notify_moment_id, set by top_moment pushes, is only tracked; no page is opened for
            // it here.
            if (notifyMomentId != null) {
                trackPushMoment("push_action_moment", pushContent = from, momentId = notifyMomentId)
            }

            // 注册引流 PK 房间
            if (registerRoom != null && !isNullOrBlankLiteral(registerRoom.room_id) && "PkRoom" == registerRoom.room_type) {
                // A registration room is entered only when its type is "PkRoom" and its id is
                // non-blank, with source "reception" and the room's sensorTitle; PkRoomIgnorer is
                // passed as the listener.
                LiveRoomLauncher.enterRoom(
                    context = context,
                    roomId = registerRoom.room_id,
                    ext = VideoRoomExt.build()
                        .from("reception")
                        .setIsHomeRedEnvelope(registerRoom.sensorTitle),
                    l = PkRoomIgnorer
                )
            }

            /**
             * 连麦邀请/好友邀请进入处理
             */
            if (inviteToMicPushBean == null) {
                // Covers invites routed through showIntentNotify: intent_key_push names the type,
                // and the extra of that name holds the JSON.
                if ("invite_video_or_conversation" == intent?.getStringExtra("intent_key_push")) {
                    val intentTypeValue = intent.getStringExtra("invite_video_or_conversation")
                    if (!StringUtils.isEmptyString(intentTypeValue)) {
                        inviteToMicPushBean = SharedClientHolder.getInstance().fromJson(intentTypeValue, InviteToMicPushBean::class.java)
                    }
                }
            }
            // A parsed invite fetches its room through showInviteToMicNotify, and an event with no
            // type or content is tracked.
            if (inviteToMicPushBean != null) {
                showInviteToMicNotify(context, inviteToMicPushBean)
                trackPushEvent("push_action", "", "", false, false, "")
            }

            handleIntentKey(intent, context)
        }

        // 根据 intent_key_push 继续跳转
        fun handleIntentKey(intent: Intent?, context: Context) {
            // Dispatches on the type stored in intent_key_push; the payload is usually the extra
            // whose key equals that type. A missing type or an unlisted one does nothing, and so
            // do like_list and ilike_list.
            val pushType = intent?.getStringExtra("intent_key_push")
            logWarning(
                TAG,
                "continueIntentKey pushType is $pushType"
            )
            if (pushType == null) return

            when (pushType) {
                // 大厅视频房间 PK
                "friend_pk_video_hall" -> {
                    // Each PK type enters the room by id, passing its own fixed code argument to
                    // LiveRoomLauncher.
                    val roomId = intent.getStringExtra(pushType)
                    LiveRoomLauncher.enterRoom(context, roomId, "113", "")
                }

                // 视频房间 PK
                "friend_pk_video_live" -> {
                    val roomId = intent.getStringExtra(pushType)
                    LiveRoomLauncher.enterRoom(context, roomId, "110", "")
                }

                // 邀请小队
                "live_syrivel" -> {
                    val syriVelId = intent.getStringExtra(pushType)
                    LiveRoomHelper.startSyriVel(context, syriVelId, null)
                }

                // 好友弹窗推送
                "live_system_invite" -> {
                    // 关闭推送栏弹窗
                    PopupNotificationManager.dismissNotification(context)
                    // 执行邀请相关的页面跳转
                    try {
                        // The popup is dismissed first. The invite model is read and handled
                        // inside try, so a failure in either is printed and ignored.
                        val inviteModel = intent.getSerializableExtra("inviteModel") as? RecommendInviteModel
                        PopupNotificationManager.handlePopupClick(inviteModel, context)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // 动态详情
                "moment_detail" -> {
                    val momentId = intent.getStringExtra(pushType)
                    val moment = Moment()
                    moment.moment_id = momentId

                    Router.build("/moment/detail")
                        .withParam("moment", moment)
                        .withParam("dot_page", "push_notification")
                        .withParam("delete_comment_from_page", "")
                        .navigate()
                }

                // 他人详情
                "personal_detail" -> {
                    val member_id = intent.getStringExtra(pushType)
                    AppNavigator.openMemberDetail(context, member_id, null)
                }

                // 访客列表
                "visitor_list" -> {
                    // Requests page 0 of recent visitors; VisitorRecordCallback handles the
                    // result.
                    ApiManager.getInstance().getRecentVisitorsPage(0)
                        .enqueue(VisitorRecordCallback(context))
                }

                "like_list",
                "ilike_list",
                -> {
                }

                // 会话详情
                "msg_conversation" -> {
                    val conversationId = intent.getStringExtra(pushType)
                    ApiManager.getInstance().getConversation(conversationId)
                        .enqueue(ConversationLoadCallback(context))
                }

                // 微信钱包提现绑定
                "bind_wx" -> {
                    // 微信授权
                    val req = SendAuth.Req()
                    // Sends a WeChat OpenSDK authorization request with the user-info scope
                    // through the API from AppHelper.initWxApi, then shows a toast and sets
                    // "wxchat_rebind" in prefs.
                    req.scope = "snsapi_userinfo"
                    req.state = "wechat_sdk_demo_test"
                    AppHelper.initWxApi(context).sendReq(req)
                    ToastUtil.showText("正在跳转到微信")

                    // 需要重新绑定
                    PrefUtils.commitBoolean(context, "wxchat_rebind", true)
                }

                // 直播间分享
                "live_room_share_friend",
                "live_room_share_moments",
                -> {
                    try {
                        // The share payload is JSON, and any parse or join exception is swallowed.
                        // The source depends on which share type arrived, and missing member or
                        // anchor ids are replaced by empty strings.
                        val shareMsg: LiveRoomShareMsg? = SharedClientHolder.getInstance().fromJson(intent.getStringExtra(pushType), LiveRoomShareMsg::class.java)
                        val videoExtras = LiveShareVideoExtras()

                        // 设置来源
                        if (pushType == "live_room_share_friend") {
                            videoExtras.from = SourceManager.SourceType.LIVE_ROOM_FRIEND_SHARE_PUSH.value
                        } else {
                            videoExtras.from = SourceManager.SourceType.LIVE_ROOM_MOMENT_SHARE_PUSH.value
                        }
                        videoExtras.share_member = shareMsg?.member_id ?: ""
                        videoExtras.anchor_member = shareMsg?.anchor_id ?: ""
                        LiveShare.joinSharedRoom(context, shareMsg, videoExtras)
                    } catch (e: Exception) {
                    }
                }

                // 语音房间
                "audio_mic",
                "short_seven_blind_date",
                "live_audio",
                -> {
                    // Three types share one path, in which the extra holds an audio room id.
                    val roomId = intent.getStringExtra(pushType)
                    val room = Room()
                    room.room_id = roomId
                    LiveRoomHelper.enterAudioRoom(context, room, null)
                }

                // 视频房间邀请
                "live_video" -> openRoomFromIntent(intent, pushType, context, "live_video")

                // 语音房间 PK
                "friend_pk_audio_live" -> {
                    val roomId = intent.getStringExtra(pushType)
                    LiveRoomLauncher.enterRoom(context, roomId, "111", "")
                }

                // 速配视讯邀请
                "short_video_blind_date" -> openRoomFromIntent(intent, pushType, context, "short_video_blind_date")

                // 大厅语音房间 PK
                "friend_pk_audio_hall_live" -> {
                    val roomId = intent.getStringExtra(pushType)
                    LiveRoomLauncher.enterRoom(context, roomId, "112", "")
                }
            }
        }

        /**
         * Fetches the video room whose id is in the extra named by pushType;
         * VideoRoomInviteListener receives the given source name and the context.
         */
        fun openRoomFromIntent(intent: Intent, pushType: String, context: Context, source: String) {
            LiveRoomHelper.fetchVideoRoomInfo(
                context,
                intent.getStringExtra(pushType),
                1,
                "",
                context.resources.getString(R.string.system_invite),
                "",
                0,
                VideoRoomInviteListener(source, context)
            )
        }

        /**
         * Returns the map object itself, not a copy, so changes made through it affect every
         * lookup here.
         */
        fun getNotifyTypes(): HashMap<Int, String> = notifyTypes

        fun startEvvaNixMomentActivity(context: Context) {
            context.startActivity(Intent(context, EvvaNixMomentActivity::class.java))
        }

        /**
         * Fetches the invite's room by room_id; InviteToMicCallback receives the context and the
         * bean to act on the result.
         */
        fun showInviteToMicNotify(context: Context, inviteToMicPushBean: InviteToMicPushBean) {
            LiveRoomHelper.fetchVideoRoomInfo(
                context,
                inviteToMicPushBean.room_id,
                1,
                "",
                context.resources.getString(R.string.system_invite),
                "",
                0,
                InviteToMicCallback(context, inviteToMicPushBean)
            )
        }

        // 神策埋点-动态推送
        fun trackPushMoment(event: String, actionUrl: String = "", pushContent: String, momentId: String = "") {
            // Sends a sensors event with action URL, content and moment id; the URL and moment id
            // are empty when omitted.
            SensorsTracker.trackSensorsEvent(
                event, SensorsModel.build()
                    .push_action_url(actionUrl)
                    .push_content(pushContent)
                    .push_moment_id(momentId)
            )
        }

        // 神策埋点
        fun trackPushEvent(
            event: String, type: String, action: String, push_is_first_time: Boolean, push_is_enter_app: Boolean, contentText: String = "", contentParameter: String = "",
            push_request_id: String? = "", push_channel_type: String? = "", push_market_type: String? = "", jump_to_the_page: String? = "", push_trigger_type: String? = "", app_type: String? = "", push_name: String? = ""
        ) {
            // push_request_id fills both the request id and the push id properties. The timestamp
            // is whole seconds as text: 12,345,678 ms gives "12345".
            SensorsTracker.trackSensorsEvent(
                event, SensorsModel.build()
                    .push_content_type(type)
                    .push_action_type(action)
                    .push_is_first_time(push_is_first_time)
                    .push_is_enter_app(push_is_enter_app)
                    .push_content_text(contentText)
                    .push_content_parameter(contentParameter)
                    .push_request_id(push_request_id)
                    .push_id(push_request_id)
                    .push_channel_type(push_channel_type)
                    .push_market_type(push_market_type)
                    .jump_to_the_page(jump_to_the_page)
                    .push_trigger_type(push_trigger_type)
                    .app_type(app_type)
                    .push_name(push_name)
                    .push_timestamp((System.currentTimeMillis() / 1000).toString())
            )
        }

        // 通知栏点击处理
        fun handleNotifyClick(notifyIntent: Intent?, context: Context) {
            // Missing extras are read as empty strings, so the tracking calls below always get
            // non-null values.
            val notifyFrom = notifyIntent?.getStringExtra("notify_from")

            val from = notifyIntent?.getStringExtra("notify_desc") ?: ""
            val content = notifyIntent?.getStringExtra("notify_content") ?: ""
            val push_request_id = notifyIntent?.getStringExtra("push_request_id") ?: ""
            val push_channel_type = notifyIntent?.getStringExtra("push_channel_type") ?: ""
            val push_market_type = notifyIntent?.getStringExtra("push_market_type") ?: ""
            val jump_to_the_page = notifyIntent?.getStringExtra("push_jump_page") ?: ""
            val push_trigger_type = notifyIntent?.getStringExtra("push_trigger_type") ?: ""
            val app_type = notifyIntent?.getStringExtra("push_app_type") ?: ""
            val push_name = notifyIntent?.getStringExtra("push_name") ?: ""

            // Only notify_from values that start with "notify_" are tracked and cancelled; others
            // go straight to the date write at the end.
            if (notifyFrom != null && notifyFrom.startsWith("notify_")) {
                // Every occurrence of "notify_" is removed, not only the prefix: "notify_msg"
                // gives "msg", and "notify_a_notify_b" gives "a_b".
                val notifyType = notifyFrom.replace("notify_".toRegex(), "")

                // The click log line is skipped for single_party_msg clicks, but the tracking
                // below still happens.
                if (getNotifyTypes()[65315] != notifyType) logWarning(TAG, "handleReportNotifyGioEvent : click_notify") // 通知栏点击通知埋点
                logWarning(TAG, "notifyType : $notifyType")

                val everydayIntoAppFirst = PrefUtils.getString(context, "every_day_into_app_first")
                // The first tracked click on a given day, compared with the date stored under
                // "every_day_into_app_first", is flagged as first time, and later clicks that day
                // are not. Both count as entering the app.
                if (DateUtil.today() != everydayIntoAppFirst) {
                    PrefUtils.commitString(context, "every_day_into_app_first", DateUtil.today())
                    trackPushEvent("push_action", notifyType, "", true, true, from, content, push_request_id, push_channel_type, push_market_type, jump_to_the_page, push_trigger_type, app_type, push_name)
                } else {
                    trackPushEvent("push_action", notifyType, "", false, true, from, content, push_request_id, push_channel_type, push_market_type, jump_to_the_page, push_trigger_type, app_type, push_name)
                }
                SensorsTracker.trackViewEvent("push_action点击")

                // Clicks of these four types cancel their own notification id. Every type then
                // stops retries for that type with reason "click".
                when (notifyType) {
                    "friend_online" -> PushRetryManager.cancelNotification(context, 65297)
                    "msg" -> PushRetryManager.cancelNotification(context, 65282)
                    "recent_visitor" -> PushRetryManager.cancelNotification(context, 65313)
                    "notification_msg" -> PushRetryManager.cancelNotification(context, 65312)
                    else -> {}
                }
                PushRetryManager.stopRetry(context, notifyType, "click")
            }
            // Today's date is stored on every call, tracked or not, so a later notification click
            // on the same day is not reported as the first one.
            PrefUtils.commitString(context, "every_day_into_app_first", DateUtil.today())
        }
    }
}
