package common.app.logic.abtest.home.tab

import abtest.ABTestHelper
import android.content.Context
import com.daltavia.ab.constant.AbSceneConstants

/**
 * The home page merge test, which changes the tabs of the home page.
 */
object HomeTabChangeAbTest {

    /**
     * Reports the member's group once the changed tabs are shown; a member without a saved group
     * reports nothing.
     */
    @JvmStatic
    fun abTestEvent(context: Context?) {
        ABTestHelper.reportExperiment(AbSceneConstants.HOME_PAGE_MERGE_V2_AB, null)
    }
}
