package app.home

// MainStartupController.cleanupMain calls this; nothing in the tree registers this receiver on any bus, so there is nothing to unregister.
class MainLocalReceiver {
    fun unregisterEventBusListeners() {
    }
}
