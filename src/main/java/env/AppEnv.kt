/*
 * Gives the release flag, read once as the inverse of BuildConfig.DEBUG.
 */
package env

import build.BuildConfig

object AppEnv {
    @JvmField
    val isRelease: Boolean = !BuildConfig.DEBUG
}
