/*
 * Holds one animation sprite: its image and matte keys, and each frame's alpha, layout rectangle
 * and transform matrix.
 */
package com.opensource.svgaplayer.entities

import android.graphics.Matrix
import android.graphics.RectF

class SVGAVideoSpriteFrameEntity(
    val alpha: Double,
    val layout: RectF,
    val transform: Matrix
)

class SVGAVideoSpriteEntity(
    val imageKey: String?,
    val matteKey: String?,
    val frames: List<SVGAVideoSpriteFrameEntity>
)
