/*
 * Connects the app's IM contract to the Rong IM and chat-room SDK. initSdk stores the config and
 * context, initialises the client, registers the custom message class and installs a status
 * listener; that listener keeps the adapter's own status current, and login2 reads it to skip
 * repeated connects. Each add or register call wraps the caller's callback in an SDK listener,
 * keeps the pair in one of four maps keyed by the caller's object, and hands the wrapper to the
 * SDK. The matching remove call looks the wrapper up to detach it, and logout2 detaches and
 * forgets them all. Received messages are filtered by conversation type, turned into MessageBean
 * or ImEvent objects, and delivered on the main thread.
 */
package app.contract

import android.content.Context
import android.text.TextUtils
import app.apm.ApmSdk
import app.callback.Callback
import app.im.EventCallback
import app.im.EventListener
import app.im.ImServiceManager
import app.im.ListEventCallback
import app.im.getLogger
import app.selbera.ImPage
import cache.CacheStore
import com.daltavia.core.im.bean.ImLoginBean
import com.daltavia.core.im.bean.MessageBean
import com.daltavia.core.im.rong.RongCustomMsg
import com.google.gson.reflect.TypeToken
import im.member.ChatRoomType
import im.member.ImEvent
import im.member.LoginStatus
import im.member.MemberInfo
import im.member.Provider
import io.rong.imlib.IRongCoreCallback
import io.rong.imlib.IRongCoreEnum
import io.rong.imlib.IRongCoreListener
import io.rong.imlib.RongCoreClient
import io.rong.imlib.RongIMClient
import io.rong.imlib.chatroom.base.RongChatRoomClient
import io.rong.imlib.listener.OnReceiveMessageWrapperListener
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.imlib.model.ReceivedProfile
import io.rong.message.ImageMessage
import io.rong.message.TextMessage
import java.io.File
import java.lang.ref.WeakReference
import java.util.UUID
import account.ImAccountUtils
import com.daltavia.common.utils.ActivityUtils
import json.JsonUtils
import org.json.JSONObject
import app.util5.ThreadUtils
import text.isNullOrBlankLiteral

class RongImAdapter : ContractService {

    /**
     * Used as the log tag and also as the "scene" value in every ApmSdk tracking record.
     */
    private val tag = RongImAdapter::class.java.simpleName

    /**
     * Held weakly so the adapter does not keep the context alive; once it is collected, the
     * context getter yields null, and login2 passes that null to ActivityUtils.isMainProcess.
     */
    private var contextRef: WeakReference<Context>? = null

    /**
     * Replaced by initSdk. login2 logs rongAppKey from this field, but its early-success bean
     * reads the app key from ImServiceManager.config instead.
     */
    private var config: ImServiceManager.ImConfig = ImServiceManager.ImConfig()

    /**
     * logout2 clears this list and then sets it to null, so any later access has to go through ?.
     * calls.
     */
    private var pendingIds: ArrayList<String>? = ArrayList()

    private val context get() = contextRef?.get()

    /**
     * Written only by onConnectionStatus, through the listener that initSdk installs, and read by
     * login2. It stays UNLOGIN until the SDK reports a connection change.
     */
    private var status: LoginStatus = LoginStatus.UNLOGIN

    /**
     * Keys are the caller's listeners and values are the SDK wrappers. The SDK can only remove the
     * exact wrapper object it was given, so the map is the only way back to it.
     */
    private var connectionStatusListeners = mutableMapOf<EventListener<*>, IRongCoreListener.ConnectionStatusListener>() // intern rong listener

    /**
     * Shared by registerChatRoomListener and registerMessageListener. This means
     * removeChatRoomListener and removeMessageListener can each detach a wrapper added by the
     * other method.
     */
    private var chatRoomMessageListeners = mutableMapOf<ListEventCallback<*>, OnReceiveMessageWrapperListener>() // intern rong listener see registerChatRoomListener

    private var kickOutListeners = mutableMapOf<EventListener<*>, OnReceiveMessageWrapperListener>() // intern rong listener

