/*
 * Sends live-streaming telemetry events to ActionTracker. Each public report method builds a fresh
 * JSONObject from its arguments and passes it, with a fixed event name and tag, through
 * trackAction. The message-delay report also adds the device's current timestamp and whether
 * automatic time is on. No state is kept between calls, so the methods can be called in any order.
 */
package app.live.report

import app.AppDelegate
import app.util5.TimeUtils
import com.daltavia.apm.core.tools.monitor.jobs.useraction.ActionTracker
import org.json.JSONObject
import android.provider.Settings

object LiveEventReporter {

    @JvmStatic
    fun reportLiveDuration(sceneType: String, serviceType: String, duration: Int) {
        // Inside with, this is the new JSONObject, so each put fills that object and the same
        // object is then handed to trackAction.
        with(JSONObject()) {
            put("supplier", serviceType)
            put("scene_type", sceneType)
            put("duration", duration)
            trackAction("live_duration", this, "daltavia-live-duration-android")
        }
    }

    @JvmStatic
    fun reportLiveEffect(sceneType: String, serviceType: String, label: String) {
        with(JSONObject()) {
            put("supplier", serviceType)
            put("scene_type", sceneType)
            put("label", label)
            trackAction("live_effect", this, "daltavia-live-effect-android")
        }
    }

    @JvmStatic
    fun reportFirstFrame(sceneType: String, duration: Int) {
        with(JSONObject()) {
            put("scene_type", sceneType)
            put("duration", duration)
            trackAction("live_first_frame", this, "daltavia-live-firstframe-android")
        }
    }

    @JvmStatic
    fun reportMsgDelay(msgId: String?, supplier: String) {
        with(JSONObject()) {
            // A null message id is stored as an empty string, so the msg_id key is always present.
            put("msg_id", msgId ?: "")
            put("supplier", supplier)
            put("recv_timestamp", TimeUtils.currentTimestamp())
            // Sent alongside recv_timestamp, so the receiver can tell whether the device clock
            // follows the automatic time setting.
            put("auto_time", isAutoTime())
            trackAction("msg_delay", this, "daltavia-msg-android")
        }
    }

    @JvmStatic
    fun trackAction(eventName: String, json: JSONObject, tag: String) {
        // The tag goes before the JSON payload here, which is the reverse of this method's own
        // parameter order.
        ActionTracker.track(eventName, tag, json)
    }

    // Only the automatic time setting decides the result; the time zone setting is read but not used
    fun isAutoTime(): Boolean {
        // The default of -1 is returned when the setting is missing, so an absent setting yields
        // false.
        val autoTime = Settings.Global.getInt(
            AppDelegate.requireApplication().contentResolver, Settings.Global.AUTO_TIME, -1
        )
        Settings.Global.getInt(
            AppDelegate.requireApplication().contentResolver, Settings.Global.AUTO_TIME_ZONE, -1
        )
        return autoTime == 1
    }
}
