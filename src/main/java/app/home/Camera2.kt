package app.home

import android.app.Activity
import com.daltavia.ui.live.agora.AgoraManager

/** Starts the shared RTC engine once storage is granted, so that rooms open on a ready engine. */
class Camera2(private val activity: Activity) {
    fun initRtcEngine() {
        AgoraManager(activity, null)
    }
}
