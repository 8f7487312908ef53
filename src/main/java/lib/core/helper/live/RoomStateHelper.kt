package lib.core.helper.live

/**
 * Whether a live room is being opened from a room list.
 */
object RoomStateHelper {
    @JvmStatic
    var isOpenRoom = false
}
