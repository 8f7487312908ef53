/*
 * Callbacks for a player being attached, detached and released.
 */
package app.player.api

interface PlayerLifecycleListener {
    fun onAttached()
    fun onDetached()
    fun onReleased()
}