    /**
     * Filled by addMessageCallback. The SDK never sees these wrappers directly;
     * chatRoomActionDispatcher reads this map each time an event arrives.
     */
    private var chatRoomActionListeners = mutableMapOf<EventCallback<MemberInfo>, RongChatRoomClient.ChatRoomAdvancedActionListener>()

    /**
     * Forwards each SDK event to every wrapper in chatRoomActionListeners at that moment. toList()
     * copies the values first, so a callback that adds or removes a registration during dispatch
     * does not change the collection being iterated.
     */
    private val chatRoomActionDispatcher = object : RongChatRoomClient.ChatRoomAdvancedActionListener {
        override fun onError(roomId: String?, code: IRongCoreEnum.CoreErrorCode?) { chatRoomActionListeners.values.toList().forEach { it.onError(roomId, code) } }
        override fun onJoined(roomId: String?) { chatRoomActionListeners.values.toList().forEach { it.onJoined(roomId) } }
        override fun onQuited(roomId: String?) { chatRoomActionListeners.values.toList().forEach { it.onQuited(roomId) } }
        override fun onJoining(roomId: String?) { chatRoomActionListeners.values.toList().forEach { it.onJoining(roomId) } }
        override fun onReset(roomId: String?) { chatRoomActionListeners.values.toList().forEach { it.onReset(roomId) } }
        override fun onDestroyed(roomId: String?, type: IRongCoreEnum.ChatRoomDestroyType?) { chatRoomActionListeners.values.toList().forEach { it.onDestroyed(roomId, type) } }
    }

    override fun getStatus(): LoginStatus {
        return status
    }

    /**
     * The Rong SDK keeps its log files to itself, so there is no directory to hand out.
     */
    override fun getLogDir(): File? = null

    /**
     * Returns a short text outcome: "kicked out", "already logged in", "login info error", "not
     * main process", or an exception message. On the connect path, the SDK callbacks assign msg
     * when they run, and the method returns whatever msg holds once connect returns. The force
     * flag only matters for the ignoreIfLogin check.
     */
    override fun login2(id: String?, token: String?, force: Boolean, ignoreIfLogin: Boolean, callback: Callback<ImLoginBean>?): String {
        // The token is masked: a null or empty token is printed as it is, and any other token is
        // printed as "***".
        getLogger().f(tag, "login(id: $id, token: ${if (token.isNullOrEmpty()) token else "***"}, callback: ${callback != null})", true)
        // If the boolean cached under the current account id is true, login2 returns at once and
        // the callback is never invoked.
        if (CacheStore.cache.getBoolean(ImAccountUtils.getAccountId(), false)) {
            getLogger().f(tag, "login :: user already be kicked out", true)
            return "kicked out"
        }
        // Example: with ignoreIfLogin=true, force=false and status LOGINING, the callback gets
        // success right away with the given id and token, even though the connection has not
        // finished.
        if (ignoreIfLogin && !force && (status == LoginStatus.LOGINED || status == LoginStatus.LOGINING)) { // If it already exists and does not need to be forcibly refreshed, it will directly return success
            callback?.onSuccess(ImLoginBean(account = id, token = token, appKey = ImServiceManager.config?.rongAppKey))
            getLogger().i(tag, "login :: already logged in")
            return "already logged in"
        }


        var msg = ""
        // A blank id or token ends the call with "login info error" and no callback.
        if (id.isNullOrBlank() || token.isNullOrBlank()) {
            getLogger().i(tag, "login :: parameter is not valid : apiKey = ${config.rongAppKey} id = $id, token = ${if (token.isNullOrEmpty()) token else "***"}", true)
            msg = "login info error"
            return msg
        }
        getLogger().f(tag, "login :: perform rong login, appKey = ${config.rongAppKey}", true)

        // Only the main process connects. Any other process returns "not main process" without
        // touching the callback.
        if (ActivityUtils.isMainProcess(context)) { // perform in main process
            getLogger().w(tag, "login :: in MainProcess")
            try {
                RongIMClient.connect(token, object : RongIMClient.ConnectCallback() {
                    override fun onDatabaseOpened(status: RongIMClient.DatabaseOpenStatus?) {
                        // The database-open result only updates msg and the log; the callback is
                        // not notified from here.
                        msg = if (status === RongIMClient.DatabaseOpenStatus.DATABASE_OPEN_SUCCESS) {
                            "success"
                        } else {
                            "failed"
                        }
                        getLogger().i(tag, "onDatabaseOpened msg :: $msg")
                    }

                    // The callback gets onError with no details; errorCode reaches only the log
                    // and the tracking record.
                    override fun onError(errorCode: RongIMClient.ConnectionErrorCode?) {
                        callback?.onError()

                        msg = "error"
                        getLogger().i(tag, "onError msg :: $errorCode")

                        // ApmSdk upload
                        ApmSdk.getCache().track("/core/im/login") {
                            this["scene"] = tag
                            this["success"] = "false"
                            // A null errorCode produces the text "null", because toString() is
                            // called on the null name.
                            this["code"] = errorCode?.name.toString()
                            this["id"] = id
                            this["token"] = if (token.isNullOrEmpty()) token else "***"
                        }
                    }

                    override fun onSuccess(userId: String?) {
                        // The success bean is empty: the connected userId, the id and the token
                        // are not passed into it.
                        callback?.onSuccess(ImLoginBean())

                        msg = "success"
                        getLogger().i(tag, "onSuccess msg :: $msg")

                        // ApmSdk upload
                        ApmSdk.getCache().track("/core/im/login") {
                            this["scene"] = tag
                            this["success"] = "true"
                            this["code"] = "0"
                            this["id"] = id
                            this["token"] = if (token.isNullOrEmpty()) token else "***"
                        }
                    }
                })


            } catch (e: Exception) {
                // Exceptions thrown synchronously by connect are turned into the returned text,
                // and the callback is not notified.
                e.printStackTrace()
                msg = "error, exp = ${e.message}"
                getLogger().i(tag, "login :: error, exp = ${e.message}", true)
            }
        } else { //not in MainProcess
            getLogger().i(tag, "login :: not in MainProcess, skipped, process = ${ActivityUtils.getProcessName()}", true)
            msg = "not main process"
        }
        return msg
    }

