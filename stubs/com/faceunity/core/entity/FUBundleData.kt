// Stand-in for the FaceUnity beauty SDK (com.faceunity), not served; its renderer is native code: a bundle file to load.
package com.faceunity.core.entity

data class FUBundleData(val path: String, val name: String)
