/*
 * Holds the active cipher Actuators for messages and conversations. startAll calls stopAll first,
 * which disposes and clears every held actuator, so repeated calls replace the set instead of
 * adding to it. It then creates one MessageActuator and one ConversationActuator with their task
 * lists and starts both.
 */
package task.scheduler

import app.message.sync.ConversationCipherTask
import app.message.sync.HttpMessageCipherTask
import app.message.sync.UnCipheredConversationTask
import app.message.sync.UnCipheredHttpMessageTask
import message.cipher.Actuator
import message.cipher.ConversationActuator
import message.cipher.MessageActuator

/**
Description:消息加解密内存里的数据
 **/
object DataCleaner {

    private val tasks = mutableListOf<Actuator>()

    fun stopAll() {
        tasks.forEach { it.dispose() }
        tasks.clear()
    }

    fun startAll() {
        stopAll()

        MessageActuator(
            mutableListOf(
                HttpMessageCipherTask(),
                UnCipheredHttpMessageTask()
            )
        ).also {
            tasks.add(it)
        }

        ConversationActuator(
            mutableListOf(
                UnCipheredConversationTask(),
                ConversationCipherTask()
            )
        ).also {
            tasks.add(it)
        }

        tasks.forEach { it.start() }
    }
}
