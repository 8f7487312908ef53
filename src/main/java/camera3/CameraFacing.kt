/*
 * Names the two camera directions: front and back.
 */
package camera3

enum class CameraFacing {
    FRONT,
    BACK
}
