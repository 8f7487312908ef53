/*
 * Wraps an optional okdownload DownloadListener that only the secondary constructor can set;
 * otherwise it stays null.
 */
package app.gift.download

import com.liulishuo.okdownload.DownloadListener

class DownloadListenerHolder() {

    var downloadListener: DownloadListener? = null
        private set

    constructor(listener: DownloadListener) : this() {
        downloadListener = listener
    }
}
