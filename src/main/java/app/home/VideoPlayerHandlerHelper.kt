package app.home

import android.app.Activity

// MainStartupController names this class; nothing in the tree shows what its members do, so they do nothing.
class VideoPlayerHandlerHelper(private val activity: Activity) {
    fun initGreetGiftProp(message: Message?) {
    }
}
