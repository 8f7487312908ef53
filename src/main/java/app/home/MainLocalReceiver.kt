package app.home

// MainStartupController names this class; nothing in the tree shows what its members do, so they do nothing.
class MainLocalReceiver {
    fun unregisterEventBusListeners() {
    }
}
