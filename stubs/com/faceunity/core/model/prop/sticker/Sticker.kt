// Stand-in for the FaceUnity beauty SDK (com.faceunity), not served; its renderer is native code: a sticker prop.
package com.faceunity.core.model.prop.sticker

import com.faceunity.core.entity.FUBundleData
import com.faceunity.core.model.prop.Prop

class Sticker(controlBundle: FUBundleData) : Prop(controlBundle)
