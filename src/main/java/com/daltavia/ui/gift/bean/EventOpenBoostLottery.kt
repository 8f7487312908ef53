/*
 * Declares an event type with no fields beyond its base model.
 */
package com.daltavia.ui.gift.bean

import com.daltavia.event.EventBaseModel

class EventOpenBoostLottery : EventBaseModel()
