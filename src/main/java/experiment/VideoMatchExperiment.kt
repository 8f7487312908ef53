package experiment

import abtest.ABTestHelper
import app.util5.GlobalConfigHolder

/**
 * The new-user video-match experiments of the seven-day agility config.
 */
object VideoMatchExperiment {

    /**
     * Whether the member is in group B of either configured experiment.
     */
    @JvmStatic
    fun isInExpGroupB(): Boolean {
        val agilityConfig = GlobalConfigHolder.getV3ModuleConfig().seven_day_agility_for_new_user
        val exp1 = agilityConfig?.new_user_friction_exp_1 ?: ""
        val exp2 = agilityConfig?.new_user_friction_exp_2 ?: ""
        return ABTestHelper.isInGroup(exp1, "B") || ABTestHelper.isInGroup(exp2, "B")
    }
}
