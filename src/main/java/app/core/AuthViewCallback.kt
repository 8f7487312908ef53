/*
 * Declares one callback, showLocalNoNameAuthIv, that is given a single path string.
 */
package app.core

interface AuthViewCallback {
    fun showLocalNoNameAuthIv(path: String)
}
