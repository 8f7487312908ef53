/*
 * Wraps the NIM SDK client behind the app's ConnectStatusListener contract: init configures and
 * starts NIMClient, and then login2, sendMessage (which enters a chat room), exitChatRoom3 and
 * logout3 drive the session. Each observe or add method wraps the caller's listener in an SDK
 * Observer, stores the pair in one of three maps, and registers the Observer with the SDK; the
 * matching unobserve or remove call looks up that same Observer to unregister it. When the SDK
 * fires, the top-level on* functions turn SDK types into app beans through the adapter's mapper
 * extensions and deliver them, posting message lists to the main thread. Those mappers store their
 * latest result in shared fields. init must run first, because appConfig and the context are only
 * set there.
 */
package app.im.nim

import android.content.Context
import android.graphics.Bitmap
import app.apm.ApmSdk
import app.callback.Callback
import app.executor.AsyncExecutors
import app.im.EventCallback
import app.im.EventListener
import app.im.ImServiceManager
import app.im.ImServiceManager.ImConfig
import app.im.ListEventCallback
import app.im.logger
import app.im.toEnterResult
import app.selbera.ImPage
import app.selbera.UserProfile
import cache.CacheStore
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.SDKOptions
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.AuthServiceObserver
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.chatroom.ChatRoomService
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent.ChatRoomKickOutReason
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.uinfo.UserInfoProvider
import com.netease.nimlib.sdk.uinfo.model.UserInfo
import com.daltavia.core.im.bean.ImLoginBean
import com.daltavia.core.im.bean.MessageBean
import im.attachment.TextAttachment
import im.member.ChatRoomType
import im.member.ImEvent
import im.member.LoginStatus
import im.member.MemberInfo
import im.member.Provider
import account.ImAccountUtils
import imcommon.ImErrors
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.FileUtils
import json.JsonUtils
import app.file2.PathUtils
import app.util5.ThreadUtils
import text.isNullOrBlankLiteral
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class NimImAdapter : ConnectStatusListener {

    private val tag = NimImAdapter::class.java.simpleName
    /**
     * Set by init and held weakly. getContext returns null before init, or after the Context has
     * been collected.
     */
    private var contextRef: WeakReference<Context>? = null
    private val sdkDirName = "nim"
    /**
     * Holds a default ImConfig until init replaces it. While its appKey is blank, login2 refuses
     * to log in.
     */
    private var appConfig: ImConfig = ImConfig()
    /**
     * Last result of changeKickOutStatus, shared by every kick-out listener. An unlisted reason
     * returns this value unchanged.
     */
    private var kickOutStatus = ImEvent.KickOutReason.UNKNOWN
    /**
     * Last result of changeStatus. Each call overwrites it, whichever listener triggered the call.
     */
    private var imStatus = LoginStatus.INVALID
    /**
     * Last result of changeSessionType, overwritten for every converted chat-room message.
     */
    private var sessionType = ChatRoomType.None
    /**
     * Keyed by listener. It holds both the kick-out observers from observeKickOut and the
     * online-status observers from addStatusCallback. Registering the same listener again replaces
     * the stored Observer, so only the newer one can be unregistered later.
     */
    private val kickOutListeners = mutableMapOf<EventListener<*>, Observer<*>>()
    /**
     * Shared by chat-room and IM message observers, both keyed by listener.
     */
    private val messageObservers = mutableMapOf<ListEventCallback<*>, Observer<*>>()
    /**
     * Holds the chat-room online-status observers added through addMessageCallback.
     */
    private val onlineStatusObservers = mutableMapOf<EventCallback<*>, Observer<*>>()

    fun logout3() {
        logger.log(tag, "logout()", true)
        // The non-strict check accepts LOGINING as well as LOGINED, so a login still in progress
        // is also logged out. Outside the main process nothing is sent to the SDK.
        if (ActivityUtils.isMainProcess(getContext()) && isLoggedIn(strict = false)) {
            logger.log(tag, "logout :: perform netease logout", true)
            NIMClient.getService(AuthService::class.java).logout()
        } else {
            logger.debug(tag, "logout :: not in main process, skipped", true)
        }
    }

    /**
     * Generic casts are erased at runtime, so each `as?` here succeeds for any Observer. Every
     * message observer is therefore unregistered from both the IM and the chat-room message
     * streams, and every kickOutListeners entry is unregistered as both an online-status and a
     * kick-out observer.
     */
    fun releaseObservers() {
        for (entry in kickOutListeners.entries) {
            NIMClient.getService(AuthServiceObserver::class.java)
                    .observeOnlineStatus(entry.value as? Observer<StatusCode>, false)
            (entry.value as? Observer<ChatRoomKickOutEvent>)?.let { observer ->
                NIMClient.getService(ChatRoomServiceObserver::class.java).observeKickOutEvent(observer, false)
            }
        }
        for (entry in messageObservers.entries) {
            (entry.value as? Observer<List<IMMessage>>)?.let { observer ->
                NIMClient.getService(MsgServiceObserve::class.java).observeReceiveMessage(observer, false)
            }
            (entry.value as? Observer<List<ChatRoomMessage>>)?.let { observer ->
                NIMClient.getService(ChatRoomServiceObserver::class.java).observeReceiveMessage(observer, false)
            }
        }
        for (entry in onlineStatusObservers.entries) {
            NIMClient.getService(ChatRoomServiceObserver::class.java)
                    .observeOnlineStatus(entry.value as? Observer<ChatRoomStatusChangeData>, false)
        }

        // The maps are cleared only after every stored Observer has been unregistered. Any later
        // unobserve or remove call then finds nothing and only removes a missing key.
        kickOutListeners.clear()
        messageObservers.clear()
        onlineStatusObservers.clear()
    }

    fun <T> observeChatRoomMessages(clazz: Class<T>, listener: ListEventCallback<T>) {
        // The Observer hands each batch to onChatRoomMessages, which converts it off the SDK
        // callback thread and delivers the result on the main thread.
        Observer<List<ChatRoomMessage>> { messages -> onChatRoomMessages(listener, this, clazz, messages) }.let { observer ->
            messageObservers += listener to observer
            NIMClient.getService(ChatRoomServiceObserver::class.java).observeReceiveMessage(observer, true)
        }
    }

    fun observeKickOut(meId: String, listener: EventListener<ImEvent>) {
        // Events are mapped by onChatRoomKickOut and delivered on the thread the SDK calls the
        // Observer on.
        Observer<ChatRoomKickOutEvent> { event -> onChatRoomKickOut(listener, this, event) }.let { observer ->
            kickOutListeners += listener to observer
            NIMClient.getService(ChatRoomServiceObserver::class.java).observeKickOutEvent(observer, true)
        }
    }

    fun <T> observeIMMessages(clazz: Class<T>, listener: ListEventCallback<T>) {
        // IM batches go through onIMMessages, which converts them on the SDK callback thread
        // before posting the result to the main thread.
        Observer<List<IMMessage>> { messages -> onIMMessages(listener, this, clazz, messages) }.let { observer ->
            messageObservers += listener to observer
            NIMClient.getService(MsgServiceObserve::class.java).observeReceiveMessage(observer, true)
        }
    }

    /**
     * If the listener was never registered, the lookup yields null, nothing is unregistered, and
     * the remove does nothing.
     */
    fun <T> unobserveChatRoomMessages(listener: ListEventCallback<T>) {
        (messageObservers[listener] as? Observer<List<ChatRoomMessage>>)?.let {
            NIMClient.getService(ChatRoomServiceObserver::class.java).observeReceiveMessage(it, false)
        }
        messageObservers.remove(listener)
    }

    fun unobserveKickOut(listener: EventListener<ImEvent>) {
        (kickOutListeners[listener] as? Observer<ChatRoomKickOutEvent>)?.let {
            NIMClient.getService(ChatRoomServiceObserver::class.java).observeKickOutEvent(it, false)
        }
        kickOutListeners.remove(listener)
    }

    /**
     * Uses the same map as unobserveChatRoomMessages, so the stored Observer is unregistered from
     * the IM stream whichever observe call stored it.
     */
    fun <T> unobserveIMMessages(listener: ListEventCallback<T>) {
        (messageObservers[listener] as? Observer<List<IMMessage>>)?.let {
            NIMClient.getService(MsgServiceObserve::class.java).observeReceiveMessage(it, false)
        }
        messageObservers.remove(listener)
    }

    override fun removeStatusCallback(listener: EventListener<LoginStatus>) {
        // Looks in kickOutListeners because that is where addStatusCallback stores status
        // observers. If the listener is unknown, a null observer is passed to observeOnlineStatus.
        NIMClient.getService(AuthServiceObserver::class.java)
                .observeOnlineStatus(kickOutListeners[listener] as? Observer<StatusCode>, false)
        kickOutListeners.remove(listener)
    }

    override fun removeMessageCallback(listener: EventCallback<MemberInfo>) {
        // If the listener is unknown, a null observer is passed to observeOnlineStatus before the
        // remove.
        NIMClient.getService(ChatRoomServiceObserver::class.java)
                .observeOnlineStatus(onlineStatusObservers[listener] as? Observer<ChatRoomStatusChangeData>, false)
        onlineStatusObservers.remove(listener)
    }

    override fun addStatusCallback(listener: EventListener<LoginStatus>) {
        // Every SDK status change is mapped through changeStatus by onStatusChanged, which also
        // overwrites imStatus.
        Observer<StatusCode> { statusCode -> onStatusChanged(listener, this, statusCode) }.let { observer ->
            kickOutListeners += listener to observer
            NIMClient.getService(AuthServiceObserver::class.java).observeOnlineStatus(observer, true)
        }
    }

    /**
     * Despite its name, this method enters the chat room roomId and reports the result as an
     * ImPage through the callback.
     */
    override fun sendMessage(roomId: String?, callback: Callback<ImPage>?) {
        try {
            // A null or blank roomId, as judged by isNullOrBlankLiteral, fails before any SDK
            // call, and the callback receives ImErrors.invalidRoomId.
            if (roomId == null || roomId.isNullOrBlankLiteral()) {
                logger.info(tag, "enterChatRoom :: roomId is null")
                callback?.onFailed(ImErrors.invalidRoomId)
                return
            }
            val data = EnterChatRoomData(roomId)
            val future = NIMClient.getService(ChatRoomService::class.java).enterChatRoomEx(data, 1)
            // The enter request has already been issued at this point. Without a callback its
            // outcome is simply not observed.
            if (callback == null) {
                return
            }
            future.setCallback(object : RequestCallback<EnterChatRoomResultData> {
                override fun onSuccess(result: EnterChatRoomResultData?) {
                    logger.info(tag, "enterChatRoom :: onSuccess")
                    // If the result is null, or toEnterResult yields null, the callback receives
                    // no call at all.
                    result?.toEnterResult()?.let { callback.onSuccess(it) }
                }

                override fun onException(exception: Throwable?) {
                    logger.info(tag, "enterChatRoom :: onException")
                    callback.onException(exception)
                }

                override fun onFailed(code: Int) {
                    logger.info(tag, "enterChatRoom :: onFailed code=$code")
                    callback.onFailed(code)
                }
            })
        } catch (e: Exception) {
            // Exceptions thrown by the SDK calls are printed and swallowed, and the callback is
            // not told.
            e.printStackTrace()
        }
    }

    /**
     * Checks run in this order: kicked-out flag, then already-logged-in (unless force is set),
     * then parameter validity, then main process. Each early exit returns a distinct status
     * string.
     */
    override fun login2(id: String?, token: String?, force: Boolean, flag: Boolean, callback: Callback<ImLoginBean>?): String {
        logger.log(tag, "login(id: $id, token: ${token?.let { "***" }}, callback: ${callback != null})", true)
        // When the flag stored under ImAccountUtils.accountKey is true, login2 returns "kicked
        // out" without touching the SDK or the callback.
        CacheStore.cache.getBoolean(ImAccountUtils.accountKey, false).let {
            if (it) {
                logger.log(tag, "login :: user already be kicked out", true)
                return "kicked out"
            }
        }
        if (!force) {
            // Without force, a LOGINED or LOGINING status short-circuits. The callback gets a bean
            // whose appKey comes from ImServiceManager's config rather than from appConfig.
            when (NIMClient.getStatus()) {
                StatusCode.LOGINED,
                StatusCode.LOGINING,
                -> {
                    callback?.onSuccess(ImLoginBean(id, token, ImServiceManager.getConfig()?.appKey))
                    return "already logged in"
                }
                else -> {
                }
            }
        }
        // A blank appKey, id or token returns "login info error" without invoking the callback.
        if (appConfig.appKey.isNullOrBlank() || id.isNullOrBlank() || token.isNullOrBlank()) {
            logger.info(tag, "login :: parameter is not valid : apiKey = ${appConfig.appKey} id = $id, token = ${token?.let { "***" }}", true)
            return "login info error"
        }
        logger.log(tag, "login :: perform netease login, appKey = ${appConfig.appKey}", true)
        // The request callbacks write loginResult. The variable result reads it once, right after
        // setCallback returns.
        var loginResult = ""
        var result = ""
        if (ActivityUtils.isMainProcess(getContext())) {
            try {
                NIMClient.getService(AuthService::class.java).login(LoginInfo(id, token, appConfig.appKey)).setCallback(
                        object : RequestCallback<LoginInfo> {
                            override fun onSuccess(info: LoginInfo?) {
                                // A successful login passes an empty ImLoginBean, whereas the
                                // already-logged-in path fills in id, token and appKey.
                                callback?.onSuccess(ImLoginBean())
                                loginResult = "success"
                                logger.info(tag, "onSuccess msg :: $loginResult")
                                // Every outcome records a "/core/im/login" event. Its code field
                                // is "0" on success, "1" on exception, and the SDK's code on
                                // failure.
                                ApmSdk.getCache().track("/core/im/login") {
                                    this["scene"] = tag
                                    this["success"] = "true"
                                    this["code"] = "0"
                                    this["id"] = id
                                }
                            }

                            override fun onException(exception: Throwable?) {
                                callback?.onException(exception)
                                loginResult = "exception"
                                ApmSdk.getCache().track("/core/im/login") {
                                    this["scene"] = tag
                                    this["success"] = "false"
                                    this["code"] = "1"
                                    this["msg"] = "${exception?.message}"
                                    this["id"] = id
                                }
                            }

                            override fun onFailed(code: Int) {
                                callback?.onFailed(code)
                                loginResult = "failed"
                                logger.info(tag, "onFailed code :: $code")
                                ApmSdk.getCache().track("/core/im/login") {
                                    this["scene"] = tag
                                    this["success"] = "false"
                                    this["code"] = "$code"
                                    this["id"] = id
                                }
                            }
                        }
                )
                result = loginResult
            } catch (e: Exception) {
                // If getService or login throws, the returned string carries the exception message
                // and the callback is not invoked.
                e.printStackTrace()
                logger.info(tag, "login :: error, exp = ${e.message}", true)
                result = "error, exp = ${e.message}"
            }
        } else {
            // Login happens only in the main process; other processes get "not main process" and
            // no callback.
            logger.debug(tag, "login :: not in MainProcess, skipped", true)
            result = "not main process"
        }
        return result
    }

    override fun addMessageCallback(listener: EventCallback<MemberInfo>) {
        // Each chat-room online-status change is turned into a MemberInfo by
        // onChatRoomStatusChanged.
        Observer<ChatRoomStatusChangeData> { data ->
            onChatRoomStatusChanged(listener, this, data)
        }.let { observer ->
            onlineStatusObservers += listener to observer
            NIMClient.getService(ChatRoomServiceObserver::class.java).observeOnlineStatus(observer, true)
        }
    }

    override fun getStatus(): LoginStatus {
        // Reads the SDK's current status on every call, rather than the imStatus field that
        // changeStatus updates.
        val status = NIMClient.getStatus()
        return NimStatusMapper.toConnectStatus(status)
    }

    /**
     * Returns null when no Context is available. For example, a blank storagePath gives
     * filesDir/app_nim/log, while storagePath "/data/x" gives "/data/x/nim/log".
     */
    override fun getLogDir(): File? =
            appConfig.storagePath.let { path ->
                getContext()?.let { context ->
                    if (path.isNullOrBlank()) {
                        File(context.filesDir, "app_nim/log")
                    } else {
                        File(path, "$sdkDirName/log")
                    }
                }
            }

    /**
     * Maps the SDK's kick-out reason and stores it in kickOutStatus. An unlisted reason leaves the
     * field as it was, so the previous reason is returned again.
     */
    fun ChatRoomKickOutReason.changeKickOutStatus(): ImEvent.KickOutReason {
        logger.info(tag, "changeKickOutStatus:: chatRoomKickOutReason = $this")
        when (this) {
            ChatRoomKickOutReason.UNKNOWN -> kickOutStatus = ImEvent.KickOutReason.UNKNOWN
            ChatRoomKickOutReason.CHAT_ROOM_INVALID -> kickOutStatus = ImEvent.KickOutReason.CHAT_ROOM_INVALID
            ChatRoomKickOutReason.KICK_OUT_BY_MANAGER -> kickOutStatus = ImEvent.KickOutReason.KICK_OUT_BY_MANAGER
            ChatRoomKickOutReason.KICK_OUT_BY_CONFLICT_LOGIN -> kickOutStatus =
                    ImEvent.KickOutReason.KICK_OUT_BY_CONFLICT_LOGIN

            ChatRoomKickOutReason.ILLEGAL_STAT -> kickOutStatus = ImEvent.KickOutReason.ILLEGAL_STAT
            ChatRoomKickOutReason.BE_BLACKLISTED -> kickOutStatus = ImEvent.KickOutReason.BE_BLACKLISTED
            else -> {
            }
        }
        return kickOutStatus
    }

    /**
     * The receiver may be null. Null, or any code not listed below, is logged as an error and maps
     * to INVALID.
     */
    fun StatusCode?.changeStatus(): LoginStatus {
        logger.info(tag, "changeStatus:: statusCode = $this")
        when (this) {
            StatusCode.NET_BROKEN -> imStatus = LoginStatus.NET_BROKEN
            StatusCode.FORBIDDEN -> imStatus = LoginStatus.FORBIDDEN
            StatusCode.LOGINING -> imStatus = LoginStatus.LOGINING
            StatusCode.CONNECTING -> imStatus = LoginStatus.CONNECTING
            StatusCode.LOGINED -> imStatus = LoginStatus.LOGINED
            StatusCode.KICKOUT -> imStatus = LoginStatus.KICKOUT
            StatusCode.UNLOGIN -> imStatus = LoginStatus.UNLOGIN
            StatusCode.KICK_BY_OTHER_CLIENT -> imStatus = LoginStatus.KICK_BY_OTHER_CLIENT
            else -> {
                logger.error(tag, "changeStatus:: statusCode is null or other state = $this")
                imStatus = LoginStatus.INVALID
            }
        }
        return imStatus
    }

    /**
     * Any session type other than P2P, Team and ChatRoom maps to None. The result is also stored
     * in sessionType.
     */
    fun SessionTypeEnum.changeSessionType(): ChatRoomType {
        when (this) {
            SessionTypeEnum.P2P -> sessionType = ChatRoomType.P2P
            SessionTypeEnum.Team -> sessionType = ChatRoomType.Team
            SessionTypeEnum.ChatRoom -> sessionType = ChatRoomType.ChatRoom
            else -> sessionType = ChatRoomType.None
        }
        return sessionType
    }

    fun clearOldImCache(context: Context?) {
        val clearTimeStamp = "Clear_IM_Cache"
        (System.currentTimeMillis() - CacheStore.cache.getLong(clearTimeStamp)).let {
            if (it > TimeUnit.DAYS.toMillis(2L)) {
                if (context?.let { appContext -> ActivityUtils.isMainProcess(appContext) } == true) {
                    // The message database is cleared on this thread; only the directory delete
                    // runs in the background.
                    NIMClient.getService(MsgService::class.java).clearMsgDatabase(false)
                    ThreadUtils.runInBackgroundTask {
                        getImConfig().storagePath.let { path ->
                            // fall back to the app-private sdk dir when no storage path is configured
                            val root = (if (path.isNullOrBlank()) null else File(path, sdkDirName).absolutePath)
                                    ?: context?.getDir(sdkDirName, Context.MODE_PRIVATE)?.absolutePath
                            FileUtils.deleteDir(root)
                        }
                    }
                }
                // The timestamp is updated even when the context is null or the process is not the
                // main one. In that case the clear is skipped for another two days.
                CacheStore.cache.putLong(clearTimeStamp, System.currentTimeMillis())
            }
        }
    }

    fun registerAttachmentParser(context: Context?) {
        // Registration happens only in the main process, and only when ImServiceManager's config
        // supplies a parser. Otherwise setChattingAccount is not called either.
        if (context?.let { appContext -> ActivityUtils.isMainProcess(appContext) } == true) {
            ImServiceManager.getConfig().attachmentParser?.let {
                NIMClient.getService(MsgService::class.java).registerCustomAttachmentParser(it)
                NIMClient.getService(MsgService::class.java).setChattingAccount(
                        "all",
                        SessionTypeEnum.None
                )
            }
        }
    }

    fun <T> convertChatRoomMessages(messageClass: Class<T>, messages: List<ChatRoomMessage>): List<MessageBean<T>> {
        // Produces one bean per input message, in input order. Message types other than text,
        // image and custom keep only the common fields, and their msgType is not set.
        return messages.map { message ->
            MessageBean<T>().apply {
                description = message.fromAccount
                remark = message.uuid
                timestamp = message.time
                text = message.sessionId
                userInfo = message.sessionType.changeSessionType()
                // sender is set only when the message carries a chat-room extension. Otherwise it
                // keeps the bean's default.
                message.chatRoomMessageExtension?.let {
                    sender = UserProfile().apply {
                        avatar = message.chatRoomMessageExtension?.senderAvatar
                        nickname = message.chatRoomMessageExtension?.senderNick
                    }
                }
                when (message.msgType) {
                    MsgTypeEnum.text -> {
                        messageId = message.content
                        msgType = MessageBean.MsgType.TEXT
                        extras = message.remoteExtension
                    }
                    MsgTypeEnum.image -> {
                        // Falls back to an empty string when the attachment is not an
                        // ImageAttachment.
                        title = (message.attachment as? ImageAttachment)?.url ?: ""
                        msgType = MessageBean.MsgType.IMAGE
                        extras = message.remoteExtension
                    }
                    MsgTypeEnum.custom -> {
                        val json = (message.attachment as? TextAttachment)?.content
                        // A missing or blank-literal content gives a null payload. Otherwise the
                        // JSON is parsed as messageClass.
                        payload = if (json.isNullOrBlankLiteral()) {
                            logger.error(tag, "registerChatRoomListener:: onReceivedMessage# convert data is null ")
                            null
                        } else {
                            JsonUtils.fromJson(json, messageClass)
                        }
                        msgType = MessageBean.MsgType.CUSTOM
                        extras = message.remoteExtension
                    }
                    else -> {
                    }
                }
            }
        }
    }

    fun <T> convertIMMessages(messageClass: Class<T>, messages: List<IMMessage>): List<MessageBean<T>> {
        // Only custom messages are kept, so the result can be shorter than the input, or empty.
        val result = arrayListOf<MessageBean<T>>()
        for (message in messages) {
            if (message.msgType == MsgTypeEnum.custom) {
                result.add(MessageBean<T>().apply {
                    if (message.msgType == MsgTypeEnum.custom) {
                        (message.attachment as TextAttachment).let {
                            payload = JsonUtils.fromJson(it.content, messageClass)
                            msgType = MessageBean.MsgType.CUSTOM
                        }
                    }
                })
            }
        }
        return result
    }

    fun exitChatRoom3(roomId: String) {
        logger.log(tag, "exitChatRoom :: roomId = $roomId", true)
        // Only roomIds that pass isNullOrBlankLiteral reach the SDK; others are only logged.
        if (roomId.isNullOrBlankLiteral().not()) {
            logger.log(tag, "exitChatRoom :: exiting : roomId = $roomId", true)
            NIMClient.getService(ChatRoomService::class.java).exitChatRoom(roomId)
        } else {
            logger.info(tag, "exitChatRoom :: roomId not valid, roomId = $roomId", true)
        }
    }

    fun getImConfig(): ImConfig {
        return appConfig
    }

    fun getContext(): Context? {
        return contextRef?.get()
    }

    fun buildSdkOptions(appKey: String?, sdkStorageRootPath: String?): SDKOptions? {
        logger.log(tag, "getImSdkOptions(apiKey = $appKey, storagePath = $sdkStorageRootPath)", true)
        return try {
            SDKOptions().apply {
                this.appKey = appKey
                disableAwake = true
                // A blank or null path leaves the SDK's own default storage root in place.
                sdkStorageRootPath.takeIf { it.isNullOrBlank().not() }?.let { path ->
                    this.sdkStorageRootPath = path
                }
                preloadAttach = true
                thumbnailSize = 200
                // The provider supplies no avatar, display name or user info for any account or
                // session.
                userInfoProvider = object : UserInfoProvider {
                    override fun getAvatarForMessageNotifier(
                        sessionType: SessionTypeEnum,
                        sessionId: String
                    ): Bitmap? = null

                    override fun getDisplayNameForMessageNotifier(
                        account: String,
                        sessionId: String,
                        sessionType: SessionTypeEnum
                    ): String? = null

                    override fun getUserInfo(account: String): UserInfo? = null

                }
            }
        } catch (e: Exception) {
            // On exception, null is returned and init passes that null straight to NIMClient.init.
            logger.info(tag, "getImSdkOptions :: exception = ${e.message}", true)
            null
        }
    }

    /**
     * Steps run in this order: store config and context, build the options, start the SDK, then
     * register the parser and clear the cache. Both of those last steps call SDK services.
     */
    public fun init(context: Context?, config: ImConfig) {
        logger.debug(tag, "NimImAdapter :: init :: config = $config")
        this.appConfig = config
        this.contextRef = WeakReference(context)
        var storagePath = config.storagePath
        // A blank storagePath is treated as null before it is joined with the SDK directory name.
        if (storagePath?.isBlank() == true) {
            storagePath = null
        }
        val nimStoragePath = PathUtils.joinPath(storagePath, sdkDirName)
        val nimSDKOptions =
                buildSdkOptions(config.appKey, nimStoragePath.orEmpty())
        NIMClient.init(context, null, nimSDKOptions)
        registerAttachmentParser(context)
        clearOldImCache(context)
    }

    fun isLoggedIn(strict: Boolean): Boolean {
        val status = getStatus()
        // Strict mode accepts only LOGINED; non-strict mode also accepts LOGINING.
        return if (strict) {
            status == LoginStatus.LOGINED
        } else {
            status in arrayOf(
                    LoginStatus.LOGINED,
                    LoginStatus.LOGINING,
            )
        }
    }
}

