/*
 * Chooses which SVGA file name prefix AttractionEffectBean uses: the entering effect or the rank
 * upgrade effect.
 */
package com.daltavia.ui.live.audio.seven.bean

enum class AttractionCategory {
    ENTER,
    UPGRADE
}
