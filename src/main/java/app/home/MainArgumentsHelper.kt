package app.home

import android.app.Activity
import android.content.Intent

// MainStartupController.init and postInit hand these the start intent; the tree names no ad to show nor funnel to track from it, so there is nothing to do.
class MainArgumentsHelper(private val activity: Activity, private val makeFriendsTheme: MakeFriendsTheme) {
    fun createAd(intent: Intent?) {
    }

    fun createFunnel(intent: Intent?) {
    }
}
