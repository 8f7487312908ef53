/*
 * Puts a fixed tag and the action code as text into a tracking map, replacing existing values.
 */
package app.pklive.repository

import java.util.HashMap

/**
 * action 上报参数
 */
internal class TrackActionParams(
    private val action: Int
) : (HashMap<String, String>) -> Unit {

    override fun invoke(track: HashMap<String, String>) {
        track["tag"] = "PKLiveRepository"
        track["action"] = "$action"
    }

}