    /**
     * Joins the chat room whose id is target, passing -1 as the message-count argument. A null or
     * empty target returns quietly without invoking the callback.
     */
    override fun sendMessage(target: String?, callback: Callback<ImPage>?) { // joins the chat room given by target
        if (TextUtils.isEmpty(target)) {
            return
        }
        RongChatRoomClient.getInstance().joinChatRoom(target, -1, object : IRongCoreCallback.OperationCallback() {
            override fun onSuccess() {
                getLogger().i(tag, "enterChatRoom :: roomId = $target :: onSuccess")
                callback?.onSuccess(ImPage())
            }

            // Failure reaches the callback only as onError; the error code is written to the log
            // alone.
            override fun onError(coreErrorCode: IRongCoreEnum.CoreErrorCode) {
                getLogger().i(tag, "enterChatRoom :: roomId = $target :: onError :: msg = $coreErrorCode")
                callback?.onError()
            }

        })

    }

    /**
     * Removing a listener that was never added does nothing to the SDK, and the map remove is then
     * harmless.
     */
    override fun removeStatusCallback(listener: EventListener<LoginStatus>) {
        val internListener = connectionStatusListeners[listener]
        if (internListener != null) {
            RongCoreClient.removeConnectionStatusListener(internListener)
        }
        connectionStatusListeners.remove(listener)
    }

    /**
     * Each call builds a new wrapper. Adding the same listener again replaces its map entry. Every
     * status change is run through convertStatus, which also updates StateHolder.
     */
    override fun addStatusCallback(listener: EventListener<LoginStatus>) {
        val internListener = IRongCoreListener.ConnectionStatusListener { status ->
            dispatchConnectionStatus(listener, this, status)
        }
        connectionStatusListeners[listener] = internListener
        RongCoreClient.addConnectionStatusListener(internListener)
    }

    /**
     * Removing the entry stops chatRoomActionDispatcher from forwarding to this callback at the
     * next event.
     */
    override fun removeMessageCallback(listener: EventCallback<MemberInfo>) {
        val internListener = chatRoomActionListeners[listener]
        // The SDK holds a single advanced-action listener, so it is cleared only once no callback
        // remains registered.
        chatRoomActionListeners.remove(listener)
        if (chatRoomActionListeners.isEmpty()) {
            RongChatRoomClient.setChatRoomAdvancedActionListener(null)
        }
    }

