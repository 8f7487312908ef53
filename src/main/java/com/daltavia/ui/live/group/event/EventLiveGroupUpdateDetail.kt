/*
 * Event carrying two flags, isBuild and uploadedAvatar, both defaulting to false.
 */
package com.daltavia.ui.live.group.event

import com.daltavia.event.EventBaseModel

class EventLiveGroupUpdateDetail(
    var isBuild: Boolean = false,
    var uploadedAvatar: Boolean = false
) : EventBaseModel()
