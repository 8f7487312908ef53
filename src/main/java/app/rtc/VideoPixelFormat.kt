/*
 * Declares two pixel formats, NV21 and ARGB32, with no associated values.
 */
package app.rtc

/**
 * 视频像素格式
 */
enum class VideoPixelFormat {
    NV21,ARGB32
}
