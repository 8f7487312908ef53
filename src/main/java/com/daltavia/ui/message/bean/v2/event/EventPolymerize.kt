/*
 * Extends BaseComponent, not EventBaseModel; it holds a conversation type and a nullable
 * polymerize string.
 */
package com.daltavia.ui.message.bean.v2.event

import app.eventbus.BaseComponent

class EventPolymerize(var conversationType: String, var polymerize: String?) : BaseComponent()
