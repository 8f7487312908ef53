/*
 * Event carrying nullable button text, an isFromLive flag defaulting to false, and optional
 * relationship status.
 */
package com.daltavia.ui.member_detail.event

import com.daltavia.event.EventBaseModel
import com.daltavia.ui.me.bean.RelationshipStatus

class EventGetRelation(
    var buttonText: String?,
    var isFromLive: Boolean = false,
    val relationship: RelationshipStatus? = null
) : EventBaseModel()
