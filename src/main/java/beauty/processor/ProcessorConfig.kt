/*
 * Holds mutable setup values for a beauty processor: extra resource strings keyed by AI processor
 * type, an optional default beauty model, asset path, license name and two nullable bundle md5
 * strings.
 */
package beauty.processor

import ai.AiProcessorType
import com.daltavia.base.media.processor.beauty.BeautyModel

data class ProcessorConfig(
    var extraResources: Map<AiProcessorType, String> = mapOf(),
    /**
     * 默认ai美颜参数
     */
    var defaultBeautyModel: BeautyModel? = null,
    var assetPath: String = "",
    var licenseName: String = "",
    /**
     * 人脸 bundle 包 md5
     */
    var ai_face_bundle_md5: String? = "",
    /**
     * 人体 bundle 包 md5
     */
    var ai_human_bundle_md5: String? = ""
)
