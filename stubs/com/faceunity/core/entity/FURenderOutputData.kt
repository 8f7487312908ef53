// Stand-in for the FaceUnity beauty SDK (com.faceunity), not served; its renderer is native code: the frame the renderer hands back.
package com.faceunity.core.entity

class FURenderOutputData(val texture: FUTexture?, val image: FUImageBuffer?) {
    class FUTexture(val texId: Int, val width: Int, val height: Int)

    class FUImageBuffer(val width: Int, val height: Int, val buffer: ByteArray?)
}
