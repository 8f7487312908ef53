/*
 * Creates a player for a requested class, typed only as VideoPlayer2.
 */
package app.player

interface PlayerProvider {
    fun <T : VideoPlayer2> createPlayer(clazz: Class<T>): VideoPlayer2
}