    /**
     * The wrapper reports only joining and joined; every other action is ignored. It reuses one
     * MemberInfo per registration, so the listener gets the same object back, updated with the
     * room id in name and a LoginStatus in account.
     */
    override fun addMessageCallback(listener: EventCallback<MemberInfo>) {
        val internListener = object : RongChatRoomClient.ChatRoomAdvancedActionListener {
            private val memberInfo = MemberInfo()
            override fun onError(roomId: String?, code: IRongCoreEnum.CoreErrorCode?) {}

            override fun onJoined(roomId: String?) {
                memberInfo.name = roomId
                memberInfo.account = LoginStatus.LOGINED
                getLogger().d(tag, "registerChatRoomStateListener :: onJoined")
                listener.onEvent(memberInfo)
            }

            override fun onQuited(roomId: String?) {}

            override fun onJoining(roomId: String?) {
                memberInfo.name = roomId
                memberInfo.account = LoginStatus.LOGINING
                getLogger().d(tag, "registerChatRoomStateListener :: onJoining")
                listener.onEvent(memberInfo)
            }

            override fun onReset(roomId: String?) {}

            override fun onDestroyed(roomId: String?, type: IRongCoreEnum.ChatRoomDestroyType?) {}
        }
        // The map entry is written before the dispatcher is installed, so the new callback is
        // already included when the first event is forwarded.
        chatRoomActionListeners[listener] = internListener
        // The SDK holds one shared dispatcher, which forwards join events to every registered
        // callback.
        RongChatRoomClient.setChatRoomAdvancedActionListener(chatRoomActionDispatcher)
    }

    /**
     * Called by the listener that initSdk installs. It logs and tracks the transition before
     * overwriting status, so the "from" part shows the old value. Its mapping is coarser than
     * convertStatus: NETWORK_UNAVAILABLE becomes UNLOGIN here, whereas convertStatus gives
     * NET_BROKEN.
     */
    private fun onConnectionStatus(adapter: RongImAdapter, status: IRongCoreListener.ConnectionStatusListener.ConnectionStatus?) {
        getLogger().d(tag, "initSdk :: onStatusChanged :: from ${adapter.status} to $status")

        // ApmSdk upload
        ApmSdk.getCache().track("/im/rongim_status") {
            this["scene"] = adapter.tag
            this["statusChanged"] = "from ${adapter.status} to ${status.toString()}"
        }
        adapter.status = when (status) {
            IRongCoreListener.ConnectionStatusListener.ConnectionStatus.CONNECTING -> LoginStatus.LOGINING

            IRongCoreListener.ConnectionStatusListener.ConnectionStatus.CONNECTED -> LoginStatus.LOGINED

            IRongCoreListener.ConnectionStatusListener.ConnectionStatus.UNCONNECTED -> LoginStatus.UNLOGIN

            IRongCoreListener.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT -> LoginStatus.KICKOUT

            else -> LoginStatus.UNLOGIN
        }

    }

    /**
     * Only asks the SDK to log out; registered listeners stay attached until logout2 runs.
     */
    override fun logout() {
        getLogger().d(tag, "rongImService :: logout")
        RongIMClient.getInstance().logout()
    }

    /**
     * Delivers the converted status together with Provider.RONG, so listeners can tell which
     * provider reported it.
     */
    private fun dispatchConnectionStatus(listener: EventListener<LoginStatus>, adapter: RongImAdapter, status: IRongCoreListener.ConnectionStatusListener.ConnectionStatus?) {
        listener.onEvent(adapter.convertStatus(status), Provider.RONG)
    }

