package app.home

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import app.common2.ToastUtil

/** The main screen's back press: a second press within [EXIT_INTERVAL] leaves the app; the first only shows the hint. */
class MainExitAppUtil(private val activity: Activity) {
    private var backPressedAt = 0L

    fun setMainExitAppClick() {
        val owner = activity as? ComponentActivity ?: return
        owner.onBackPressedDispatcher.addCallback(owner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (backPressedAt + EXIT_INTERVAL > System.currentTimeMillis()) {
                    activity.finish()
                } else {
                    ToastUtil.showToast("再按一次退出程序")
                    backPressedAt = System.currentTimeMillis()
                }
            }
        })
    }

    companion object {
        private const val EXIT_INTERVAL = 2000L
    }
}
