/*
 * Result of the avatar picker: either the chosen avatar and nickname, each possibly null, or a
 * cancel.
 */
package base.app.live.room.mask.avatar.listener

import com.daltavia.ui.live.mask.bean.GetAvatarResponseBody

interface SettingAvatarListener {

    fun onAvatarSelected(info: GetAvatarResponseBody.AvatarInfo?, info1: GetAvatarResponseBody.NicknameInfo?)

    fun onCancel()
}
