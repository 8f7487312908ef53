/*
 * BaseMessage implements send by building and enqueueing the chat request.
 */
package com.daltavia.ui.message.center.message

/**
 * 一条待发送的私聊消息
 */
interface IMessage {
    fun send()
}
