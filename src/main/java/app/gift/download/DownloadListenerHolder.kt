package app.gift.download

import app.update.DownloadCallback

/**
 * Holds an optional download callback; the no-arg form leaves it null, and it can only be set
 * through the constructor.
 */
class DownloadListenerHolder() {

    var downloadListener: DownloadCallback? = null
        private set

    constructor(listener: DownloadCallback) : this() {
        downloadListener = listener
    }
}
