/*
 * Mutable camera settings, defaulting to 720 by 1280 with the front-facing camera.
 */
package camera2

import camera3.CameraFacing

data class CameraConfig(
        var width: Int = 720,
        var height: Int = 1280,
        var facing: CameraFacing = CameraFacing.FRONT,
)
