package app.home

import android.app.Activity

// Only MainStartupController.initGreetGiftProp calls this, and nothing calls that; nothing in the tree names a greet gift prop.
class VideoPlayerHandlerHelper(private val activity: Activity) {
    fun initGreetGiftProp(message: Message?) {
    }
}
