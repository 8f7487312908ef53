/*
 * Marker event extending EventBaseModel with no fields; only its type matters.
 */
package com.daltavia.ui.member_detail.event

import com.daltavia.event.EventBaseModel

class EventInitGiftsData: EventBaseModel() {
}
