package lib.core.helper.live

/**
 * Whether the member has a live room of their own open.
 */
object RoomStateHelper {

    @JvmField
    var isOpenRoom: Boolean = false
}
