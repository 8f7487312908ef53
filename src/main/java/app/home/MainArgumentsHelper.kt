package app.home

import android.app.Activity
import android.content.Intent

// MainStartupController names this class; nothing in the tree shows what its members do, so they do nothing.
class MainArgumentsHelper(private val activity: Activity, private val makeFriendsTheme: MakeFriendsTheme) {
    fun createAd(intent: Intent?) {
    }

    fun createFunnel(intent: Intent?) {
    }
}
