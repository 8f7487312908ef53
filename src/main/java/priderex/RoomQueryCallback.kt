/*
 * Paged room query that reports success and an untyped result through a lambda.
 */
package priderex

interface RoomQueryCallback {
    fun queryMelveRenRooms(page: Int, listener: (Boolean, Any?) -> Unit)
}
