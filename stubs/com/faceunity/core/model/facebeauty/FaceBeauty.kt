// Stand-in for the FaceUnity beauty SDK (com.faceunity), not served; its renderer is native code: the beauty parameters.
package com.faceunity.core.model.facebeauty

import com.faceunity.core.entity.FUBundleData

/**
 * This stub only holds the values, while FaceUnity's FaceBeauty passes each change to its native
 * render bundle.
 */
class FaceBeauty(val controlBundle: FUBundleData) {
    var enable = true
    var filterName: String? = null
    var filterIntensity = 0.0
    var enableHeavyBlur = false
    var blurType = 0
    var blurIntensity = 0.0
    var colorIntensity = 0.0
    var redIntensity = 0.0
    var faceShape = 0
    var faceShapeIntensity = 0.0
    var forHeadIntensity = 0.0
    var eyeEnlargingIntensity = 0.0
    var canthusIntensity = 0.0
    var eyeSpaceIntensity = 0.0
    var eyeRotateIntensity = 0.0
    var removePouchIntensity = 0.0
    var eyeBrightIntensity = 0.0
    var cheekThinningIntensity = 0.0
    var cheekSmallIntensity = 0.0
    var cheekVIntensity = 0.0
    var cheekNarrowIntensity = 0.0
    var philtrumIntensity = 0.0
    var noseIntensity = 0.0
    var longNoseIntensity = 0.0
    var toothIntensity = 0.0
    var smileIntensity = 0.0
    var mouthIntensity = 0.0
    var chinIntensity = 0.0
    var nonSkinBlurIntensity = 0.0
}
