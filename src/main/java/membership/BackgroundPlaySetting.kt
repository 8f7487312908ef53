package membership

import app.InviteDialogGuard
import app.util5.MmkvPrefs

/**
 * 后台播放设置成员身份检查实现类
 *
 * 用于判断用户是否开启了后台播放设置
 * 注意：此类实际上是设置项，不是传统的"成员身份"概念
 */
class BackgroundPlaySetting : MembershipCheck {

    /**
     * 判断用户是否开启了后台播放设置
     *
     * @return Boolean 如果后台播放开关开启返回 true，否则返回 false
     */
    override fun isMember(): Boolean = MmkvPrefs.getBooleanWithDefault(
        InviteDialogGuard.getAppContext(), "setting_play_background", true
    )
}
