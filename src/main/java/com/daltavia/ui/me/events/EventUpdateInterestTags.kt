package com.daltavia.ui.me.events

import com.daltavia.event.EventBaseModel
import com.daltavia.home_common.bean.InterestTag

/**
 * The member's interest tags were edited.
 */
class EventUpdateInterestTags(val list: List<InterestTag>?) : EventBaseModel()
