/*
 * Puts a tag and the target id into a tracking map as strings.
 */
package app.pklive.repository

import java.util.HashMap

/**
 * target_id 上报参数
 */
internal class TrackTargetIdParams(
    private val targetId: String?
) : (HashMap<String, String>) -> Unit {

    override fun invoke(track: HashMap<String, String>) {
        track["tag"] = "PkLiveRepository"
        // A null targetId is stored as the text "null".
        track["target_id"] = "$targetId"
    }

}
