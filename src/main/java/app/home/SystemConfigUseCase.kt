package app.home

// MainStartupController.cacheDefaultSystemConfigurations calls this; nothing in the tree names default system configurations to cache.
class SystemConfigUseCase {
    fun cacheDefaultConfigurations() {
    }
}
