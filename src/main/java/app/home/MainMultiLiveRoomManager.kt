package app.home

import android.app.Activity

// MainStartupController holds it lazily and never touches it; nothing in the tree calls a member of it.
class MainMultiLiveRoomManager(private val activity: Activity)
