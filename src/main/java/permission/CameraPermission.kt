/*
 * Models camera access as a set of per-feature sub-permissions over the single Android CAMERA
 * permission. The sealed base's init sets flag to "camera" and fills the system-level hint (name,
 * icon, short and long text). Each nested object's own init runs after that and replaces flag with
 * its PrivacyCategory key, then adds module-level hint text. defaultModules supplies the feature
 * objects to ModulePermission, and grantAll walks subPermissions.
 */
package permission

import android.Manifest
import com.daltavia.core.permission.R
import app.logging.Logger2
import app.permission.module.ModulePermission
import app.permission.module.PrivacyCategory

sealed class CameraPermission : ModulePermission() {

    init {
        flag = "camera"
        hint.systemPmsName = "相机"
        hint.systemPmsIcon = R.drawable.icon_permission_camera
        hint.systemPmsDescriptionShort = "拍摄后发送图片或视频、开播、视频相亲等功能"
        hint.systemPmsDescriptionLong = "访问相机以提供拍摄照片活视频、开播、视频相亲等功能。你可以设置是否允许一下功能使用该权限，或前往系统设置更改对示例应用的授权。"
    }

    // 拍摄照片或视频发送给朋友
    object CameraSendToFriendPermission : CameraPermission() {
        /**
         * Runs after the CameraPermission init, so flag first holds "camera" and ends as
         * PrivacyCategory.Conversation.key.
         */
        init {
            val category = PrivacyCategory.Conversation
            flag = category.key
            hint.apply {
                modulePmsName = category.label
                modulePmsDescription = "允许后，你可以拍摄照片或视频发送给朋友"
            }
            // Logged last so toString reflects the final flag and hint values.
            Logger2.debug("MModulePermission", toString())
        }
    }

    // 在视频房间中视频直播
    object CameraLivePermission : CameraPermission() {
        init {
            val category = PrivacyCategory.Live
            flag = category.key
            hint.modulePmsName = category.label
            hint.modulePmsDescription = "允许后，你可以在视频房间中视频直播"
            Logger2.debug("MModulePermission", toString())
        }
    }

    // 拍摄图片或视频以发布动态
    object CameraMomentPermission : CameraPermission() {
        init {
            val category = PrivacyCategory.Publish
            flag = category.key
            hint.apply {
                modulePmsName = category.label
                modulePmsDescription = "允许后，你可以拍摄图片或视频以发布动态"
            }
            Logger2.debug("MModulePermission", toString())
        }
    }

    // 带摄照片以上传头像
    object CameraAvatarPermission : CameraPermission() {
        init {
            val category = PrivacyCategory.Information
            flag = category.key
            hint.apply {
                modulePmsName = category.label
                modulePmsDescription = "允许后，你可以拍摄照片以上传头像"
            }
            Logger2.debug("MModulePermission", toString())
        }
    }

    // 开启摄像头以完成实名认证
    object CameraRealNamePermission : CameraPermission() {
        init {
            val category = PrivacyCategory.Verified
            flag = category.key
            hint.apply {
                modulePmsName = category.label
                modulePmsDescription = "允许后，你可以开启摄像头以完成实名认证"
            }
            Logger2.debug("MModulePermission", toString())
        }
    }

    /**
     * Builds a new array of the five feature objects in a fixed order on each call; the first
     * reference to an object here triggers its initialization.
     */
    override fun defaultModules(): Array<ModulePermission> {
            Logger2.debug("MModulePermission", "init")
            return arrayOf<ModulePermission>(
                CameraSendToFriendPermission,
                CameraLivePermission,
                CameraMomentPermission,
                CameraAvatarPermission,
                CameraRealNamePermission
            )
        }

    /**
     * The getter creates a fresh single-element array on every read.
     */
    override val permissions: Array<String>
        get() = arrayOf<String>(
            Manifest.permission.CAMERA
        )

    @Suppress("Unused")
    override fun grantAll() {
        // Calls grantOrDeny(true) for every entry of subPermissions.
        subPermissions.forEach { it.grantOrDeny(true) }
    }

    /**
     * Has no init of its own, so it keeps flag "camera" and only the system-level hint.
     */
    object CameraBasePermission : CameraPermission()
}