private fun <T> onChatRoomMessages(
    listener: ListEventCallback<T>,
    adapter: NimImAdapter,
    messageClass: Class<T>,
    messages: List<ChatRoomMessage>?
) {
    // A null batch is forwarded as null at once, on the calling thread, with no thread switch.
    if (messages == null) {
        listener.onEvent(null)
    } else {
        AsyncExecutors.execute {
            dispatchChatRoomMessages(adapter, messageClass, messages, listener)
        }
    }
}

private fun <T> dispatchChatRoomMessages(
    adapter: NimImAdapter,
    messageClass: Class<T>,
    messages: List<ChatRoomMessage>,
    listener: ListEventCallback<T>
) {
    // Runs on an AsyncExecutors thread; only the delivery of the converted list is posted to the
    // main thread.
    adapter.convertChatRoomMessages(messageClass, messages).let { result ->
        ThreadUtils.renderOnMain {
            listener.onEvent(result)
        }
    }
}

private fun onChatRoomStatusChanged(
    listener: EventCallback<MemberInfo>,
    adapter: NimImAdapter,
    data: ChatRoomStatusChangeData?
) {
    // A null status-change event is dropped without notifying the listener. Otherwise name carries
    // the roomId and account carries the mapped login status.
    data?.let {
        MemberInfo().apply {
            name = data.roomId
            account = with(adapter) { data.status.changeStatus() }
        }.let { memberInfo ->
            listener.onEvent(memberInfo)
        }
    }
}

