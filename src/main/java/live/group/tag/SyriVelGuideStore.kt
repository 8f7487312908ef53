/*
 * Reads the gift bubble message from a lazily cached V3 module config and keeps a per-user,
 * per-day guide flag in MMKV. shouldShowGuide and markGuideShown both short-circuit when there is
 * no bubble message. Otherwise they read and write one boolean under the key built by buildPreKey.
 */
package live.group.tag

import android.text.TextUtils
import app.util5.MmkvPrefs
import app.util5.PrefUtils
import app.util5.logDebug
import app.util.CommonModule as AppContextHolder
import com.daltavia.common.utils.DateUtil
import com.daltavia.model.config.V3ModuleConfig
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.gift.widget.SyriVelGiftSendAndEffectView
import java.util.Date

object SyriVelGuideStore {
    private var cachedConfig: V3ModuleConfig? = null
    private var guideKey = "today_show_small_team_guide"

    fun getModuleConfig(): V3ModuleConfig? {
        // A null result from PrefUtils leaves the cache null, so the config is reloaded on every
        // call until one is found.
        if (cachedConfig == null) {
            loadModuleConfig()
        }
        return cachedConfig
    }

    fun hasBubbleMessage(): Boolean {
        return !TextUtils.isEmpty(getBubbleMessage())
    }

    fun shouldShowGuide(): Boolean {
        if (hasBubbleMessage().not()) {
            // 没有提示文案时，默认展示
            return true
        }
        // Returns the flag that markGuideShown writes as true under today's key for this user.
        return MmkvPrefs.getBoolean(AppContextHolder.getContext(), buildPreKey())
    }

    fun markGuideShown() {
        // Without a bubble message, nothing is stored.
        if (hasBubbleMessage().not()) {
            return
        }
        MmkvPrefs.putBoolean(buildPreKey(), true)
    }

    private fun loadModuleConfig() {
        cachedConfig = PrefUtils.getV3ModuleConfig(AppContextHolder.getContext())
    }

    private fun buildPreKey(): String {
        val uid = ExtCurrentMember.uid()
        val date = DateUtil.format2(Date(), "yyyy-MM-dd")
        // The key is uid, then the yyyy-MM-dd date, then guideKey, with no separators, so a new
        // day or another user gets a fresh key.
        val key = "${uid}${date}${guideKey}"
        logDebug(SyriVelGiftSendAndEffectView.TAG, "preKey::$key")
        return key
    }

    fun getBubbleMessage(): String? {
        return getModuleConfig()?.small_team_gift_bubble_msg
    }
}
