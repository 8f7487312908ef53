package app.util5

import android.content.Context
import com.daltavia.model.ext.ExtCurrentMember

/**
 * Member states that limit what the app offers the current member.
 */
object MemberStatusUtils {

    /**
     * True when the non-single limit is switched on and the current member is no longer single.
     */
    @JvmStatic
    fun isNonSingleLimit(context: Context?): Boolean {
        val limitOn = GlobalConfigHolder.getConfig()?.configurationAdded?.non_singleton_limit_dialog == true
        return limitOn && ExtCurrentMember.mine(context).is_takeoff_the_single_master
    }
}
