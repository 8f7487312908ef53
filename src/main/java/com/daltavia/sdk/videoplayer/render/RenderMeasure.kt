package com.daltavia.sdk.videoplayer.render

import android.view.View

/**
 * Measured size of a render view for a video of videoWidth x videoHeight. Scale type 0 keeps the
 * video's aspect ratio inside the space given; any other type, or an unknown video size, fills it.
 */
internal fun measureRender(widthMeasureSpec: Int, heightMeasureSpec: Int, videoWidth: Int, videoHeight: Int, scaleType: Int): IntArray {
    val width = View.getDefaultSize(videoWidth, widthMeasureSpec)
    val height = View.getDefaultSize(videoHeight, heightMeasureSpec)
    if (scaleType != 0 || videoWidth <= 0 || videoHeight <= 0 || width <= 0 || height <= 0) {
        return intArrayOf(width, height)
    }
    return if (videoWidth.toLong() * height > width.toLong() * videoHeight) {
        intArrayOf(width, (width.toLong() * videoHeight / videoWidth).toInt())
    } else {
        intArrayOf((height.toLong() * videoWidth / videoHeight).toInt(), height)
    }
}
