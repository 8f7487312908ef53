/*
 * Defines an analytics event whose name is the string submit_info.
 */
package app.auth3

import analytics.event.BaseEvent

class SubmitInfoTask : BaseEvent("submit_info") {

}
