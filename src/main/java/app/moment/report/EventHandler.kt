/*
 * Single-method contract for handling a MomentCardEvent, implemented by ReportEventHandler.
 */
package app.moment.report

import app.event2.MomentCardEvent

interface EventHandler {
    fun handleEvent(event: MomentCardEvent)
}
