// Stand-in for the FaceUnity beauty SDK (com.faceunity), not served; its renderer is native code: the frame handed to the renderer.
package com.faceunity.core.entity

import com.faceunity.core.enumeration.CameraFacingEnum
import com.faceunity.core.enumeration.FUExternalInputEnum
import com.faceunity.core.enumeration.FUInputBufferEnum
import com.faceunity.core.enumeration.FUInputTextureEnum
import com.faceunity.core.enumeration.FUTransformMatrixEnum

class FURenderInputData(val width: Int, val height: Int) {
    var imageBuffer: FUImageBuffer? = null
    var texture: FUTexture? = null
    val renderConfig = FURenderConfig()

    class FUImageBuffer(val inputBufferType: FUInputBufferEnum, val buffer: ByteArray?)

    class FUTexture(val inputTextureType: FUInputTextureEnum, val texId: Int)

    class FURenderConfig {
        var isNeedBufferReturn = false
        var externalInputType = FUExternalInputEnum.EXTERNAL_INPUT_TYPE_CAMERA
        var inputOrientation = 0
        var deviceOrientation = 90
        var cameraFacing = CameraFacingEnum.CAMERA_FRONT
        var inputTextureMatrix = FUTransformMatrixEnum.CCROT0
        var inputBufferMatrix = FUTransformMatrixEnum.CCROT0
        var outputMatrix = FUTransformMatrixEnum.CCROT0
        var isOutputMatrixEnable = false
    }
}
