/*
 * Event extending EventBaseModel that carries one nullable, mutable error message.
 */
package com.daltavia.ui.member_detail.event

import com.daltavia.event.EventBaseModel

class EventErrorResponse(var errorMsg: String?) : EventBaseModel() {
}
