package app.home

import androidx.lifecycle.ViewModel

// OPPO push is an outside service not served here, so registerOppoPush registers nothing.
class MainViewModel : ViewModel() {
    fun registerOppoPush() {
    }

    fun initCid() {
        CidController.registerCid()
    }
}
