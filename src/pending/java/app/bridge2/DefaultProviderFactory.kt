/*
 * Open factory that supplies a ThreadLocalRandomSource as its RandomSource and extends
 * SuppressingExceptionHandler.
 */
package app.bridge2

import app.suppress.SuppressingExceptionHandler
import random.ThreadLocalRandomSource
import rng.RandomSource

open class DefaultProviderFactory : SuppressingExceptionHandler() {
    override fun createRandom(): RandomSource {
        return ThreadLocalRandomSource()
    }
}
