/*
 * Reports a click on a member, identified by its id, to the listener.
 */
package app.core.feature.live.mask.mic.listener

interface MaskMicAdapterListener {

    fun onMemberClick(memberId: String)
}
