/*
 * Declares four scale-type values; the enum itself carries no data or logic.
 */
package com.daltavia.base.media.imageloader

enum class ScaleType {
    AUTO,
    FIT_CENTER,
    CENTER_CROP,
    CENTER_INSIDE
}
