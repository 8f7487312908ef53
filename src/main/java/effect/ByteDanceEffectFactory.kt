/*
 * Builds effect processors for the renderer framework. The companion helpers assemble a
 * ProcessorConfig, and create hands out a ByteDanceEffectProcessor that shares this factory's
 * context, listener and config.
 */
package effect

import android.content.Context
import app.media.processor.ServiceFactory
import app.processor.Renderer
import app.processor.StateListener
import beauty.processor.ProcessorConfig

class ByteDanceEffectFactory(
        private val context: Context,
        private var listener: StateListener?,
        private val config: ProcessorConfig
) : ServiceFactory {

    companion object {

        val VERSION: String
            get() = "4.3.3"

        /**
         * Builds a fresh ProcessorConfig, lets the init block fill it in, then passes it to
         * newInstance.
         */
        inline fun create(
                context: Context,
                listener: StateListener?,
                init: ProcessorConfig.() -> Unit
        ): ByteDanceEffectFactory {
            val config = ProcessorConfig()
            config.init()
            return newInstance(context, listener, config)
        }

        fun newInstance(
                context: Context,
                listener: StateListener?,
                config: ProcessorConfig?
        ): ByteDanceEffectFactory {

            // A null config is replaced by a default ProcessorConfig, so the processor never
            // receives null.
            return ByteDanceEffectFactory(context, listener, config ?: ProcessorConfig())
        }

    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : Renderer> create(type: Class<T>): Renderer? {
        return when {
            // Matches when the requested type is EffectProcessor or one of its supertypes, such as
            // Renderer; any subtype or unrelated class gets null.
            type.isAssignableFrom(EffectProcessor::class.java) -> ByteDanceEffectProcessor(context, listener, config)
            else -> null
        }
    }


}
