/*
 * Models location access as a single feature sub-permission, LocationShowPermission, over five
 * Android permissions. The base init sets flag "location" and the system hint. The nested object's
 * init runs later and replaces flag with PrivacyCategory.Location.key.
 */
package permission

import android.Manifest
import com.daltavia.core.permission.R
import app.permission.module.ModulePermission
import app.permission.module.PrivacyCategory

sealed class LocationPermission : ModulePermission() {

    init {
        flag = "location"
        hint.apply {
            systemPmsName = "位置"
            systemPmsIcon = R.drawable.icon_permission_location
            systemPmsDescriptionShort = "动态中展示位置"
            systemPmsDescriptionLong = "获取当前位置，在动态中展示，你可以设置是否允许一下功能使用该权限，或前往系统设置更改对示例应用的授权。"
        }
    }

    // 展示位置
    object LocationShowPermission : LocationPermission() {
        init {
            val category = PrivacyCategory.Location
            flag = category.key
            hint.apply {
                modulePmsName = category.label
                modulePmsDescription = "允许后，你可以在动态中展示你的位置"
            }
        }
    }

    override fun defaultModules(): Array<ModulePermission> = arrayOf<ModulePermission>(LocationShowPermission)

    /**
     * The getter returns a new array on each read; besides coarse and fine location, it includes
     * Wi-Fi and network state permissions in the same group.
     */
    override val permissions: Array<String>
        get() = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE
        )

    @Suppress("Unused")
    override fun grantAll() {
        subPermissions.forEach { it.grantOrDeny(true) }
    }

    // 基础定位权限
    object LocationBasePermission : LocationPermission()
}
