package app.home

// The push client id comes from an outside push SDK that is not served here, so no id is registered.
object CidController {
    var cid: String? = null
        private set

    fun registerCid() {
        cid ?: return
    }
}
