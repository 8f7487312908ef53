package com.opensource.svgaplayer.cache.recycle

import android.graphics.Bitmap

/**
 * Keeps bitmaps of released movies for reuse.
 */
interface BitmapPool {

    fun put(bitmap: Bitmap)

    fun clearMemory()

    fun trimMemory(level: Int)
}