private fun onChatRoomKickOut(
    listener: EventListener<ImEvent>,
    adapter: NimImAdapter,
    event: ChatRoomKickOutEvent
) {
    ImEvent().apply {
        // Mapping through the adapter overwrites its kickOutStatus. An unlisted SDK reason reuses
        // whatever reason was mapped last.
        reason = with(adapter) { event.reason.changeKickOutStatus() }
        roomId = event.roomId
        extension = event.extension
    }.let { imEvent ->
        listener.onEvent(imEvent, Provider.NIM)
    }
}

private fun <T> onIMMessages(
    listener: ListEventCallback<T>,
    adapter: NimImAdapter,
    messageClass: Class<T>,
    messages: List<IMMessage>?
) {
    // Unlike the chat-room path, conversion runs on the SDK callback thread, and a null batch is
    // forwarded without posting.
    if (messages == null) {
        listener.onEvent(null)
    } else {
        adapter.convertIMMessages(messageClass, messages).let { result ->
            ThreadUtils.renderOnMain {
                listener.onEvent(result)
            }
        }
    }
}

private fun onStatusChanged(
    listener: EventListener<LoginStatus>,
    adapter: NimImAdapter,
    statusCode: StatusCode?
) {
    // with(adapter) brings the changeStatus extension into scope; calling it also overwrites the
    // adapter's imStatus.
    with(adapter) { statusCode.changeStatus() }.let { status ->
        listener.onEvent(status, Provider.NIM)
    }
}
