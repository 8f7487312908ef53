/*
 * Single-method callback, usable as a lambda, that receives a loaded bitmap or null.
 */
package app.image

import android.graphics.Bitmap

fun interface BitmapCallback {
    fun onBitmapReady(bitmap: Bitmap?)
}
