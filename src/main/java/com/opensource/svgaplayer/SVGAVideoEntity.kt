package com.opensource.svgaplayer

import android.graphics.Bitmap
import com.opensource.svgaplayer.entities.SVGAVideoSpriteEntity

class SVGAVideoEntity(
    val videoWidth: Double,
    val videoHeight: Double,
    val FPS: Int,
    val frames: Int,
    val images: Map<String, Bitmap>,
    val sprites: List<SVGAVideoSpriteEntity>
)
