/*
 * Callback contract that passes optional picker options and an integer for a room event.
 */
package app.callback3

import app.picker.PickerOptions

interface VideoRoomListener {
    fun onRoomEvent(options: PickerOptions?, value: Int)
}