    /**
     * Writes the mapped value into the StateHolder singleton and then returns it, so every
     * status-listener call also updates that global state. A null or unlisted code is logged as an
     * error and becomes INVALID.
     */
    private fun convertStatus(statusCode: IRongCoreListener.ConnectionStatusListener.ConnectionStatus?): LoginStatus {
        getLogger().i(tag, "changeStatus:: statusCode = $statusCode")
        when (statusCode) {
            IRongCoreListener.ConnectionStatusListener.ConnectionStatus.CONNECTING -> //   connecting
                StateHolder.instance.state = LoginStatus.LOGINING
            IRongCoreListener.ConnectionStatusListener.ConnectionStatus.CONNECTED -> //   connected
                StateHolder.instance.state = LoginStatus.LOGINED
            IRongCoreListener.ConnectionStatusListener.ConnectionStatus.UNCONNECTED -> //   disconnect
                StateHolder.instance.state = LoginStatus.UNLOGIN
            IRongCoreListener.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT -> //   logon on other device
                StateHolder.instance.state = LoginStatus.KICK_BY_OTHER_CLIENT
            IRongCoreListener.ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE -> //   Network disconnected
                StateHolder.instance.state = LoginStatus.NET_BROKEN
            IRongCoreListener.ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT -> {   //   token invalid
                StateHolder.instance.state = LoginStatus.TOKEN_INCORRECT
            }
            IRongCoreListener.ConnectionStatusListener.ConnectionStatus.CONN_USER_BLOCKED -> {
                StateHolder.instance.state = LoginStatus.FORBIDDEN
            }
            IRongCoreListener.ConnectionStatusListener.ConnectionStatus.SIGN_OUT -> StateHolder.instance.state = LoginStatus.SIGN_OUT
            IRongCoreListener.ConnectionStatusListener.ConnectionStatus.SUSPEND -> StateHolder.instance.state = LoginStatus.SUSPEND
            IRongCoreListener.ConnectionStatusListener.ConnectionStatus.TIMEOUT -> StateHolder.instance.state = LoginStatus.TIMEOUT
            else -> {
                getLogger().e(tag, "changeStatus:: statusCode is null or other state = $statusCode")
                StateHolder.instance.state = LoginStatus.INVALID
            }
        }
        return StateHolder.instance.state
    }

    /**
     * Both the success and the error results of leaving the room are ignored.
     */
    override fun quitChatRoom(roomId: String) {
        RongChatRoomClient.getInstance().quitChatRoom(roomId, object : IRongCoreCallback.OperationCallback() {
            override fun onSuccess() {}
            override fun onError(code: IRongCoreEnum.CoreErrorCode?) {}
        })
    }

    /**
     * The order is: store config and context, initialise the SDK only if context is non-null,
     * register the custom message class, then add the status listener. That listener is not kept
     * in a map, so logout2 does not remove it, and each initSdk call adds another one.
     */
    override fun initSdk(context: Context?, config: ImServiceManager.ImConfig) {
        getLogger().d(tag, "RongImAdapter :: initSdk  rongAppKey = ${config?.rongAppKey}")
        this.config = config
        this.contextRef = WeakReference(context)

        context?.let { RongIMClient.init(it, config?.rongAppKey) }


        // Registering RongCustomMsg lets the receive listeners below match message content against
        // that class.
        val list = mutableListOf<Class<out MessageContent?>>()
        list.add(RongCustomMsg::class.java)
        RongIMClient.registerMessageType(list)

        RongCoreClient.addConnectionStatusListener { statusCode -> onConnectionStatus(this, statusCode) }
    }

