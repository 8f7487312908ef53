/*
 * Singleton that forwards getMeta, initialize and register to one ModuleManager instance, created
 * reflectively when the object is first accessed.
 */
package core.module

import com.daltavia.core.router.apt.ModuleManager
import router2.RouteTable

object AppModuleManager : AbstractModule() {

    private val manager: AbstractModule

    override fun getMeta(): RouteTable {
        return manager.getMeta()
    }

    override fun initialize() {
        manager.initialize()
    }

    override fun register(module: RouterModule) {
        manager.register(module)
    }

    init {
        // newInstance needs an accessible no-arg constructor; a failed cast throws during object
        // initialization.
        manager = ModuleManager::class.java.newInstance() as AbstractModule
    }
}
