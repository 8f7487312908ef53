/*
 * Receives a result code and optional room for invite handling.
 */
package app.dortelor

import com.daltavia.ui.live.love_video.bean.MelveRenRoom

interface MelveRenResultHandler {
    fun handleResultWithInvite(code: Int, room: MelveRenRoom?)
}
