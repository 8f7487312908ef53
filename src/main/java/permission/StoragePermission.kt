/*
 * Describes storage access as feature sub-permissions over the Android read and write external
 * storage permissions. The base init sets flag "galley" and the system hint shown for the whole
 * group. Each nested object's init runs afterwards and swaps flag for its PrivacyCategory key, so
 * StorageViewPostPermission ends with PrivacyCategory.Publish.key. defaultModules gives
 * ModulePermission the feature objects, and grantAll walks subPermissions.
 */
package permission

import android.Manifest
import com.daltavia.core.permission.R
import app.permission.module.ModulePermission
import app.permission.module.PrivacyCategory

sealed class StoragePermission : ModulePermission() {
    init {
        flag = "galley"
        hint.apply {
            systemPmsName = "存储空间"
            systemPmsIcon = R.drawable.icon_permission_photo
            systemPmsDescriptionShort = "发送相册内的照片与视频等功能"
            systemPmsDescriptionLong = "访问和保存到系统相册及文件。你可以设置是否允许以下功能使用该权限，或前往系统设置更改对示例应用的授权。"
        }
    }

    // 发送相册内的照片视频
    object StorageSendToFriendPermission : StoragePermission() {
        /**
         * Runs after the StoragePermission init, so the "galley" flag set there is replaced here.
         */
        init {
            val category = PrivacyCategory.Conversation
            // StorageSavePhotoPermission also uses Conversation, so two objects in this group
            // share the same key.
            flag = category.key
            hint.apply {
                modulePmsName = category.label
                modulePmsDescription = "允许后，你可以查看和选择相册里的图片视频发送给朋友"
            }
        }
    }

    // 发布动态
    object StorageViewPostPermission : StoragePermission() {
        init {
            val category = PrivacyCategory.Publish
            flag = category.key
            hint.apply {
                modulePmsName = category.label
                modulePmsDescription = "允许后，你可以查看和选择相册里的图片发布动态"
            }
        }
    }

    // 头像
    object StorageAvatarPermission : StoragePermission() {
        init {
            val category = PrivacyCategory.Information
            flag = category.key
            hint.apply {
                modulePmsName = category.label
                modulePmsDescription = "允许后，你可以查看和选择相册里的图片上传头像、相册"
            }
        }
    }

    // 保存图片
    object StorageSavePhotoPermission : StoragePermission() {
        init {
            // Its modulePmsName is the same Conversation label as StorageSendToFriendPermission,
            // so only modulePmsDescription tells the two apart in the hint.
            val category = PrivacyCategory.Conversation
            flag = category.key
            hint.apply {
                modulePmsName = category.label
                modulePmsDescription = "允许后，我们将保存图片到您的相册"
            }
        }
    }


    /**
     * Returns a new three-element array in the order post, avatar, send-to-friend; the first
     * reference to an object here triggers its initialization.
     */
    override fun defaultModules(): Array<ModulePermission> = arrayOf<ModulePermission>(
            StorageViewPostPermission,
            StorageAvatarPermission,
            StorageSendToFriendPermission
        )

    /**
     * The getter yields a new two-element array on each read, with write listed before read.
     */
    override val permissions: Array<String>
        get() = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )

    @Suppress("Unused")
    override fun grantAll() {
        // Calls grantOrDeny(true) for every entry of subPermissions.
        subPermissions.forEach { it.grantOrDeny(true) }
    }

    /**
     * Has no init of its own, so flag stays "galley".
     */
    object StorageBasePermission : StoragePermission()
}
