// Stand-in for the FaceUnity beauty SDK (com.faceunity), not served; its renderer is native code: its input, output and processor kinds.
package com.faceunity.core.enumeration

enum class CameraFacingEnum { CAMERA_FRONT, CAMERA_BACK }

enum class FUAITypeEnum { FUAITYPE_FACEPROCESSOR, FUAITYPE_HUMAN_PROCESSOR }

enum class FUExternalInputEnum { EXTERNAL_INPUT_TYPE_NULL, EXTERNAL_INPUT_TYPE_IMAGE, EXTERNAL_INPUT_TYPE_VIDEO, EXTERNAL_INPUT_TYPE_CAMERA }

enum class FUInputBufferEnum { FU_FORMAT_NV21_BUFFER, FU_FORMAT_RGBA_BUFFER, FU_FORMAT_I420_BUFFER }

enum class FUInputTextureEnum { FU_ADM_FLAG_COMMON_TEXTURE, FU_ADM_FLAG_EXTERNAL_OES_TEXTURE }

enum class FUTransformMatrixEnum { CCROT0, CCROT90, CCROT180, CCROT270, CCROT0_FLIPVERTICAL, CCROT90_FLIPVERTICAL, CCROT180_FLIPVERTICAL, CCROT270_FLIPVERTICAL }
