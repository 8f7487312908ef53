package app.home

import android.app.Activity

// MainStartupController.init and postInit call these at the start; nothing in the tree names a friends theme, an ad or a template config for them to set, so they do nothing.
class MakeFriendsTheme(private val activity: Activity) {
    fun setFriendsTheme() {
    }

    fun checkAdConfig() {
    }

    fun checkTemplateConfig() {
    }
}
