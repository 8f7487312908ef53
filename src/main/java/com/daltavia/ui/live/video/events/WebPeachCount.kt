/*
 * Data class holding a single count, num, which is 0 when not supplied, and Keep stops shrinking
 * from removing or renaming it.
 */
package com.daltavia.ui.live.video.events

import androidx.annotation.Keep

@Keep
data class WebPeachCount(
    val num: Int = 0
)
