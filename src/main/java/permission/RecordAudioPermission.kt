/*
 * Groups microphone use into two feature sub-permissions on top of the Android RECORD_AUDIO
 * permission. The base init fills the system hint, sets flag "record_audio" and calls
 * defaultModules once. Each nested object's init then overrides flag with its PrivacyCategory key,
 * for example PrivacyCategory.LiveChat.key for the live-chat object.
 */
package permission

import android.Manifest
import com.daltavia.core.permission.R
import app.permission.module.ModulePermission
import app.permission.module.PrivacyCategory

/**
 * 录音权限
 */
sealed class RecordAudioPermission : ModulePermission() {

    init {
        flag = "record_audio"
        hint.apply {
            systemPmsName = "麦克风"
            systemPmsIcon = R.drawable.icon_permission_record_audio
            systemPmsDescriptionShort = "发送语音消息、语音上麦、开播等功能"
            systemPmsDescriptionLong = "使用麦克风以提供语音消息、上麦、开播等服务。你可以设置是否允许一下功能使用该权限，或者前往系统设置更改对示例应用的授权。"
        }
        // 构造时即生成一次子权限列表
        defaultModules()
    }

    // 私信中发送语音消息
    object RecordAudioSendToFriendPermission : RecordAudioPermission() {
        init {
            val category = PrivacyCategory.Conversation
            flag = category.key
            hint.apply {
                modulePmsName = category.label
                modulePmsDescription = "允许后，你可以在私信中发送语音消息"
            }
        }
    }

    // 房间中直播语聊
    object RecordAudioLivePermission : RecordAudioPermission() {
        init {
            val category = PrivacyCategory.LiveChat
            flag = category.key
            hint.apply {
                modulePmsName = category.label
                modulePmsDescription = "允许后，你可以在视频或语音房间中直播语聊"
            }
        }
    }

    /**
     * Returns a new two-element array, private messaging first and live chat second.
     */
    override fun defaultModules(): Array<ModulePermission> = arrayOf<ModulePermission>(
            RecordAudioSendToFriendPermission,
            RecordAudioLivePermission,
        )

    override val permissions: Array<String>
        get() = arrayOf(Manifest.permission.RECORD_AUDIO)

    @Suppress("Unused")
    override fun grantAll() {
        // Calls grantOrDeny(true) on each subPermissions entry; nothing here checks the Android
        // permission state.
        subPermissions.forEach { it.grantOrDeny(true) }
    }

    // 基础录音权限
    object RecordAudioBasePermission : RecordAudioPermission()
}
