package com.opensource.svgaplayer.load.download

import java.io.InputStream
import java.net.URL

/**
 * Fetches an svga file. Returns a function that cancels the download.
 */
interface IFileDownloader {
    fun resume(url: URL, complete: (InputStream) -> Unit, failure: (Exception) -> Unit): () -> Unit
}
