// Stand-in for the FaceUnity beauty SDK (com.faceunity), not served; its renderer is native code: the AI processor kit. Its models are native code, so none can be loaded here.
package com.faceunity.core.faceunity

import com.faceunity.core.enumeration.FUAITypeEnum

class FUAIKit private constructor() {
    fun faceProcessorSetFaceLandmarkQuality(quality: Int) {
    }

    fun setMaxFaces(maxFaces: Int) {
    }

    fun loadAIProcessor(path: String, type: FUAITypeEnum) {
    }

    fun isAIProcessorLoaded(type: FUAITypeEnum): Boolean = false

    fun releaseAllAIProcessor() {
    }

    companion object {
        private val shared by lazy { FUAIKit() }

        @JvmStatic
        fun getInstance(): FUAIKit = shared
    }
}
