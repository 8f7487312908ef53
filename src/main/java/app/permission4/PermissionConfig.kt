/*
 * Describes the rationale shown for a runtime permission group: an icon, a title, a description, a
 * priority and the Android permissions the group covers. The companion builds four presets once
 * from app resources, gathers them in ALL, and maps a single Android permission string back to its
 * preset.
 */
package app.permission4

import android.Manifest
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.daltavia.core.permission.R
import permission2.PermissionModule

/**
 * Fields are var and each preset is one shared instance, so a change made through one reference is
 * seen by every user; copy() gives an independent variant.
 */
data class PermissionConfig(
    @DrawableRes var icon: Int? = null,
    var title: String? = null,
    var desc: String? = null,
    var priority: Int = 0,
    var behaviorNeedPmsList: List<String>? = null,
) {
    companion object {

        val AUDIO = PermissionConfig(
            R.drawable.permission_audio,
            R.string.permission_audio_title.getString2(),
            R.string.permission_audio_desc_default.getString2(),
            2,
            listOf(Manifest.permission.RECORD_AUDIO)
        )

        val CAMERA = PermissionConfig(
            R.drawable.permission_camera,
            R.string.permission_camera_title.getString2(),
            R.string.permission_camera_desc_default.getString2(),
            1,
            listOf(Manifest.permission.CAMERA)
        )

        val FILE = PermissionConfig(
            R.drawable.permission_file,
            R.string.permission_file_title.getString2(),
            R.string.permission_file_desc_default.getString2(),
            3,
            listOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        )

        val LOCATION = PermissionConfig(
            R.drawable.permission_location,
            R.string.permission_location_title.getString2(),
            R.string.permission_location_desc_default.getString2(),
            4,
            listOf(Manifest.permission.ACCESS_FINE_LOCATION)
        )

        /**
         * ALL is ordered LOCATION, AUDIO, CAMERA, FILE, not by priority, which runs CAMERA 1,
         * AUDIO 2, FILE 3, LOCATION 4.
         */
        val ALL = listOf(LOCATION, AUDIO, CAMERA, FILE)

        /**
         * Resolves through PermissionModule.appContext when the companion is first used, so that
         * context must be set before any preset is touched.
         */
        private fun @receiver:StringRes Int.getString2(): String = PermissionModule.appContext.getString(this)

        /**
         * Both storage permissions map to FILE and both location permissions to LOCATION, even
         * though LOCATION's list names only fine location; null or any other string yields null.
         */
        fun fromPermission(permission: String?): PermissionConfig? {
            return when (permission) {
                Manifest.permission.WRITE_EXTERNAL_STORAGE -> FILE
                Manifest.permission.READ_EXTERNAL_STORAGE -> FILE
                Manifest.permission.RECORD_AUDIO -> AUDIO
                Manifest.permission.CAMERA -> CAMERA
                Manifest.permission.ACCESS_COARSE_LOCATION -> LOCATION
                Manifest.permission.ACCESS_FINE_LOCATION -> LOCATION
                else -> null
            }
        }
    }
}
