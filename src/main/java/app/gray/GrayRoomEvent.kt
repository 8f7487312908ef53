/*
 * Marker event type extending BaseComponent, adding no fields.
 */
package app.gray

import app.eventbus.BaseComponent

class GrayRoomEvent: BaseComponent()
