package app.im

import im.member.Provider

/**
 * Hears an IM event of type T together with the provider that raised it.
 */
fun interface EventListener<T> {
    fun onEvent(t: T?, provider: Provider?)
}
