/*
 * Keeps a set of registered player providers and asks each one in turn for a player of the
 * requested class. registerProvider adds to the set, which ignores a provider that is already
 * present by equality. findProvider stops at the first provider whose result is an instance of the
 * type. When several providers match, the set's iteration order decides which one wins.
 */
package processor

import app.player.PlayerProvider
import app.player.VideoPlayer2
import app.logging.Logger2

object ProcessorRegistry {

    private val tag = ProcessorRegistry::class.java.simpleName


    private var providers: HashSet<PlayerProvider> = HashSet()

    @JvmStatic
    fun <T : VideoPlayer2> findProvider(type: Class<T>): VideoPlayer2 {
        var target: VideoPlayer2? = null
        val iterator = providers.iterator()
        while (iterator.hasNext()) {
            val provider = iterator.next()
            target = provider.createPlayer(type)
            if (target != null && type.isAssignableFrom(target.javaClass)) {
                break
            }
        }
        // If no player matched, including a last non-null result that is not of type, this
        // throws.
        if (target == null || !type.isAssignableFrom(target.javaClass)) {
            throw RuntimeException("Provider for $type not found")
        } else {
            return target
        }
    }

    @JvmStatic
    fun registerProvider(provider: PlayerProvider) {
        Logger2.info(tag, "registerProcessorProvider :: provider = $provider")
        providers.add(provider)
    }

}
