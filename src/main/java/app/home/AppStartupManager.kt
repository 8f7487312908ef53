package app.home

/** The main screen's start: asks for the start's permissions and runs its config jobs. */
class AppStartupManager(private val controller: MainStartupController) {
    fun initPermission() {
        controller.askPermission(AppAskPermissions(), controller.camera2, SelectPhotoManager())
    }

    fun initConfig() {
        controller.cacheDefaultSystemConfigurations()
        MainStartupController.getConfig()
        MainStartupController.getVideoConfig()
    }
}
