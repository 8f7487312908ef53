/*
 * Keeps the current member's friend-making purpose in MMKV under a key built from that member's
 * id. It also combines the stored purpose with the register-tag config to decide whether the
 * member still needs those tags.
 */
package usertags

import app.InviteDialogGuard
import app.util5.MmkvPrefs
import com.daltavia.model.config.V3ModuleConfig
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.bean.CurrentMember

object PurposeStore {
    fun isMarriageTarget(): Boolean? {
        return getPurposeKey() == "找到结婚对象"
    }

    fun getPurposeKey(): String? {
        val currentMember = ExtCurrentMember.mine(InviteDialogGuard.getAppContext())
        val purposeKey = "member_purpose_${currentMember.id}"
        return MmkvPrefs.getString(InviteDialogGuard.getAppContext(), purposeKey)
    }

    fun matchesRegisterTags(
        member: CurrentMember?,
        config: V3ModuleConfig?
    ): Boolean {
        // 检测用户是否命中注册标签
        val hitRegisterTags = member?.let {
            config?.register_need_tags?.match(
                it
            )
        } ?: false

        // A missing purpose counts as not the marriage one, so the result is true only when the
        // tags match and the stored purpose differs from that value.
        val isMarriageTarget = isMarriageTarget() ?: false
        return hitRegisterTags && !isMarriageTarget
    }

    fun savePurpose(purpose: String) {
        MmkvPrefs.putString("member_purpose_${ExtCurrentMember.mine(InviteDialogGuard.getAppContext()).id}", purpose)
    }
}
