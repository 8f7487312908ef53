/*
 * Picks the audio output between loudspeaker and earpiece. Whenever a wired or Bluetooth headset
 * output is present, speakerphone is switched off; otherwise it is switched on. getInstance hands
 * out one shared instance built from the application context and re-evaluates the route on every
 * call. The AudioManager is only fetched inside updateRoute, so setEarpiece, setSpeaker and
 * isHeadsetConnected rely on updateRoute having run at least once.
 */
package app.rtc.event

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import java.lang.ref.WeakReference

/**
 * 扬声器切换管理器
 */
class SpeakerRouteManager(context: Context) {

    /**
     * Held weakly, so getContext can return null once the context is collected; updateRoute then
     * fails on !!, and the failure is caught and printed, leaving the route as it was.
     */
    private var context: WeakReference<Context>
    /**
     * Stays null until the first updateRoute; after that the same manager is reused.
     */
    private var audioManager: AudioManager? = null


    fun setEarpiece() {
        try {
            //打开听筒播放
            audioManager!!.isSpeakerphoneOn = false
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun setSpeaker() {
        try {
            //打开扬声器播放
            audioManager!!.isSpeakerphoneOn = true
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun getContext(): Context? {
        return context.get()
    }


    init {
        this.context = WeakReference(context)
    }


    /**
     * Switches the audio mode to MODE_NORMAL before choosing an output; any exception, including a
     * missing context, is printed and swallowed.
     */
    fun updateRoute() {
        try {
            if (audioManager == null) {
                audioManager = getContext()!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            }
            //切换成正常模式
            audioManager!!.mode = AudioManager.MODE_NORMAL
            // A connected headset turns speakerphone off, and its absence turns it on.
            if (isHeadsetConnected()) {
                setEarpiece()
            } else {
                setSpeaker()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun isHeadsetConnected(): Boolean {
        // Below API 23, getDevices is unavailable, so the check falls back to the wired-headset
        // and A2DP flags.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return audioManager!!.isWiredHeadsetOn || audioManager!!.isBluetoothA2dpOn
        }
        // Returns true at the first output device whose type is one of the four headset types, and
        // false if none matches or the list is empty.
        val devices = audioManager!!.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
        for (device in devices) {
            val type = device.type
            if (type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO ||                // Bluetooth device type
                type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES ||            // Wired headphones device type
                type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP ||              // Bluetooth A2DP device type
                type == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                return true
            }
        }
        return false
    }

    companion object {
        @Volatile
        private var instance: SpeakerRouteManager? = null

        /**
         * The context argument is used only when the instance is first created; later calls ignore
         * it but still refresh the route.
         */
        fun getInstance(context: Context): SpeakerRouteManager {
            // Creation is double-checked under a class lock, and instance is volatile.
            val sharedInstance: SpeakerRouteManager? = instance ?: synchronized(SpeakerRouteManager::class.java) {
                instance ?: SpeakerRouteManager(context.applicationContext).apply {
                    instance = this
                }
            }
            // Cannot be null here, because the synchronized branch either returns the existing
            // instance or creates and stores a new one.
            refreshRoute(sharedInstance!!)
            return sharedInstance
        }


        /**
         * 更新状态
         */
        private fun refreshRoute(speakerRouteManager: SpeakerRouteManager) {

            //根据当前情况重新定位扬声器
            speakerRouteManager.updateRoute()
        }

    }


}
