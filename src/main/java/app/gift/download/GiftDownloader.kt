package app.gift.download

import com.daltavia.ui.gift.bean.DownloadData

/**
 * Contract for a gift downloader: attach a listener, set a priority fluently, and enqueue a batch
 * of DownloadData.
 */
interface GiftDownloader {
    fun setDownloadListener(holder: DownloadListenerHolder)

    fun withPriority(priority: Int): GiftDownloader

    fun downloadBatch(
        downloadDataList: List<DownloadData>,
        sequentially: Boolean
    )
}
