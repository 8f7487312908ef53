/*
 * Holds one shared PlayerConfig built with defaults; only this object can replace it.
 */
package player.config

internal object PlayerConfigHolder {
    var config: PlayerConfig = PlayerConfig()
        private set
}
