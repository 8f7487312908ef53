/*
 * Event extending EventBaseModel that carries a single mutable success flag.
 */
package com.daltavia.ui.member_detail.event

import com.daltavia.event.EventBaseModel

class EventUploadImage(var success: Boolean) : EventBaseModel() {

}
