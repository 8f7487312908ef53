/*
 * Analytics event for a pull-down refresh, passing the name "pull_down_refresh" to BaseEvent.
 */
package uikit.refresh

import analytics.event.BaseEvent

class PullDownRefreshFeature : BaseEvent("pull_down_refresh")
