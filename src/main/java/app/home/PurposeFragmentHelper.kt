/*
 * Limits the make-friends purpose tag screen to two shows per seven-day window and one per day.
 * shouldSkipPurposeFragment resets the window and counters in PrefUtils when it has expired, and
 * showPurposeFragment then requests the tags. The callback opens the fragment and updates the
 * count and date. A flag blocks a second request while one is in flight, and the callback sets it
 * back when any result arrives.
 */
package app.home

import android.content.Context
import android.os.Bundle
import com.daltavia.common.utils.DateUtil
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.home.MakeFriendsPurposeFragment
import com.daltavia.ui.home.bean.MakeFriendsPurposeData
import api.ApiManager
import app.container.ContainerLauncher
import app.common3.ResultCode
import api.callback2.ApiResultCallback
import app.util5.PrefUtils
import app.util5.logWarning

/**
 * Helper for Purpose Fragment initialization.
 */
object PurposeFragmentHelper {

    private val TAG = PurposeFragmentHelper::class.java.simpleName
    /**
     * False while a request is in flight; onIResult sets it back to true.
     */
    private var isStartFragmentPurposeRequest = true

    fun shouldSkipPurposeFragment(context: Context): Boolean {
        val tag = "purpose_fragment_start_period"
        val lastStartFragmentTime = PrefUtils.getLongWithDefault(context, tag, 0L)
        val currentTime = System.currentTimeMillis()
        // The window is 604,800,000 ms, seven days. For example, a last start eight days ago
        // resets the count and date and returns false.
        if (lastStartFragmentTime <= 0 || currentTime - lastStartFragmentTime > 604800000L) {
            PrefUtils.saveLong(tag, currentTime)
            PrefUtils.saveInt("purpose_fragment_show_count", 0)
            PrefUtils.saveString("purpose_fragment_show_time", "")
            PrefUtils.commit()
            return false
        }
        val showCount = PrefUtils.getInt(context, "purpose_fragment_show_count")
        val today = PrefUtils.getString(context, "purpose_fragment_show_time")
        // Inside the window, it skips after two shows or when the last show was today.
        return showCount >= 2 || DateUtil.isToday(today)
    }

    /**
     * Start multi-purpose tag fragment.
     * Limited to twice a week, once a day.
     */
    fun showPurposeFragment(context: Context) {
        if (!isStartFragmentPurposeRequest) return
        if (shouldSkipPurposeFragment(context)) return

        // Cleared before the request, so repeated calls do not start a second one.
        isStartFragmentPurposeRequest = false

        val api = ApiManager.getInstance()
        val call = api.getMakeFriendsPurpose()
        call.enqueue(PurposeFragmentCallback(context))
    }

    private class PurposeFragmentCallback(
        private val context: Context
    ) : ApiResultCallback<MakeFriendsPurposeData, Any>(context) {

        override fun onIResult(
            body: MakeFriendsPurposeData?,
            result: ApiResult?,
            e: Int
        ): Boolean {
            logWarning(TAG, "startFragmentWithRequest :: onIResult :: code = $e\nresult = $result\nbody =$body")
            if (e == ResultCode.SUCCESS_CODE.code && body != null) {
                // Opens only with show true and a non-empty item list, then adds one to the count;
                // for example, going from 1 to 2 blocks further shows until the window resets.
                if (body.show && body.items?.isNotEmpty() == true) {
                    // Start the purpose tag fragment
                    val argument = Bundle()
                    argument.putStringArrayList("purpose_tags", body.items)
                    ContainerLauncher.startFragment(context, MakeFriendsPurposeFragment::class.java, argument)

                    // cache showed_counts;
                    val showCount = PrefUtils.getIntWithDefault(context, "purpose_fragment_show_count", 0) + 1
                    PrefUtils.saveInt("purpose_fragment_show_count", showCount)
                    PrefUtils.saveString("purpose_fragment_show_time", DateUtil.today())
                    PrefUtils.commit()
                }
            }
            // Set back to true on every result, success or not.
            isStartFragmentPurposeRequest = true
            return false
        }
    }
}
