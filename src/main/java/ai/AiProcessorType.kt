package ai

/**
 * AI算法处理程序
 *
 * [AI_FACE_PROCESSOR] 人脸相关算法处理
 * [AI_HUMAN_PROCESSOR] 人体相关算法处理
 */
enum class AiProcessorType {
    /**
     *  AI人脸算法处理程序
     */
    AI_FACE_PROCESSOR,
    /**
     *  AI人体算法处理程序
     */
    AI_HUMAN_PROCESSOR,
}
