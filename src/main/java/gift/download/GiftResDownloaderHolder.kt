/*
 * Creates one shared gift resource downloader, backed by its own loader, on first access.
 */
package gift.download

import gift.download2.GiftResLoader
import upload.UploadManager

/**
 * 礼物下载管理器
 */
object GiftResDownloaderHolder {

    private val store: GiftResLoader = GiftResLoader()
    val downloader: UploadManager = GiftResDownloader(store)
}
