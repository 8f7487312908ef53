/*
 * Single-method callback that passes an integer status change to its implementer.
 */
package priderex

interface StatusCallback {
    fun onStatusChanged(status: Int)
}
