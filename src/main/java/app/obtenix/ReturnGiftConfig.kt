/*
 * Combines the stored gift-interaction settings with the parity of the current member's decrypted
 * id, so a feature is on only when the config flag for that user's group equals 1. The config and
 * the id are read once, when the object is built, so a new instance is needed to see changed
 * settings or another member. The combined isBtnEnabled and isWinEnabled choose the odd or even
 * check by parity. getWinInterval falls back to 10 when no interval is set.
 */
package app.obtenix

import com.daltavia.common.utils.AesUtil
import com.daltavia.model.config.V3ModuleConfig
import com.daltavia.model.ext.ExtCurrentMember
import app.InviteDialogGuard.getAppContext
import app.util5.PrefUtils
import app.util5.logWarning

class ReturnGiftConfig {
    /**
     * Null when no config is stored. Every flag check then yields false, because null == 1 is
     * false.
     */
    private val config: V3ModuleConfig? = PrefUtils.getV3ModuleConfig(getAppContext())

    // 按解密后的用户 id 奇偶分组
    private val userDecryptIntId = AesUtil.decryptToInt(ExtCurrentMember.uid(), AesUtil.AesKeys.MEMBER)

    init {
        logWarning("ReturnGiftConfigPresenter", "userDecryptIntId = $userDecryptIntId")
    }

    /**
     * Example: id 6 falls in the even group and id 7 in the odd group.
     */
    fun isEvenUser() = userDecryptIntId % 2 == 0

    /**
     * Kotlin's % keeps the sign, so for id -3 the result is -3 % 2 = -1. That id is odd here and
     * not even.
     */
    fun isOddUser() = userDecryptIntId % 2 != 0

    /**
     * 偶数用户按钮是否开启
     */
    fun isEvenBtnEnabled(): Boolean {
        // Nullable because the config or its gift_interact_setting may be missing.
        val isConfigBtnEven =
            config?.gift_interact_setting?.gift_btn_even_group
        logWarning(
            "ReturnGiftConfigPresenter",
            "returnGiftEvenBtn ,isConfigBtnEven = $isConfigBtnEven"
        )
        val evenUser = isEvenUser()
        // The flag must be exactly 1. A value of 0, any other value, or a missing setting keeps
        // the button off. Example: id 8 with gift_btn_even_group = 1 gives true, and id 9 gives
        // false whatever the flag is.
        val result = evenUser && isConfigBtnEven == 1
        logWarning(
            "ReturnGiftConfigPresenter",
            "returnGiftEvenBtn ,result = $result ,evenUser = $evenUser ------"
        )
        return result
    }

    /**
     * 奇数用户按钮是否开启
     */
    fun isOddBtnEnabled(): Boolean {
        val isConfigBtnOdd = config?.gift_interact_setting?.gift_btn_odd_group
        logWarning(
            "ReturnGiftConfigPresenter",
            "returnGiftOddBtn ,isConfigBtnOdd = $isConfigBtnOdd"
        )
        val oddUser = isOddUser()
        // The mirror of the even check. Id 9 with gift_btn_odd_group = 1 gives true.
        val result = oddUser && isConfigBtnOdd == 1
        logWarning(
            "ReturnGiftConfigPresenter",
            "returnGiftOddBtn ,result = $result ,oddUser = $oddUser ------"
        )
        return result
    }

    /**
     * 偶数用户中奖是否可见
     */
    fun isWinEvenUser(): Boolean {
        val isConfigWinEven = config?.gift_interact_setting?.gift_win_even_group
        logWarning(
            "ReturnGiftConfigPresenter",
            "returnGiftWinEvenUser ,isConfigWinEven = $isConfigWinEven"
        )
        val evenUser = isEvenUser()
        // The win prompt is visible only for even ids whose group flag equals 1.
        val result = evenUser && isConfigWinEven == 1
        logWarning(
            "ReturnGiftConfigPresenter",
            "returnGiftWinEvenUser ,result = $result ,evenUser = $evenUser ------"
        )
        return result
    }

    /**
     * 获取中奖提示间隔
     */
    fun getWinInterval(): Int {
        // The presenter treats this value as minutes. If the config or the setting is absent, 10
        // is used.
        val interval = config?.gift_interact_setting?.gift_win_interval ?: 10
        logWarning("ReturnGiftConfigPresenter", "returnGiftWinInterval ,interval  = $interval")
        return interval
    }

    /**
     * 奇数用户中奖是否可见
     */
    fun isWinOddUser(): Boolean {
        val isConfigWiOdd = config?.gift_interact_setting?.gift_win_odd_group
        logWarning(
            "ReturnGiftConfigPresenter",
            "returnGiftWinOddUser ,isConfigWiOdd = $isConfigWiOdd"
        )
        val oddUser = isOddUser()
        // Odd ids see the win prompt only when gift_win_odd_group equals 1.
        val result = oddUser && isConfigWiOdd == 1
        logWarning(
            "ReturnGiftConfigPresenter",
            "returnGiftWinOddUser ,result = $result ,oddUser = $oddUser -----"
        )
        return result
    }

    /**
     * 奇偶用户按钮是否开启
     */
    fun isBtnEnabled() = if (isOddUser()) isOddBtnEnabled() else isEvenBtnEnabled()

    /**
     * 奇偶用户中奖提示是否开启
     */
    fun isWinEnabled() = if (isOddUser()) isWinOddUser() else isWinEvenUser()
}
