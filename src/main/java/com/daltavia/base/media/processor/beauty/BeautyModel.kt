package com.daltavia.base.media.processor.beauty

import java.io.Serializable

/**
 * 美颜参数。强度取 0 到 1；makeupMap 以滤镜名为键保存各妆容。
 */
data class BeautyModel(
    var filterName: String = "",
    var filterLevel: Double = 0.0,
    var enableHeavyBlur: Boolean = false,
    var blurLevel: Double = 0.5,
    var faceSlimLevel: Double = 0.0,
    var colorLevel: Double = 0.35,
    var faceShape: Int = 0,
    var faceShapeLevel: Double = 0.0,
    var redLevel: Double = 0.35,
    var eyeEnlargingLevel: Double = 0.0,
    var cheekThinLevel: Double = 0.0,
    var faceVLevel: Double = 0.15,
    var enableMakeUp: Boolean = false,
    var makeUpLevel: Double = 0.0,
    var makeUpFilterLevel: Double = 0.0,
    var sharpen: Double = 0.7,
    var lightEye: Double = 0.0,
    var removePouch: Double = 0.15,
    var whiteTooth: Double = 0.0,
    var deformZoomMouth: Double = 0.0,
    var deformZoomCheekbone: Double = 0.0,
    var deformZoomFaceLongitudinal: Double = 0.5,
    var eyeLongitudinal: Double = 0.5,
    var enableShareState: Boolean = true,
    var makeupMap: HashMap<String, MakeupModel> = hashMapOf(),
    var smilesFolds: Double = 0.0,
    var chinLevel: Double = 0.0,
    var foreHeadLevel: Double = 0.0,
    var hairLine: Double = 0.0,
    var deformNose: Double = 0.0,
    var enableBeauty: Boolean = true
) : Serializable
