package com.daltavia.app

import app.InviteDialogGuard

/**
 * The app's screen state as the wake and tracking code reads it.
 */
object AppState {

    /** True when every tracked activity is gone or finishing. */
    @JvmStatic
    fun isExiting(): Boolean = InviteDialogGuard.getActivityList().all { it == null || it.isFinishing }
}
