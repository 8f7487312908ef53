package app.home

/** The main screen's start: asks for the start's permissions and caches the default configurations (postInit fetches the config). */
class AppStartupManager(private val controller: MainStartupController) {
    fun initPermission() {
        controller.askPermission(AppAskPermissions(), controller.camera2, SelectPhotoManager())
    }

    fun initConfig() {
        controller.cacheDefaultSystemConfigurations()
    }
}
