/*
 * Maps each permission to a string resource and drops the ones with no mapping. It then removes
 * duplicate resources, so permissions from one group give a single name, and resolves the strings
 * in first-seen order.
 */
package permissiontools

import android.Manifest
import android.content.Context
import me.daltavia.R

/**
 * Turns system permission strings into the names shown to the member, one name per group.
 */
object PermissionNameResolver {

    private fun nameRes(permission: String): Int? = when (permission) {
        Manifest.permission.CAMERA -> R.string.permission_name_camera
        Manifest.permission.RECORD_AUDIO -> R.string.permission_name_microphone
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE -> R.string.permission_name_storage
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION -> R.string.permission_name_location
        Manifest.permission.READ_PHONE_STATE -> R.string.permission_name_phone
        else -> null
    }

    /**
     * E.g. [READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA] gives the storage name, then
     * the camera name; an empty or all-unknown list gives an empty list.
     */
    @JvmStatic
    fun getPermissionNames(context: Context, permissions: List<String>): List<String> =
        permissions.mapNotNull { nameRes(it) }.distinct().map { context.getString(it) }
}
