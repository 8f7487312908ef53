package app.builder

import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.dsl.KoinAppDeclaration

/**
 * Entrance of Koin Application instance
 */
interface AppFactory {

    /**
     * Returns the Koin container this factory holds.
     */
    fun get(): Koin

    /**
     * create a KoinApplication
     */
    fun createApp(appDeclaration: KoinAppDeclaration): KoinApplication
}
