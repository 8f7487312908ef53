package scope

import org.koin.core.Koin
import org.koin.mp.KoinPlatformTools

/**
 * scope provider interface
 */
interface ScopeProvider {

    /**
     * provide the container of the scope, by default the one of the default context
     * @return [Koin] instance
     */
    fun provideScope(): Koin = KoinPlatformTools.defaultContext().get()

}
