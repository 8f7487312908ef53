/*
 * Declares an ImClient contract that adds logout, leaving a chat room, and paired register and
 * remove calls for chat room, kick-out and message listeners. The register calls take a Class
 * whose type matches the listener's type parameter, while the remove calls take only the listener.
 */
package app.contract

import app.im.EventListener
import app.im.ImClient
import app.im.ListEventCallback
import im.member.ImEvent

/**
 * An ImClient that also owns its chat rooms, kick-out notices and message listeners.
 */
interface ContractService : ImClient {
    fun logout()

    fun logout2()

    fun quitChatRoom(roomId: String)

    fun <T> registerChatRoomListener(clazz: Class<T>, listener: ListEventCallback<T>)

    fun <T> removeChatRoomListener(listener: ListEventCallback<T>)

    fun registerKickOutListener(meId: String, listener: EventListener<ImEvent>)

    fun removeKickOutListener(listener: EventListener<ImEvent>)

    fun <T> registerMessageListener(clazz: Class<T>, listener: ListEventCallback<T>)

    fun <T> removeMessageListener(listener: ListEventCallback<T>)
}
