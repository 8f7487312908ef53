package di

import app.auth2.AuthModule
import org.koin.core.module.Module

/**
 * The Koin modules started with the application.
 */
object KoinModules {

    fun allModules(): List<Module> = AuthModule.providers
}
