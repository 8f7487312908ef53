/*
 * Operations for showing masks and subscribing to their state changes, implemented by MaskManager.
 */
package app.mask

interface MaskController {
    fun addMask(mask: Mask)

    fun clearAllMasks()

    fun addListener(listener: MaskListener)

    fun removeListener(listener: MaskListener)
}
