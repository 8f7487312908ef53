package com.daltavia.ui.message.bean.v2.event

import com.daltavia.event.EventBaseModel

/**
 * The relation with the chat partner changed.
 */
class RelationShipEvent : EventBaseModel()
