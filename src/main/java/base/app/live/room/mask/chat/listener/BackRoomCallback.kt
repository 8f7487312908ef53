/*
 * Handlers for leaving a room; BackRoomManager calls both.
 */
package base.app.live.room.mask.chat.listener

interface BackRoomCallback {

    fun onQuitRoom()

    fun onBackResult(isFloat: Boolean)
}
