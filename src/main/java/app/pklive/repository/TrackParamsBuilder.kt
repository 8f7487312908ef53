/*
 * Fills a tracking map with four fixed keys. The value of target_id is the list's toString, such
 * as [a, b], and is_free is "true" or "false".
 */
package app.pklive.repository

import java.util.HashMap

class TrackParamsBuilder(
    private val type: String,
    private val targetIds: List<String>,
    private val isFree: Boolean,
) : (HashMap<String, String>) -> Unit {
    override fun invoke(track: HashMap<String, String>) {
        track["tag"] = "PKLiveRepository"
        track["type"] = type
        track["target_id"] = targetIds.toString()
        track["is_free"] = isFree.toString()
    }
}
