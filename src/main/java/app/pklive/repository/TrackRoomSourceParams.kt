/*
 * Puts a fixed tag, the action code and the room's source into a tracking map as strings.
 */
package app.pklive.repository

import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import java.util.HashMap

/**
 * action 与房间 source 上报参数
 */
internal class TrackRoomSourceParams(
    private val action: Int,
    private val room: PkLiveRoom?
) : (HashMap<String, String>) -> Unit {

    override fun invoke(track: HashMap<String, String>) {
        track["tag"] = "PKLiveRepository"
        track["action"] = "$action"
        // A null room or source is written as the text "null".
        track["source"] = "${room?.source}"
    }

}
