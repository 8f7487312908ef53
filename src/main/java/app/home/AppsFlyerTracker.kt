package app.home

import android.app.Activity
import com.daltavia.ui.me.bean.CurrentMember

// The attribution SDK is an outside service not served here, so nothing is sent.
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
