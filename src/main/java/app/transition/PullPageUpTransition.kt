/*
 * Analytics event named pull_page_up, adding no fields of its own.
 */
package app.transition

import analytics.event.BaseEvent

class PullPageUpTransition :
        BaseEvent(
                "pull_page_up")
