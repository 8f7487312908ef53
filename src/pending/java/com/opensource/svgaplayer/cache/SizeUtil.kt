/*
 * Estimates the memory an SVGA entity occupies, used as its cache weight. The entity total adds
 * each image bitmap's byte count, each sprite's estimate and each audio key's string size. A
 * sprite's estimate covers its image and matte keys plus the string arguments of every shape in
 * every frame.
 */
package com.opensource.svgaplayer.cache

import android.graphics.Bitmap
import android.os.Build
import com.opensource.svgaplayer.SVGAVideoEntity
import com.opensource.svgaplayer.entities.SVGAVideoShapeEntity
import com.opensource.svgaplayer.entities.SVGAVideoSpriteEntity

fun getSize(s: String?): Int {
    if ((s == null) || (s.isEmpty())) {
        return 0
    }
    // Two bytes per UTF-16 char plus 40 of overhead, e.g. "abc" gives 3*2+40 = 46; null or empty
    // gives 0.
    return s.length * 2 + 40
}

fun Bitmap.getSize(): Int {
    // allocationByteCount (API 19+) includes spare memory left when a bitmap reuses a larger
    // buffer; older versions fall back to byteCount.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        allocationByteCount
    } else {
        byteCount
    }
}

/**
 * 缓存大小
 */
fun SVGAVideoEntity.getSize(): Int {
    var size = 0
    // Only the bitmap is counted, not its key string.
    for ((key, bitmap) in images) {
        // 解码资源
        size += bitmap.getSize()
    }

    for (spriteEntity in sprites) {
        size += spriteEntity.getSize()
    }

    // Only the key string is counted, not any audio data.
    for (audio in audioList) {
        // 只计算音频key的大小
        size += getSize(audio.audioKey)
    }
    return size
}


/**
 * entity sprite
 */
fun SVGAVideoSpriteEntity.getSize(): Int {
    var size = 0
    // 图片容器key
    size += getSize(imageKey)
    // 遮罩key
    size += getSize(matteKey)

    // 帧
    for (frameEntity in frames) {
        // A shape that appears in several frames is counted once per frame.
        for (shapeEntity in frameEntity.shapes) {
            size += shapeEntity.getSize()
        }
    }
    return size
}

fun SVGAVideoShapeEntity.getSize(): Int {
    var size = 0
    args?.let {
        for ((argK, argV) in it) {
            // 参数标识 size
            size += getSize(argK)
            // Non-string values add nothing; only string keys and string values are counted.
            if (argV is String) {
                // 参数 size
                size += getSize(argV)
            }
        }
    }
    return size
}
