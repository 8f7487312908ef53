/*
 * Lazily creates one shared instance; destroy drops it, so the next getInstance builds a fresh
 * one.
 */
package app.home

class ExpressLiveGoldManager private constructor() {
    fun destroy() {
        instance = null
    }

    companion object {
        private var instance: ExpressLiveGoldManager? = null

        @JvmStatic
        fun getInstance(): ExpressLiveGoldManager = instance ?: ExpressLiveGoldManager().also { instance = it }
    }
}
