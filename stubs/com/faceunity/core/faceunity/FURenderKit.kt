// Stand-in for the FaceUnity beauty SDK (com.faceunity), not served; its renderer is native code: the render kit. With no native renderer here, a frame comes back without an output texture.
package com.faceunity.core.faceunity

import com.faceunity.core.entity.FURenderInputData
import com.faceunity.core.entity.FURenderOutputData
import com.faceunity.core.model.facebeauty.FaceBeauty
import com.faceunity.core.model.prop.PropContainer

class FURenderKit private constructor() {
    var faceBeauty: FaceBeauty? = null
    val propContainer = PropContainer()

    fun renderWithInput(input: FURenderInputData): FURenderOutputData = FURenderOutputData(null, null)

    fun release() {
        faceBeauty = null
        propContainer.removeAllProp()
    }

    companion object {
        private val shared by lazy { FURenderKit() }

        @JvmStatic
        fun getInstance(): FURenderKit = shared
    }
}