    /**
     * Delivers only CHATROOM messages. Every bean carries the room id in text, the sender in
     * description, sentTime in timestamp, and extras parsed from the content's extra JSON into a
     * map.
     */
    override fun <T> registerChatRoomListener(clazz: Class<T>, listener: ListEventCallback<T>) {
        val internListener = object : OnReceiveMessageWrapperListener() {
            override fun onReceivedMessage(message: Message?, profile: ReceivedProfile?) {
                getLogger().i(tag, "registerChatRoomListener :: message = $message")
                if (message?.conversationType === Conversation.ConversationType.CHATROOM) {
                    val messageBean = MessageBean<T>().apply {
                        text = message.targetId

                        userInfo = ChatRoomType.ChatRoom
                        // A messageId of 0 is replaced by a random UUID, so such messages still
                        // get distinct remark values.
                        remark = if (message.messageId.toString() == "0") UUID.randomUUID().toString() else message.messageId.toString()
                        timestamp = message.sentTime
                        description = message.senderUserId

                        val typeCache = object : TypeToken<Map<String, Any>>() {}.type
                        extras = JsonUtils.fromJson(message.content?.extra, typeCache)

                        getLogger().d(tag, "remoteExtention = $extras")
                    }

                    // Content of any other type is still delivered, with only the common fields
                    // set above.
                    when (message.content) {
                        is TextMessage -> {
                            messageBean.msgType = MessageBean.MsgType.TEXT
                            // The text body is stored in messageId, not in text, which already
                            // holds the room id.
                            messageBean.messageId = (message.content as TextMessage).content
                        }
                        is RongCustomMsg -> { //RongCustomMsg
                            val content = (message.content as? RongCustomMsg)?.content
                            val msgTypeKickout = JsonUtils.toJsonObject(content)
                            val msgTypeStr = msgTypeKickout?.optString("msgType")


                            // kick out messages are not passed on to chat room listeners
                            if (msgTypeKickout != null && msgTypeStr == "RONGYUN_KICK") {
                                return
                            }
                            // Blank content still produces a CUSTOM bean, but with a null payload.
                            val data: T? = if (content.isNullOrBlankLiteral()) {
                                getLogger().e(tag, "registerChatRoomListener:: onReceivedMessage# convert data is null ")
                                null
                            } else {
                                // For msgType UPDATE_GOLDEN_SINGLE_TEAM, every backslash is
                                // removed before parsing; for example {\"a\":1} becomes {"a":1}.
                                val msgTypeGoldenTeam =
                                    if (msgTypeKickout != null) {
                                        "UPDATE_GOLDEN_SINGLE_TEAM" == msgTypeKickout.optString("msgType")
                                    } else {
                                        false
                                    }
                                JsonUtils.fromJson(if (msgTypeGoldenTeam) content?.replace("\\", "") else content, clazz)
                            }
                            messageBean.msgType = MessageBean.MsgType.CUSTOM
                            messageBean.payload = data
                        }
                        is ImageMessage -> {
                            // The media URL text is parsed as JSON and its "url" value goes into
                            // title; if toJsonObject yields null, title stays null.
                            messageBean.title = (JsonUtils.toJsonObject((message.content as ImageMessage).mediaUrl?.toString())?.get("url")?.toString())
                            messageBean.msgType = MessageBean.MsgType.IMAGE
                        }
                    }
                    // Each message is delivered as a one-element list on the main thread.
                    ThreadUtils.renderOnMain { listener.onEvent(listOf(messageBean)) }
                }
            }
        }
        // The cast is needed because the map key is a star-projected ListEventCallback.
        chatRoomMessageListeners[listener as ListEventCallback<*>] = internListener
        RongCoreClient.addOnReceiveMessageListener(internListener)
    }

    override fun <T> removeChatRoomListener(listener: ListEventCallback<T>) {
        val internListener = chatRoomMessageListeners[listener]
        if (internListener != null) {
            RongCoreClient.removeOnReceiveMessageListener(internListener)
        }
        chatRoomMessageListeners.remove(listener)
    }

    /**
     * Fires only for a CHATROOM RongCustomMsg whose JSON has msgType RONGYUN_KICK and an account
     * equal to meId. Example: {"msgType":"RONGYUN_KICK","account":"u1","chat_room_id":"r9"} with
     * meId "u1" yields KICK_OUT_BY_MANAGER with chatRoomId "r9".
     */
    override fun registerKickOutListener(meId: String, listener: EventListener<ImEvent>) {
        val internListener = object : OnReceiveMessageWrapperListener() {
            override fun onReceivedMessage(message: Message?, profile: ReceivedProfile?) {
                getLogger().i(tag, "registerKickOutListener  :: message = $message")
                if (message?.conversationType !== Conversation.ConversationType.CHATROOM) {
                    return
                }
                if (message.content is RongCustomMsg) { //RongCustomMsg
                    val content = (message.content as? RongCustomMsg)?.content
                    val msgTypeKickout = JsonUtils.toJsonObject(content)
                    val remoteID = if (msgTypeKickout != null && msgTypeKickout.has("account")) msgTypeKickout.optString("account") else ""
                    if (msgTypeKickout != null && msgTypeKickout.has("msgType") && msgTypeKickout.optString("msgType") == "RONGYUN_KICK" && remoteID == meId) { // kick out msg Self
                        val data = ImEvent().apply {
                            val typeCache = object : TypeToken<Map<String, Any>>() {}.type

                            // Extras come from the custom message's extra field, parsed into a
                            // map, not from the kick JSON itself.
                            extras = JsonUtils.fromJson((message.content as? RongCustomMsg)?.extra, typeCache)
                            type = ImEvent.Type.KICK_OUT_BY_MANAGER
                            chatRoomId = if (msgTypeKickout.has("chat_room_id")) msgTypeKickout.optString("chat_room_id") else ""
                        }
                        ThreadUtils.renderOnMain { listener.onEvent(data, Provider.RONG) }
                    }
                }
            }
        }

        kickOutListeners[listener] = internListener
        RongCoreClient.addOnReceiveMessageListener(internListener)
    }

