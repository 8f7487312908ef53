/*
 * Every check reads the saved group through getValue, so the membership test and the group test
 * always agree. The callback methods run their callback straight away on the caller's thread.
 */
package abtest

import com.daltavia.ab.ABTestUtils
import com.daltavia.ab.AbTest

/**
 * Experiment checks over the groups that ABTestUtils has saved for each experiment id.
 */
object ABTestHelper {

    @JvmStatic
    fun getValue(experimentId: String): String? {
        return ABTestUtils.getGroupName(experimentId)
    }

    @JvmStatic
    fun isInExperiment(experimentId: String): Boolean {
        // A null or empty group name counts as not being in the experiment.
        return !getValue(experimentId).isNullOrEmpty()
    }

    @JvmStatic
    fun isInGroup(experimentId: String, group: String): Boolean {
        // Case is ignored, so a saved "B" matches "b". A null group gives false, not null.
        return getValue(experimentId)?.equals(group, ignoreCase = true) == true
    }

    @JvmStatic
    fun setupExperiment(experimentId: String, group: String, callback: (Boolean) -> Unit) {
        callback(isInGroup(experimentId, group))
    }

    @JvmStatic
    fun observe(experimentId: String, callback: () -> Unit) {
        callback()
    }

    @JvmStatic
    fun reportExperiment(experimentId: String, callback: (() -> Unit)?) {
        ABTestUtils.reportAbResult(experimentId)
        callback?.invoke()
    }

    @JvmStatic
    fun fetchExperiments(callback: (() -> Unit)?) {
        // The callback runs as soon as getAbGroup returns, and its result is not kept here.
        AbTest.getAbGroup()
        callback?.invoke()
    }
}
