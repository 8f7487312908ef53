/*
 * Contract for a mask that can expire and delivers its bitmap, possibly null, through a callback.
 */
package app.mask

import android.graphics.Bitmap

interface Mask {
    val duration: Long

    fun isExpired(): Boolean

    fun expire()

    fun loadBitmap(cb: (Bitmap?) -> Unit)
}
