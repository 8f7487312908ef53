/*
 * Actions the update view triggers: start a download or cancel.
 */
package app.update

interface DownloadCallback {
    fun startDownload(url: String?)
    fun cancel()
}
