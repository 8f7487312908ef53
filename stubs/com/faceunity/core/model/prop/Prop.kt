// Stand-in for the FaceUnity beauty SDK (com.faceunity), not served; its renderer is native code: a loaded prop.
package com.faceunity.core.model.prop

import com.faceunity.core.entity.FUBundleData

open class Prop(val controlBundle: FUBundleData)
