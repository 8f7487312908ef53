/*
 * Controller view contract: show, hide and destroy, display mode and orientation, exposing its
 * View and a string key, and bound to PlaybackControls through attachController.
 */
package app.player.api

import android.view.View

interface PlayerControlView {
    fun show()
    fun hide()
    fun destroy()
    fun setDisplayMode(mode: Int)
    fun setOrientation(orientation: Int)
    val view: View?
    fun attachController(control: PlaybackControls?)
    fun getKey(): String
}
