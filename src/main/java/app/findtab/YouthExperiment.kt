/*
 * Decides whether the current member is in the youth homepage experiment and caches the first
 * answer for the life of the process.
 */
package app.findtab

import app.InviteDialogGuard
import app.util5.PrefUtils
import com.daltavia.ui.me.bean.CurrentMember

/**
 * Youth 实验组决策
 *
 */
object YouthExperiment {

    private var youthCache: Boolean? = null

    /**
     * 是青少年实验组
     * 
     * @param member 当前用户
     * 
     * @return boolean 是否是青少年
     */
    @JvmStatic
    fun isYouth(member: CurrentMember?): Boolean {
        // The first result is kept even when it is false because the member was null, and later
        // calls ignore their member argument.
        if (youthCache == null) {
            youthCache = matchesYouthExperiment(member)
        }
        return youthCache ?: false
    }

    /**
     * 判断用户是不是符合青少年实验
     */
    fun matchesYouthExperiment(member: CurrentMember?): Boolean {
        if (member == null) return false
        val config = PrefUtils.getV3ModuleConfig(InviteDialogGuard.appContext)

        val experimentHomepageYouth = config?.label_experiment_config?.experiment_homepage_youth

        // Returns true only when the switch is true and location_id is in province_id; a missing
        // list counts as empty.
        return experimentHomepageYouth?.switch == true && member.location_id in (experimentHomepageYouth.province_id ?: listOf())
    }
}
