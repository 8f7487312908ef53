/*
 * A first-in, first-out queue of Runnables that runs only when runNext is called, one task per
 * call. A task that is already waiting is not added again.
 */
package app.message.send

import java.util.ArrayDeque

class MessageQueue {
    private val queue: ArrayDeque<Runnable> = ArrayDeque()

    // 添加消息到队列
    fun enqueue(message: Runnable) {
        // contains compares by equals and scans the whole deque, so the same Runnable can be
        // queued again only after it has been polled.
        if(!queue.contains(message)){
            queue.add(message)
        }
    }

    fun clear(){
        queue.clear()
    }

    // 执行队列中的下一个消息
    fun runNext() {
        val nextMessage = queue.poll() // 从队列中取出下一个消息
        // On an empty queue poll returns null, so nothing runs.
        nextMessage?.run() // 执行消息
    }
}
