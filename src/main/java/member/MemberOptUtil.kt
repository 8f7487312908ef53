/*
 * Caches two experiment group values and a page count, which default to "C" and 60 until
 * loadExpConfig fills them from an AB test observer and the global module config. The getters
 * ignore their context and return the cached fields.
 */
package member

import abtest.ABTestHelper
import android.content.Context
import app.logging.Logger2
import app.util5.GlobalConfigHolder

object MemberOptUtil {

    private val tag = "MemberOptUtil"
    private var lookAndLookExp: String = "C"
    private var visitorRecordExp: String = "C"

    @JvmStatic
    var lookAndLookPageCount: Int = 60

    @JvmStatic
    fun getLookAndLookExpFor(context: Context) = lookAndLookExp

    @JvmStatic
    fun getVisitorRecordExpFor(context: Context) = visitorRecordExp

    @JvmStatic
    fun loadExpConfig() {
        ABTestHelper.observe("lookandlook_pagecount") {
            lookAndLookExp = ABTestHelper.getValue("lookandlook_pagecount") ?: "C"
            Logger2.info(tag, "expLookAndLook = $lookAndLookExp")
        }

        // Read once per call, and any null link in this chain falls back to the default.
        visitorRecordExp = GlobalConfigHolder.v3ModuleConfig?.visitor_record_expose_config?.visitor_record_expose_exp ?: "C"
        lookAndLookPageCount = GlobalConfigHolder.v3ModuleConfig?.visitor_record_expose_config?.lookandlook_page_count ?: 60
        Logger2.info(tag, "expVisitorRecord = $visitorRecordExp")
    }
}
