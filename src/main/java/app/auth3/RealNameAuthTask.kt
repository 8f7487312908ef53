/*
 * Defines an analytics event named by the fixed label passed to BaseEvent.
 */
package app.auth3

import analytics.event.BaseEvent

class RealNameAuthTask : BaseEvent("实名认证") {

}
