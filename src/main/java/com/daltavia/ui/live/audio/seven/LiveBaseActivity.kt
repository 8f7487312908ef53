/*
 * Base for live-room activities that listens to the instant-messaging login status and to
 * chat-room messages for its whole lifetime. Each received message is wrapped in an Observable of
 * CustomMsg built on an IO thread, and the result is handed to onCustomMsg on the main thread.
 * Subclasses supply that handler and the start, stop and error-display hooks.
 */
package com.daltavia.ui.live.audio.seven

import android.content.Context
import android.os.Bundle
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.live.mask.AgoraBaseActivity
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.auth.AuthServiceObserver
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * 直播间页面基类：网络断开时停止直播并提示重试，聊天室的自定义消息在主线程交给直播间处理
 */
abstract class LiveBaseActivity : AgoraBaseActivity() {

    var liveInited = false

    val context: Context
        get() = this

    private val imObserver = LiveBaseActivityImObserver<StatusCode>(this)

    private val msgDisposables = CompositeDisposable()

    /**
     * A null list is skipped. Each message gets its own subscription, kept in msgDisposables so
     * onDestroy can cancel the ones still pending.
     */
    private val chatRoomMessageObserver = Observer<List<ChatRoomMessage>> { messages ->
        messages?.forEach { message ->
            msgDisposables.add(Observable.create(CustomMsgSubscriber<CustomMsg>(message, "chatRoomMessageObserver"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CustomMsgConsumer<CustomMsg> { onCustomMsg(it) }))
        }
    }

    abstract fun startLive()

    abstract fun stopLive()

    abstract fun showErrorLayoutMsg(msg: String)

    protected abstract fun onCustomMsg(customMsg: CustomMsg)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NIMClient.getService(AuthServiceObserver::class.java).observeOnlineStatus(imObserver, true)
        // Registering with true here pairs with the false calls in onDestroy, which must pass
        // these same observer instances to unregister.
        NIMClient.getService(ChatRoomServiceObserver::class.java).observeReceiveMessage(chatRoomMessageObserver, true)
    }

    override fun onDestroy() {
        NIMClient.getService(AuthServiceObserver::class.java).observeOnlineStatus(imObserver, false)
        NIMClient.getService(ChatRoomServiceObserver::class.java).observeReceiveMessage(chatRoomMessageObserver, false)
        // This runs after both observers are unregistered, so no further messages arrive, and
        // pending conversions no longer reach onCustomMsg on a destroyed activity.
        msgDisposables.clear()
        super.onDestroy()
    }

    companion object {
        const val TAG = "LiveBaseActivity"
    }
}
