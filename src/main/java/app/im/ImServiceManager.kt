/*
 * Routes the app's IM calls to one NimImAdapter: init stores the config and initialises the
 * adapter, and the register and unregister pairs forward listeners to it. A few listener pairs go
 * straight to NIMClient's observer services instead, passing true to add and false to remove an
 * observer. The current config is readable as a property or through getConfig, and is an empty
 * ImConfig until init replaces it.
 */
package app.im

import android.content.Context
import app.callback.Callback
import app.im.nim.NimImAdapter
import app.selbera.ImPage
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser
import im.member.ImEvent
import im.member.LoginStatus

/**
 * Holds the IM client and its configuration, and passes the app's listeners on to it.
 */
object ImServiceManager {

    /**
     * Settings handed to init; every field is optional and mutable. For keyPrefix, an appKey of
     * "abc" gives "abc_".
     */
    class ImConfig(
        var appKey: String? = null,
        var rongAppKey: String? = null,
        var storagePath: String? = null,
        var attachmentParser: MsgAttachmentParser? = null,
    ) {
        /**
         * Cache keys of one IM app are prefixed with its app key.
         */
        fun keyPrefix(): String = "${appKey.orEmpty()}_"
    }

    /**
     * The only IM client; getService and every forwarding method go through this one instance.
     */
    private val nim = NimImAdapter()

    /**
     * Starts as an empty config and is replaced as a whole by init.
     */
    private var imConfig = ImConfig()

    /**
     * On the JVM this getter and getConfig would share one name, so the getter is renamed
     * currentConfig for Java callers.
     */
    @get:JvmName("currentConfig")
    val config: ImConfig
        get() = imConfig

    @JvmStatic
    fun getConfig(): ImConfig = imConfig

    @JvmStatic
    fun init(context: Context?, config: ImConfig) {
        // The config is stored before the adapter starts, so the adapter and getConfig see the
        // same object.
        imConfig = config
        nim.init(context, config)
    }

    /**
     * The client that implements the given interface, or null.
     */
    @JvmStatic
    fun <T> getService(clazz: Class<T>): T? = if (clazz.isInstance(nim)) clazz.cast(nim) else null

    @JvmStatic
    fun logout() = nim.logout3()

    @JvmStatic
    fun release() = nim.releaseObservers()

    @JvmStatic
    fun registerLoginStatusListener(listener: EventListener<LoginStatus>) = nim.addStatusCallback(listener)

    @JvmStatic
    fun unregisterLoginStatusListener(listener: EventListener<LoginStatus>) = nim.removeStatusCallback(listener)

    @JvmStatic
    fun <T> registerChatRoomMsgListener(clazz: Class<T>, listener: ListEventCallback<T>) = nim.observeChatRoomMessages(clazz, listener)

    @JvmStatic
    fun <T> unregisterChatRoomMsgListener(listener: ListEventCallback<T>) = nim.unobserveChatRoomMessages(listener)

    /**
     * Forwards exactly as registerChatRoomMsgListener does, to the chat room message observer.
     */
    @JvmStatic
    fun <T> registerClassListener(clazz: Class<T>, listener: ListEventCallback<T>) = nim.observeChatRoomMessages(clazz, listener)

    /**
     * Removal is by listener alone, the same as unregisterChatRoomMsgListener.
     */
    @JvmStatic
    fun <T> unregisterClassListener(clazz: Class<T>, listener: ListEventCallback<T>) = nim.unobserveChatRoomMessages(listener)

    @JvmStatic
    fun <T> unregisterChatRoomListener(listener: ListEventCallback<T>) = nim.unobserveChatRoomMessages(listener)

    @JvmStatic
    fun <T> registerPrivateMsgListener(clazz: Class<T>, listener: ListEventCallback<T>) = nim.observeIMMessages(clazz, listener)

    @JvmStatic
    fun <T> unregisterPrivateMsgListener(listener: ListEventCallback<T>) = nim.unobserveIMMessages(listener)

    /**
     * This, unregisterPrivateMsgListener and unregisterMessageListener(listener) all remove the
     * same IM message observer by listener.
     */
    @JvmStatic
    fun <T> unregisterTypeListener(listener: ListEventCallback<T>) = nim.unobserveIMMessages(listener)

    @JvmStatic
    fun <T> unregisterMessageListener(listener: ListEventCallback<T>) = nim.unobserveIMMessages(listener)

    /**
     * Kick-out events are observed for one member id at a time.
     */
    @JvmStatic
    fun registerUserStatusListener(memberId: String, listener: EventListener<ImEvent>) = nim.observeKickOut(memberId, listener)

    @JvmStatic
    fun unregisterUserStatusListener(listener: EventListener<ImEvent>) = nim.unobserveKickOut(listener)

    /**
     * Wraps the NIM RequestCallback in the app's Callback type and passes it to the adapter's
     * sendMessage; a null callback is passed on as null.
     */
    @JvmStatic
    fun enterChatRoom2(roomId: String?, callback: RequestCallback<ImPage?>?) = nim.sendMessage(roomId, callback?.let { cb ->
        object : Callback<ImPage> {
            override fun onException(exception: Throwable?) = cb.onException(exception)
            override fun onFailed(code: Int) = cb.onFailed(code)
            override fun onSuccess(result: ImPage) = cb.onSuccess(result)
        }
    })

    @JvmStatic
    fun exitChatRoom2(roomId: String?) {
        // A null room id does nothing.
        roomId?.let { nim.exitChatRoom3(it) }
    }

    /**
     * These observers bypass the adapter and register directly with NIMClient, so each one must be
     * removed through its matching unregister method with the same instance.
     */
    @JvmStatic
    fun registerChatRoomListener2(observer: Observer<List<ChatRoomMessage>>) =
        NIMClient.getService(ChatRoomServiceObserver::class.java).observeReceiveMessage(observer, true)

    @JvmStatic
    fun unregisterChatRoomListener(observer: Observer<List<ChatRoomMessage>>) =
        NIMClient.getService(ChatRoomServiceObserver::class.java).observeReceiveMessage(observer, false)

    @JvmStatic
    fun registerMessageListener2(observer: Observer<List<IMMessage>>) =
        NIMClient.getService(MsgServiceObserve::class.java).observeReceiveMessage(observer, true)

    @JvmStatic
    fun unregisterMessageListener(observer: Observer<List<IMMessage>>) =
        NIMClient.getService(MsgServiceObserve::class.java).observeReceiveMessage(observer, false)
}
