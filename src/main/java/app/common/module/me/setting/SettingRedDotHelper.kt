package app.common.module.me.setting

import app.me.SecretRedDotPresenter

/**
 * Whether the settings entry shows a red dot: while a setting inside it has one unseen.
 */
object SettingRedDotHelper {
    @JvmStatic
    fun isShow(): Boolean = SecretRedDotPresenter.shouldShowReddot()
}
