package app.home

import android.app.Activity
import com.daltavia.ui.me.bean.CurrentMember

// MainStartupController.initTrackers calls track at the start; the tree holds no attribution SDK (nothing references one), so it keeps the member and sends nothing.
class AppsFlyerTracker private constructor() {
    private var trackedMemberId: String? = null

    fun track(activity: Activity, member: CurrentMember?) {
        trackedMemberId = member?.id
    }

    companion object {
        private val instance = AppsFlyerTracker()

        @JvmStatic
        fun getInstance(): AppsFlyerTracker = instance
    }
}
