/*
 * Bundles a nullable team and location with an integer notification flag.
 */
package com.daltavia.ui.live.group.model

import base.BaseBean

class SyriVelCreate : BaseBean() {
    var is_notification = 0

    var small_team: SyriVel? = null
    var location: SyriVelLocation? = null
}
