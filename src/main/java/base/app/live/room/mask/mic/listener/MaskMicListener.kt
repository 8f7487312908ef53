/*
 * Lets a mic view report a tapped member by id.
 */
package base.app.live.room.mask.mic.listener

interface MaskMicListener {

    fun onMemberClick(memberId: String)
}
