/*
 * Sends messaging diagnostics to ApmSdk.cache, one event per call under a fixed path with string
 * fields. Four methods share the "/msg/message/business" path and differ only in their keys: name,
 * msgType, viewType, or miss with id and from. Nullable inputs are sent as the text "null" rather
 * than left out.
 */
package app.message

import app.apm.ApmSdk
import java.io.PrintWriter
import java.io.StringWriter

object MessageTracker {

    /**
     * Exposes the object as a static field so Java code can call MessageTracker.instance.
     */
    @JvmField
    val instance: MessageTracker = this

    fun trackBusinessName(name: String) {
        ApmSdk.cache.track("/msg/message/business") {
            put("name", name)
        }
    }

    fun trackSubscriber(alive: Boolean?, status: String?) {
        ApmSdk.cache.track("/msg/message/msg_subscriber") {
            // true, false and null become "true", "false" and "null".
            put("alive", alive?.toString() ?: "null")
            put("status", status ?: "null")
        }
    }

    fun trackBusinessType(type: String) {
        ApmSdk.cache.track("/msg/message/business") {
            put("msgType", type)
        }
    }

    fun trackMissedMessage(type: String, msgId: String, from: String) {
        ApmSdk.cache.track("/msg/message/business") {
            put("miss", type)
            put("id", msgId)
            put("from", from)
        }
    }

    fun trackPullMessage(alive: Boolean?, status: String?) {
        ApmSdk.cache.track("/msg/message/pull_msg") {
            put("alive", alive?.toString() ?: "null")
            put("status", status ?: "null")
        }
    }

    fun trackUnreadCheck(value: Map<String, String>) {
        ApmSdk.cache.trackMap(
            "/msg/message/unread_check",
            true,
            value
        )
    }

    fun trackUnreadException(name: String, exception: String) {
        ApmSdk.cache.track("/msg/message/unread_exception") {
            put("scene", name)
            put("exception", exception)
        }
    }

    fun trackBusinessView(type: String) {
        ApmSdk.cache.track("/msg/message/business") {
            put("viewType", type)
        }
    }

    /**
     * Returns the full stack trace text; the PrintWriter flushes on each println, so the buffer
     * holds every line.
     */
    fun stackTraceToString(throwable: Throwable): String =
        StringWriter().also { throwable.printStackTrace(PrintWriter(it, true)) }
            .buffer.toString()
}
