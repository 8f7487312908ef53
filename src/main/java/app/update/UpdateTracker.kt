/*
 * Sends update analytics events through EventLogger: actions taken in the update UI, the scenes
 * where it was shown, and download and install outcomes with error text, file path, duration in
 * seconds, version and a force-update flag.
 */
package app.update

import app.analytics2.EventLogger
import app.track.UpdateAction
import app.track.UpdateScene

object UpdateTracker {
    @JvmStatic
    fun reportAction(action: UpdateAction, version: String?, forceUpdate: Boolean) {
        EventLogger.newEvent("android_update_action")
                .putString("android_update_action_name", action.label)
                .putString("android_update_prop_version", version)
                .putBoolean("android_update_prop_force", forceUpdate)
                .commit()
    }

    @JvmStatic
    fun reportExpose(scene: UpdateScene, version: String?, forceUpdate: Boolean) {
        EventLogger.newEvent("android_update_expose")
                .putString("android_update_prop_scene", scene.label)
                .putString("android_update_prop_version", version)
                .putBoolean("android_update_prop_force", forceUpdate)
                .commit()
    }

    /**
     * Null or blank strings become "unknown", so a blank version is reported as "unknown"; the
     * duration is sent as given.
     */
    fun reportInstall(installError: String?, downloadPath: String?, downloadDuration: Int, version: String?, forceUpdate: Boolean) {
        EventLogger.newEvent("android_update_install")
                .putString("android_update_install_error", installError?.takeUnless { it.isNullOrBlank() } ?: "unknown")
                .putString("android_update_install_down_path", downloadPath?.takeUnless { it.isNullOrBlank() } ?: "unknown")
                .putInt("android_update_install_down_duration", downloadDuration)
                .putString("android_update_prop_version", version?.takeUnless { it.isNullOrBlank() } ?: "unknown")
                .putBoolean("android_update_prop_force", forceUpdate)
                .commit()
    }
}
