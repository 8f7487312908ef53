/*
 * Holds a push's message id and task id, both empty by default, with a labelled toString.
 */
package app.push

/**
 * 推送信息
 */
data class PushInfo(
    val messageId: String = "",
    val taskId: String = "",
) {
    override fun toString(): String {
        return "PushInfo(messageId = $messageId, taskId = $taskId)"
    }
}
