package app.home

import app.AppDelegate
import app.common2.ConfigLoader

/** The main screen's start: asks for the start's permissions, caches the default configurations and loads the member's configurations (postInit fetches the config list). */
class AppStartupManager(private val controller: MainStartupController) {
    fun initPermission() {
        controller.askPermission(AppAskPermissions(), controller.camera2, SelectPhotoManager())
    }

    fun initConfig() {
        controller.cacheDefaultSystemConfigurations()
        ConfigLoader.init(AppDelegate.requireApplication())
    }
}
