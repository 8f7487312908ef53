/*
 * Holds a mask's duration and a one-way expired flag, kept atomic because MaskManager's timer
 * thread sets it.
 */
package app.mask

import java.util.concurrent.atomic.AtomicBoolean

abstract class BaseMask : Mask {
    override var duration: Long = 0L

    private val expired = AtomicBoolean(false)

    override fun isExpired(): Boolean {
        return expired.get()
    }

    override fun expire() {
        expired.set(true)
    }
}
