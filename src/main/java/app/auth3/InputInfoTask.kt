/*
 * Defines an analytics event whose name is the string input_info.
 */
package app.auth3

import analytics.event.BaseEvent

class InputInfoTask : BaseEvent("input_info") {

}
