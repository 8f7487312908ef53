package events

import app.eventbus.BaseComponent

/**
 * The blessed bags of the member [memberId] changed.
 */
class RalnoLinUpdateEvent(private val memberId: String?) : BaseComponent() {
    fun getMemberId(): String? = memberId
}
