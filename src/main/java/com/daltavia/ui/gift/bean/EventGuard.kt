/*
 * Marker class with no fields or methods of its own that extends BaseComponent.
 */
package com.daltavia.ui.gift.bean

import app.eventbus.BaseComponent

class EventGuard : BaseComponent()
