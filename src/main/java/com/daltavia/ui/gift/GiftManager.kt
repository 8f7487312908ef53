package com.daltavia.ui.gift

/**
 * Readies the gifts for a room: fetches the gift resources once the download interval has passed.
 */
object GiftManager {

    fun init() {
        GiftDownloadManager.downloadGiftResIfDue(GiftDownloadManager.downloadIntervalMs, 1)
    }
}
