/*
 * Event model whose flag is false unless set to request a refresh.
 */
package com.daltavia.ui.message.event

import com.daltavia.event.EventBaseModel

class EventRefreshGroupList(var isRefresh : Boolean = false) : EventBaseModel()
