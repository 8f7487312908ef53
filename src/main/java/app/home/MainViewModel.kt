package app.home

import androidx.lifecycle.ViewModel

class MainViewModel : ViewModel() {
    fun registerOppoPush() {
        // MainStartupController.initApp calls this on OPPO phones; the tree holds no OPPO push SDK nor a receiver for its pushes, so nothing registers.
    }

    fun initCid() {
        CidController.registerCid()
    }
}
