/*
 * Keeps a set of ServiceFactory providers and builds Renderer instances from them, remembering the
 * last one built in a WeakReference. Providers must be added through registerProcessorProvider
 * before createProcessor or getDefaultProcessor can return anything, and initialize does nothing.
 */
package media

import android.content.Context
import ai.AiProcessorType
import app.media.processor.ServiceFactory
import app.processor.Renderer
import java.lang.ref.WeakReference

/**
 * 媒体处理器 -- 管理类
 *
 */
object MediaProcessorManager {
    val TAG = MediaProcessorManager::class.java.simpleName

    private val config = Config()

    /**
     * The reference is weak, so the manager never keeps a renderer alive, and getCurrentProcessor
     * returns null once that renderer is collected.
     */
    private var currentProcessor: WeakReference<Renderer> = WeakReference(null)

    /**
     * A HashSet drops a provider that equals one already registered. Its iteration order decides
     * which provider is asked first, and that order follows hashing rather than registration
     * order.
     */
    private val processorProviders = hashSetOf<ServiceFactory>()

    @JvmStatic
    fun initialize(context: Context) {
    }

    @JvmStatic
    fun <T : Renderer> createProcessor(type: Class<T>): Renderer {
        var processor: Renderer? = null
        processorProviders.forEach {
            // 优先查找符合 type 对应类型的处理器
            val tempProcessor = it.create(type)
            processor = tempProcessor
            if (tempProcessor != null) {
                MediaLogs.logger.debug(
                    TAG,
                    "createProcessor processor :: isAssignableFrom = ${type.isAssignableFrom(processor!!.javaClass)} processor = $processor "
                )
                if (type.isAssignableFrom(processor!!.javaClass)) {
                    currentProcessor = WeakReference(processor)
                    return processor!!
                }
            }
        }
        if (processor != null) {
            currentProcessor = WeakReference(processor)
        }
        return processor
            ?: throw RuntimeException("Provider for $type not found")
    }

    @JvmStatic
    fun getDefaultProcessor(): Renderer? {
        // Only the first provider in the set's iteration order is asked, with Renderer as the
        // requested type.
        val provider = processorProviders.firstOrNull()
        return provider?.create(Renderer::class.java)
    }

    @JvmStatic
    fun getCurrentProcessor(): Renderer? {
        return currentProcessor.get()
    }

    @JvmStatic
    fun registerProcessorProvider(provider: ServiceFactory) {
        MediaLogs.logger.info(
            TAG,
            "registerProcessorProvider :: provider = $provider"
        )
        processorProviders.add(provider)
    }

    data class Config(
        /**
         * 不同的 AI 处理器可能依赖了各自不同的资源，该属性表示美颜 AI 处理器相关的依赖资源以集合形式存在。
         * key 为对应的 AI 处理器类型，该枚举声明了 AI 处理器可能包含的类型，基本上应该与现有已支持的美颜功能一致；详情参考 [AiProcessorType] 定义
         * value 为对应的资源路径；
         */
        var extraResources: Map<AiProcessorType, String> = emptyMap(),
    ) {
    }
}
