/*
 * Declares release, pause, and an event handler taking a flag and returning a Boolean.
 */
package ui.host

interface PlaybackController {

    fun release()

    fun handleEvent(flag: Boolean): Boolean

    fun pause()
}
