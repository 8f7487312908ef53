/*
 * Names two frame pixel layouts: NV21 and 32-bit ARGB.
 */
package camera3

enum class ImageFormat {
    NV21,
    ARGB32
}