    /**
     * Removing a listener that was never registered leaves the SDK untouched.
     */
    override fun removeKickOutListener(listener: EventListener<ImEvent>) {
        val internListener = kickOutListeners[listener]
        if (internListener != null) {
            RongCoreClient.removeOnReceiveMessageListener(internListener)
        }
        kickOutListeners.remove(listener)
    }

    /**
     * Detaches every wrapper held in the four maps and empties them. It does not remove the status
     * listener added by initSdk, and it does not call the SDK's logout.
     */
    override fun logout2() {
        val internListeners = chatRoomMessageListeners.values
        for (listener in internListeners) {
            RongCoreClient.removeOnReceiveMessageListener(listener)
        }

        for (listener in connectionStatusListeners.values) {
            RongCoreClient.removeConnectionStatusListener(listener)
        }

        for (listener in kickOutListeners.values) {
            RongCoreClient.removeOnReceiveMessageListener(listener)
        }
        // The single advanced-action listener is set to null once for each entry, so it ends up
        // cleared whenever the map had any entry.
        for (listener in chatRoomActionListeners.values) {
            RongChatRoomClient.setChatRoomAdvancedActionListener(null)
        }

        chatRoomMessageListeners.clear()
        connectionStatusListeners.clear()
        kickOutListeners.clear()
        chatRoomActionListeners.clear()

        pendingIds?.clear()
        pendingIds = null
    }

    /**
     * Handles only PRIVATE conversations with RongCustomMsg content. The content is parsed into
     * clazz, and blank content yields a null payload. The wrapper is stored in the same map as
     * chat-room wrappers.
     */
    override fun <T> registerMessageListener(clazz: Class<T>, listener: ListEventCallback<T>) {

        val internListener = object : OnReceiveMessageWrapperListener() {
            override fun onReceivedMessage(message: Message?, profile: ReceivedProfile?) {
                // A null message also returns here, because null is not identical to PRIVATE.
                if (message?.conversationType !== Conversation.ConversationType.PRIVATE) {
                    return
                }
                if (message?.content is RongCustomMsg) { //RongCustomMsg
                    val content = (message.content as? RongCustomMsg)?.content
                    getLogger().i(tag, "registerMessageListener  :: message   = $content")
                    val data: T? = if (content.isNullOrBlankLiteral()) {
                        getLogger().e(tag, "registerMessageListener:: onReceivedMessage# convert data is null ")
                        null
                    } else {
                        JsonUtils.fromJson(content, clazz)
                    }

                    val messageBean = MessageBean<T>().apply {
                        payload = data
                        msgType = MessageBean.MsgType.CUSTOM
                    }
                    ThreadUtils.renderOnMain { listener.onEvent(listOf(messageBean)) }
                }
            }
        }
        chatRoomMessageListeners[listener] = internListener
        RongCoreClient.addOnReceiveMessageListener(internListener)
    }

    /**
     * Uses the same map as removeChatRoomListener, so either method removes a wrapper added by
     * either register method.
     */
    override fun <T> removeMessageListener(listener: ListEventCallback<T>) {
        val internListener = chatRoomMessageListeners[listener]
        if (internListener != null) {
            RongCoreClient.removeOnReceiveMessageListener(internListener)
        }
        chatRoomMessageListeners.remove(listener)
    }
}
